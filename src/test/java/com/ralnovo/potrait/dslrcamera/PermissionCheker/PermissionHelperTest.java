package com.ralnovo.potrait.dslrcamera.PermissionCheker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralnovo.potrait.dslrcamera.SplashActivity;
import com.ralnovo.potrait.dslrcamera.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    static final String READ = "android.permission.READ_EXTERNAL_STORAGE", WRITE = "android.permission.WRITE_EXTERNAL_STORAGE",
            INTERNET = "android.permission.INTERNET", CAMERA = "android.permission.CAMERA";
    final Application app = RuntimeEnvironment.getApplication();

    // From the app's start: the splash screen opens the home screen after 3 s.
    Activity start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(SplashScreen.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    // Denies the last request with the given rationale state and checks that it is asked again.
    void deny(Activity home, boolean rationale) {
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        for (String p : asked.requestedPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // answered the way the system does, through the request's activity result
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertArrayEquals(asked.requestedPermissions, again.requestedPermissions);
    }

    @Test
    public void grantedAsksForNothing() {
        assertNull(shadowOf(start(READ, WRITE, INTERNET, CAMERA)).getLastRequestedPermission());
    }

    @Test
    public void asksForExactlyTheMissingOnes() {
        Activity home = start(READ, INTERNET);
        assertArrayEquals(new String[]{WRITE, CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void denialAsksAgain() {
        deny(start(READ, WRITE, INTERNET), true);
        assertTrue(ShadowLog.getLogsForTag("PermissionHelper").isEmpty());
    }

    @Test
    public void neverAskAgainGoesOnToDenied() {
        deny(start(READ, WRITE, INTERNET), false);
        assertEquals(Arrays.asList("Just set not to ask again: " + CAMERA, "Set not to ask again: " + CAMERA),
                ShadowLog.getLogsForTag("PermissionHelper").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));
    }
}
