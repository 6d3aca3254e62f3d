package com.ralnovo.potrait.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The app's own path through its screens, as a person takes it, for the tests. */
public class Flow {

    /** The photo's colours: its left half and its right half. */
    public static final int LEFT = 0xffc02020, RIGHT = 0xff2040c0;

    /** A real JPEG of the given size, LEFT on its left half and RIGHT on its right. */
    public static byte[] jpeg(int width, int height) throws Exception {
        BufferedImage photo = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) photo.setRGB(x, y, x < width / 2 ? LEFT : RIGHT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", out);
        return out.toByteArray();
    }

    /** The colour, give or take what JPEG loses. */
    public static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(Integer.toHexString(actual), expected >> shift & 0xff, actual >> shift & 0xff, 12);
    }

    /** SplashActivity, its 3 s, then the home screen, on a device where the app's permissions were granted. */
    public static SplashScreen home() throws Exception {
        // Robolectric gives each test a new storage folder, while FileProvider keeps its roots for the process
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET", "android.permission.CAMERA");
        SplashScreen home = (SplashScreen) StartTest.start();
        // what the splash started is already open
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        return home;
    }

    /** The next screen the given intent-starting step asked for, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // layout waits for the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Home, Start, Gallery, a picked photo of the given size: the editor opens. */
    public static MainActivity editor(int width, int height) throws Exception {
        SplashScreen home = home();
        home.findViewById(R.id.linear_start).performClick();
        home.onClickGallery(null);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(width, height)));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return next(MainActivity.class);
    }

    /** The editor's Next: the composite is saved and the effects screen opens with it. */
    public static NextActivity effects(MainActivity editor) {
        // a device has drawn the editor before anyone taps Next; Robolectric draws nothing by itself
        MainActivity.shapeView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, MainActivity.shapeView.getWidth()), Math.max(1, MainActivity.shapeView.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888)));
        editor.findViewById(R.id.img_next).performClick();
        return next(NextActivity.class);
    }

    /** The effects screen's save: the picture is written in the background, then the save screen opens on it. */
    public static SaveActivity save(NextActivity effects) throws Exception {
        com.ralnovo.potrait.dslrcamera.Custom.AppConfig.imageSaveLocation = "";
        effects.findViewById(R.id.img_save).performClick();
        for (int i = 0; i < 500 && com.ralnovo.potrait.dslrcamera.Custom.AppConfig.imageSaveLocation.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next(SaveActivity.class);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
