/*
 * Drives the home screen reached through Flow.home, with the splash passed and permissions
 * granted, and checks where each button leads: the image-source dialog, a gallery pick and its
 * cancellation, the two store links, and My Creations.
 */
package com.ralnovo.potrait.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's buttons, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTheImageSourceDialog() throws Exception {
        SplashScreen home = Flow.home();
        Flow.click(home, R.id.linear_start);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_gallery).performClick();
        // The gallery choice both dismisses the dialog and starts an ACTION_PICK for a result.
        assertTrue(!dialog.isShowing());
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void cancelledPickStaysHome() throws Exception {
        SplashScreen home = Flow.home();
        Flow.click(home, R.id.linear_start);
        home.onClickGallery(null);
        // The pick is taken off the started list here, so the null check below covers only what
        // the cancelled result starts.
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void rateAndMoreOpenTheStore() throws Exception {
        SplashScreen home = Flow.home();
        Flow.click(home, R.id.linear_rate);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate points at the app's own package in the store scheme; More only has to reach a
        // developer page.
        assertEquals("market://details?id=com.ralnovo.potrait.dslrcamera", rate.getDataString());
        Flow.click(home, R.id.linear_more);
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("developer?id="));
    }

    @Test
    public void myCreationsOpensTheGallery() throws Exception {
        SplashScreen home = Flow.home();
        // Flow.next fails unless MYCREATION_Activity is the next activity started, so this call is
        // the whole check.
        Flow.click(home, R.id.linear_gallery);
        Flow.next(MYCREATION_Activity.class);
    }
}
