package com.ralnovo.potrait.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The save screen after an edit, and My Creations, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndCreationsTest {

    @Test
    public void saveScreenShowsSharesAndGoesHome() throws Exception {
        SaveActivity save = Flow.save(Flow.effects(Flow.editor(120, 80)));
        assertNotNull(((ImageView) save.findViewById(R.id.iv_editedImage)).getDrawable());
        assertFalse(new File(MainActivity.albumPath).exists());

        Flow.click(save, R.id.img_share);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralnovo.potrait.dslrcamera.fileprovider", shared.getAuthority());

        Flow.click(save, R.id.img_home);
        Flow.next(SplashScreen.class);
        assertTrue(save.isFinishing());
    }

    private static File creations() {
        return new File(Environment.getExternalStorageDirectory(), "DSLR Camera");
    }

    private static MYCREATION_Activity openCreations() throws Exception {
        SplashScreen home = Flow.home();
        Flow.click(home, R.id.linear_gallery);
        return Flow.next(MYCREATION_Activity.class);
    }

    @Test
    public void emptyFolderShowsTheEmptyText() throws Exception {
        MYCREATION_Activity creations = openCreations();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txt_no_image).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.recycler_my_creation).getVisibility());
    }

    @Test
    public void listsPreviewsSharesAndDeletesSavedPictures() throws Exception {
        creations().mkdirs();
        File picture = new File(creations(), "IMG_1.jpg");
        Files.write(picture.toPath(), Flow.jpeg(40, 30));
        MYCREATION_Activity creations = openCreations();
        RecyclerView list = creations.findViewById(R.id.recycler_my_creation);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);

        row.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.relative_select_image).performClick();
        assertFalse(preview.isShowing());

        row.findViewById(R.id.linear_share).performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        row.findViewById(R.id.linear_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picture.exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txt_no_image).getVisibility());
    }
}
