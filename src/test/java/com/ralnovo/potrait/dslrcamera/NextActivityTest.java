/*
 * Tests the effects screen opened through Flow on a 640×480 photo: overlays and blend modes, the
 * 37 GPU filters, sticker sets and direct handling of stickers, text stickers with a font and
 * colour, saving with and without stickers, a save that cannot make its folder, and back.
 * AppConfig's selection indexes are static and would carry over between tests, so open resets them
 * first. StickerBtn.stickers is read as a static list. The helpers scroll rows into view, send raw
 * touches and capture what the GPU view renders, and every check on screen content goes through
 * them.
 */
package com.ralnovo.potrait.dslrcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Custom.StickerBtn;
import com.ralnovo.potrait.dslrcamera.Custom.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;

/** The effects screen, reached from the app's start: splash, gallery pick, shape editor, Next. */
@RunWith(RobolectricTestRunner.class)
public class NextActivityTest {

    static NextActivity open() throws Exception {
        // Left over from an earlier test, these indexes would change which rows start highlighted
        // and which font and blend are in use.
        AppConfig.selectedOverlayIndex = AppConfig.selectedBlendIndex = AppConfig.selectedFontIndex = 0;
        return Flow.effects(Flow.editor(640, 480));
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The row at pos, scrolled into view. */
    static ViewGroup row(NextActivity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        // RecyclerView binds only rows near its viewport, so the row is scrolled to and the looper
        // idled before its holder is looked up; otherwise the lookup can come back null.
        list.scrollToPosition(pos);
        idle();
        return (ViewGroup) list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A finger tap on the row, as the lists' touch listener sees it. */
    static void tapRow(NextActivity a, int listId, int pos) {
        View row = row(a, listId, pos);
        // The touches go to the list, not the row, because the lists pick rows with a touch
        // listener; 5 px inside the row's top-left corner lands on the row.
        touch((View) row.getParent(), MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5);
        touch((View) row.getParent(), MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5);
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The image on screen, as the renderer draws it. */
    static Bitmap shown(NextActivity a) throws InterruptedException {
        // capture returns what the renderer drew, so the pixels include any overlay, blend or
        // filter in effect.
        return ((GPUImageView) a.findViewById(R.id.gpuimage)).capture();
    }

    @Test
    public void overlayThenBlendModeRecompositesThePhotoAndMovesHighlights() throws Exception {
        NextActivity a = open();
        Bitmap photo = shown(a);
        Flow.click(a, R.id.selectoverlay);
        assertEquals(View.VISIBLE, NextActivity.overlayPanel.getVisibility());
        // The overlay panel offers 20 overlays and 5 blend types.
        assertEquals(20, ((RecyclerView) a.findViewById(R.id.recyler_overlay)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.recyler_overlay_type)).getAdapter().getItemCount());

        tapRow(a, R.id.recyler_overlay, 3);
        assertEquals(3, AppConfig.selectedOverlayIndex);
        Bitmap overlaid = shown(a);
        assertEquals(640, overlaid.getWidth());
        // Only the selected overlay row gets a background.
        assertNotNull(row(a, R.id.recyler_overlay, 3).getChildAt(0).getBackground());
        assertNull(row(a, R.id.recyler_overlay, 0).getChildAt(0).getBackground());

        tapRow(a, R.id.recyler_overlay_type, 1);
        assertEquals(1, AppConfig.selectedBlendIndex);
        // Screen: the overlay, scaled from the corner to the photo's longer side, lightens the photo up to its right edge
        Bitmap screened = shown(a);
        // Screen blending only lightens, so green at (10, 10) rises by more than 40. A change at
        // (630, 240), near the right edge, shows that the scaled overlay reaches across the width.
        assertTrue(Color.green(screened.getPixel(10, 10)) > Color.green(photo.getPixel(10, 10)) + 40);
        assertNotEquals(overlaid.getPixel(10, 10), screened.getPixel(10, 10));
        assertNotEquals(photo.getPixel(630, 240), screened.getPixel(630, 240));
        // The selected blend's label turns black and the others stay white.
        assertEquals(0xff000000, ((TextView) row(a, R.id.recyler_overlay_type, 1).getChildAt(0)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) row(a, R.id.recyler_overlay_type, 0).getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void eachOfThe37FiltersInstallsAndBrightnessGetsItsDefault() throws Exception {
        NextActivity a = open();
        GPUImageView gpu = a.findViewById(R.id.gpuimage);
        Flow.click(a, R.id.selectEffect);
        assertEquals(View.VISIBLE, NextActivity.effectPanel.getVisibility());
        assertEquals(37, ((RecyclerView) a.findViewById(R.id.recyclerView_effect)).getAdapter().getItemCount());
        Set<Class<?>> installed = new HashSet<>();
        // Each of the 37 rows must install a different filter class, so the set ends with 37
        // entries; row 0 installs the opacity filter.
        for (int i = 0; i < 37; i++) {
            row(a, R.id.recyclerView_effect, i).getChildAt(0).performClick();
            installed.add(gpu.getFilter().getClass());
            if (i == 0) assertTrue(gpu.getFilter() instanceof GPUImageOpacityFilter);
        }
        assertEquals(37, installed.size());

        ViewGroup brightness = row(a, R.id.recyclerView_effect, 24);
        assertEquals("Brightness", ((TextView) brightness.getChildAt(1)).getText().toString());
        // Row 24 is Brightness, and tapping it gives the filter its default. The result matches 65
        // on a 0–100 scale mapped linearly: 0.65 × 2 − 1 = 0.3.
        brightness.getChildAt(0).performClick();
        // 65 on the -1..1 range
        assertEquals(0.3f, (float) ReflectionHelpers.getField(gpu.getFilter(), "brightness"), 1e-4);
    }

    @Test
    public void stickerSetsFillTheGridATapAddsOneAndTouchMovesTurnsScalesAndDeletesIt() throws Exception {
        NextActivity a = open();
        GridView grid = a.findViewById(R.id.gridView);
        Flow.click(a, R.id.addEmoji);
        // The emoji set in row 4 fills the grid with 65 stickers; tapping grid cell 7 adds one
        // sticker to the view.
        row(a, R.id.recyclerView_emoji, 4).getChildAt(0).performClick();
        assertEquals(65, grid.getAdapter().getCount());
        grid.getAdapter().getView(7, null, grid).performClick();
        idle();
        assertEquals(1, StickerBtn.stickers.size());

        Flow.click(a, R.id.selectTattoo);
        row(a, R.id.recyclerView_Tattoo, 0).getChildAt(0).performClick();
        // Tattoo sets 0 and 1 fill the grid with 19 and 12 stickers.
        assertEquals(19, grid.getAdapter().getCount());
        row(a, R.id.recyclerView_Tattoo, 1).getChildAt(0).performClick();
        assertEquals(12, grid.getAdapter().getCount());

        Flow.click(a, R.id.selectCap);
        assertEquals(21, ((RecyclerView) a.findViewById(R.id.recyclerView_Cap)).getAdapter().getItemCount());
        // The last of 21 cap rows adds its sticker directly, with no grid step, making two
        // stickers; the cap's bitmap is 64 px wide.
        row(a, R.id.recyclerView_Cap, 20).getChildAt(0).performClick();
        idle();
        StickerBtn view = NextActivity.stickerView;
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, StickerBtn.stickers.size());
        StickerItem cap = StickerBtn.stickers.get(1);
        assertEquals(64, cap.getBitmap().getWidth());

        // drag the sticker by its middle
        float[] p = points(view, cap), m = new float[9];
        // points gives the four corners in pairs at 0–7 and the middle at 8–9. Dragging from the
        // middle by (30, 20) must move the middle by exactly that.
        touch(view, MotionEvent.ACTION_DOWN, p[8], p[9]);
        touch(view, MotionEvent.ACTION_MOVE, p[8] + 30, p[9] + 20);
        touch(view, MotionEvent.ACTION_UP, p[8] + 30, p[9] + 20);
        float[] q = points(view, cap);
        assertEquals(p[8] + 30, q[8], 0.01);
        assertEquals(p[9] + 20, q[9], 0.01);

        // its rotate handle, turned a quarter round and pulled out by half: turned and 1.5 times the size
        touch(view, MotionEvent.ACTION_DOWN, q[4], q[5]);
        // The target is the rotate handle's offset from the middle, (dx, dy), turned a quarter and
        // scaled by 1.5 to (−1.5·dy, 1.5·dx). That gives scale 1.5, and after a 90° turn the
        // matrix's skew-Y term is 1.5 × sin 90° = 1.5.
        touch(view, MotionEvent.ACTION_MOVE, q[8] - 1.5f * (q[5] - q[9]), q[9] + 1.5f * (q[4] - q[8]));
        assertEquals(1.5f, cap.getScale(), 0.01);
        cap.getMatrix().getValues(m);
        assertEquals(1.5f, m[Matrix.MSKEW_Y], 0.01);
        // pulled far beyond five times the size: the step is dropped
        touch(view, MotionEvent.ACTION_MOVE, q[8] + 4000, q[9] + 4000);
        touch(view, MotionEvent.ACTION_UP, q[8] + 4000, q[9] + 4000);
        // Even after release, the scale set by the last accepted step stands.
        assertEquals(1.5f, cap.getScale(), 0.01);

        // press and release on the cancel handle removes it
        q = points(view, cap);
        // A press and release on the cancel handle, the first corner, removes the selected
        // sticker.
        touch(view, MotionEvent.ACTION_DOWN, q[0], q[1]);
        touch(view, MotionEvent.ACTION_UP, q[0], q[1]);
        assertEquals(1, StickerBtn.stickers.size());
        assertFalse(StickerBtn.stickers.contains(cap));

        // with none selected, the hidden cancel handle of the sticker left deletes nothing
        q = points(view, StickerBtn.stickers.get(0));
        // After the tap on empty space nothing is selected, so the remaining sticker's cancel
        // handle does not act and the count stays 1.
        tapEmpty(view);
        touch(view, MotionEvent.ACTION_DOWN, q[0], q[1]);
        touch(view, MotionEvent.ACTION_UP, q[0], q[1]);
        assertEquals(1, StickerBtn.stickers.size());
    }

    /** A tap where no sticker lies: every sticker is let go. */
    static void tapEmpty(StickerBtn view) {
        // The bottom-right point 2 px in from the corner is taken as free of stickers; afterward
        // no sticker may still be selected.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 2, view.getHeight() - 2);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() - 2, view.getHeight() - 2);
        for (StickerItem sticker : StickerBtn.stickers) assertFalse(sticker.isSelected());
    }

    /** The sticker's corners and middle as last drawn. */
    static float[] points(StickerBtn view, StickerItem sticker) {
        // The transformed points are updated when the view draws, so the view is drawn into a
        // throwaway bitmap first; the clone keeps this snapshot from later draws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return sticker.getTransformedPoints().clone();
    }

    @Test
    public void typedTextInAPickedFontAndColourBecomesASticker() throws Exception {
        NextActivity a = open();
        Flow.click(a, R.id.addText);
        Object firstFont = NextActivity.textInput.getTypeface();
        tapRow(a, R.id.recycler_font_list, 1);
        assertEquals(1, AppConfig.selectedFontIndex);
        // Choosing font row 1 gives the text box a different typeface object.
        assertNotSame(firstFont, NextActivity.textInput.getTypeface());

        Flow.click(a, R.id.img_selected_color);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's fourth child is a swatch whose tag holds its colour; after OK the text
        // takes that colour.
        View swatch = ((ViewGroup) shadowOf(picker).getView()).getChildAt(3);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals((int) (Integer) swatch.getTag(), NextActivity.textInput.getCurrentTextColor());

        // Text of spaces only is refused with a toast, and no sticker is made.
        NextActivity.textInput.setText("  ");
        Flow.click(a, R.id.btn_done);
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        NextActivity.textInput.setText("Hello");
        Flow.click(a, R.id.btn_done);
        // A second of looper time lets the text sticker be built and added.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, StickerBtn.stickers.size());
        StickerItem text = StickerBtn.stickers.get(0);
        // a tap on the wide sticker's right part, farther from its middle than half its height, selects it
        float[] p = points(NextActivity.stickerView, text);
        tapEmpty(NextActivity.stickerView);
        // The point is 0.35 of the width right of the middle and 0.2 of the height above it. On a
        // wide sticker that lies farther from the middle than half the height yet inside the box,
        // so the hit test has to reach beyond a circle of that radius.
        float x = p[8] + 0.35f * (p[2] - p[0]), y = p[9] - 0.2f * (p[7] - p[1]);
        touch(NextActivity.stickerView, MotionEvent.ACTION_DOWN, x, y);
        touch(NextActivity.stickerView, MotionEvent.ACTION_UP, x, y);
        assertTrue(text.isSelected());
    }

    @Test
    public void saveWritesTheImageAndOpensSaveActivityWithOrWithoutStickers() throws Exception {
        // The same flow runs twice, once plain and once with a cap sticker added.
        for (boolean withSticker : new boolean[]{false, true}) {
            NextActivity a = open();
            if (withSticker) {
                Flow.click(a, R.id.selectCap);
                row(a, R.id.recyclerView_Cap, 2).getChildAt(0).performClick();
                assertEquals(1, StickerBtn.stickers.size());
            }
            // Cleared so the loop can wait for the background save to set a path, polling up to
            // 500 × 10 ms, 5 s.
            AppConfig.imageSaveLocation = "";
            a.findViewById(R.id.img_save).performClick();
            for (int i = 0; i < 500 && AppConfig.imageSaveLocation.isEmpty(); i++) {
                Thread.sleep(10);
                idle();
            }
            File saved = new File(AppConfig.imageSaveLocation);
            // The picture goes into a folder named after the app under external storage, as IMG_
            // followed by digits and .jpg.
            assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), saved.getParentFile());
            assertTrue(saved.getName().matches("IMG_\\d+\\.jpg"));
            // the photo shows where no sticker covers it
            Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
            // The corners keep the photo's LEFT and RIGHT colours, within JPEG's tolerance.
            Flow.assertColour(Flow.LEFT, picture.getPixel(1, 1));
            Flow.assertColour(Flow.RIGHT, picture.getPixel(picture.getWidth() - 2, picture.getHeight() - 2));
            SaveActivity save = Flow.next(SaveActivity.class);
            assertEquals(saved.getPath(), save.getIntent().getStringExtra("imageSaveLocation"));
            // After SaveActivity is started, the effects screen finishes.
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void saveIntoAFolderThatCannotBeMadeSaysSoAndStays() throws Exception {
        NextActivity a = open();
        // a file stands where the pictures' folder goes
        assertTrue(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile());
        a.findViewById(R.id.img_save).performClick();
        // The failure arrives as a toast from the background save, so the loop polls for up to 5
        // s.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backResetsSelectionsAndLeaves() throws Exception {
        NextActivity a = open();
        AppConfig.selectedOverlayIndex = 4;
        AppConfig.selectedBlendIndex = 2;
        AppConfig.selectedFontIndex = 1;
        // Back resets all three static selections and finishes the screen.
        Flow.click(a, R.id.ivBack);
        assertEquals(0, AppConfig.selectedOverlayIndex + AppConfig.selectedBlendIndex + AppConfig.selectedFontIndex);
        assertTrue(a.isFinishing());
    }
}
