/*
 * Tests the shape-blur editor reached through Flow. A gallery or camera photo loads into
 * MainActivity's static bitmaps, the TouchImageView follows one- and two-finger gestures, the
 * shape list picks and toggles shapes, the border draws an outline, and Next saves the composite
 * and hands the photo to the effects screen. Gestures are sent as raw MotionEvents built by the
 * two helpers at the end.
 */
package com.ralnovo.potrait.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Shape.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The shape-blur editor, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void galleryPickOpensEditorWithPhotoAndBlurredTwin() throws Exception {
        Flow.editor(120, 80);
        // Both the original and its blurred twin keep the photo's full 120×80 size.
        assertEquals(120, MainActivity.originalShapeBitmap.getWidth());
        assertEquals(80, MainActivity.shapeBitmap.getHeight());
        assertEquals(120, MainActivity.shapeBitmap.getWidth());
        assertTrue(MainActivity.shapeView.getDrawable() != null);
    }

    @Test
    public void cameraShotOpensEditorWithThatPhoto() throws Exception {
        SplashScreen home = Flow.home();
        // the device's camera app
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity that answers IMAGE_CAPTURE, so the app finds a camera app to
        // start.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capture);
        home.findViewById(R.id.linear_start).performClick();
        home.onClickCamera(null);
        Intent shot = shadowOf(home).getNextStartedActivityForResult().intent;
        // The camera is told to write through the app's FileProvider authority. The test then
        // writes a 90×60 JPEG to the path the app expects, as the camera app would, before
        // returning RESULT_OK with no data.
        assertEquals("com.ralnovo.potrait.dslrcamera.provider", ((android.net.Uri) shot.getParcelableExtra("output")).getAuthority());
        Files.write(new File(com.ralnovo.potrait.dslrcamera.Custom.GeometryUtils.cameraImagePath).toPath(), Flow.jpeg(90, 60));
        shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
        Flow.next(MainActivity.class);
        assertEquals(90, MainActivity.originalShapeBitmap.getWidth());
        assertEquals(60, MainActivity.shapeBitmap.getHeight());
    }

    @Test
    public void dragPinchAndTurnMoveResizeAndRotateTheShape() throws Exception {
        Flow.editor(120, 80);
        TouchImageView view = MainActivity.shapeView;
        float x = view.translation.x, y = view.translation.y;
        // The shape starts placed inside the view, away from its top-left origin.
        assertTrue(x > 0 && y > 0);
        long t = SystemClock.uptimeMillis();
        // A one-finger drag from (10, 10) to (40, 30) must move the translation by exactly (30,
        // 20).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals(x + 30, view.translation.x, 0.01);
        assertEquals(y + 20, view.translation.y, 0.01);

        // two fingers spreading far apart: the shape grows up to its 1200 limit
        twoFingers(view, t, new float[]{100, 100, 300, 300}, new float[]{0, 0, 5000, 5000});
        // The finger gap grows from about 283 to about 7071, 25 times wider, which is more than
        // enough to reach the cap.
        assertEquals(1200, view.shapeSize);
        // two fingers coming close together: it shrinks down to its 100 limit
        twoFingers(view, t, new float[]{0, 0, 5000, 5000}, new float[]{0, 0, 150, 150});
        // The gap falls from about 7071 to about 212, which brings the size down to its floor.
        assertEquals(100, view.shapeSize);
        // two fingers turning a quarter: the shape rotates
        float rotation = view.rotation;
        // The fingers go from a horizontal pair to a vertical pair about the same middle, a 90°
        // turn; the check only needs the rotation to move by more than 1.
        twoFingers(view, t, new float[]{100, 100, 200, 100}, new float[]{150, 50, 150, 150});
        assertNotEquals(rotation, view.rotation, 1f);
    }

    /**
     * Plays a full two-finger gesture: the first finger down, the second down, 20 evenly spaced
     * moves, then both up. Step i puts each coordinate at from + (to − from)·i/20, so step 10 is
     * halfway.
     */
    private static void twoFingers(TouchImageView view, long t, float[] from, float[] to) {
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, from));
        // The pointer index is packed above ACTION_POINTER_INDEX_SHIFT, so index 1 marks the
        // second finger going down.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from));
        for (int step = 1; step <= 20; step++) {
            float[] at = new float[4];
            for (int i = 0; i < 4; i++) at[i] = from[i] + (to[i] - from[i]) * step / 20f;
            view.dispatchTouchEvent(event(t + step * 10, MotionEvent.ACTION_MOVE, 2, at));
        }
        view.dispatchTouchEvent(event(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to));
        view.dispatchTouchEvent(event(t + 210, MotionEvent.ACTION_UP, 1, to));
    }

    /**
     * xy holds an x, y pair per pointer, and ids run 0 to count − 1. Pressure 1 makes each pointer
     * a real touch, and downTime and eventTime are both t.
     */
    private static MotionEvent event(long t, int action, int count, float[] xy) {
        PointerProperties[] props = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void shapeListPicksAShapeAndSecondTapSwapsSharpAndBlurred() throws Exception {
        MainActivity editor = Flow.editor(120, 80);
        RecyclerView list = editor.findViewById(R.id.recycler_shape);
        // The third item maps to R.raw.b_3. A first tap shows the original photo inside the shape;
        // a second tap on the same item switches to the blurred picture, and the paint then uses
        // backShader.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Gives the view's posted updates 100 ms of looper time before the shape's fields are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TouchImageView view = MainActivity.shapeView;
        assertEquals(2, view.shapeIndex);
        assertEquals(R.raw.b_3, view.shapeResId);
        assertTrue(view.showOriginal);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(view.showOriginal);
        assertEquals(view.backShader, view.paint.getShader());
    }

    @Test
    public void borderDrawsTheShapeOutlineOnThePictureShown() throws Exception {
        // A larger photo gives the outline room. The border is applied while the view draws, so
        // the view is drawn before the shown bitmap is inspected.
        Flow.editor(640, 480);
        TouchImageView view = MainActivity.shapeView;
        MainActivity.borderCheckBox.setChecked(true);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // the outline is white; the photo holds only red and blue
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // The photo holds only red and blue, so any pixel with all three channels above 0xe0 must
        // come from the white outline.
        assertTrue(Arrays.stream(pixels).anyMatch(c -> Color.red(c) > 0xe0 && Color.green(c) > 0xe0 && Color.blue(c) > 0xe0));
    }

    @Test
    public void nextSavesCompositeIntoAlbumAndOpensEffects() throws Exception {
        MainActivity editor = Flow.editor(640, 480);
        NextActivity effects = Flow.effects(editor);
        String saved = effects.getIntent().getStringExtra("imageSaveLocation");
        // The composite is saved into the album folder, and the effects screen is told its path.
        assertEquals(new File(MainActivity.albumPath), new File(saved).getParentFile());
        // the effects screen edits the photo itself
        Bitmap photo = AppConfig.loadedBitmap;
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
        Flow.assertColour(Flow.LEFT, photo.getPixel(2, 2));
        Flow.assertColour(Flow.RIGHT, photo.getPixel(637, 477));
    }
}
