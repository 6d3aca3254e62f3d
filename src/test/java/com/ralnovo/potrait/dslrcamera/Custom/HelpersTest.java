/*
 * Exercises three helpers under Robolectric: the image database helper's tables and its upgrade,
 * StorageUtil's recursive delete on a folder tree, and BrushView's circle size and how it grows
 * its layout. Each test builds its own objects from the Robolectric application.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The small helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void imageDatabaseHoldsItsThreeTablesAndSurvivesAnUpgrade() {
        ImageDbHelper helper = new ImageDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // A row goes into the sticker table first, so the zero counts below show that the upgrade
        // left every table empty, not merely present.
        db.execSQL("INSERT INTO Image_STICKER (I_URL, I_IMAGE, I_FLAG) VALUES ('u', 'i', '1')");
        helper.onUpgrade(db, 1, 2);
        // A query on a missing table would throw, so the loop checks that all three tables exist
        // after the upgrade as well as that they are empty.
        for (String table : new String[]{"Image_Landscape_FRAME", "Image_Portrait_FRAME", "Image_STICKER"}) {
            Cursor rows = db.rawQuery("SELECT * FROM " + table, null);
            assertEquals(0, rows.getCount());
            rows.close();
        }
    }

    @Test
    public void deleteRecursivelyEmptiesAFolderTreeAndSaysWhenNothingWasThere() throws Exception {
        File top = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tree");
        new File(top, "a/b").mkdirs();
        assertTrue(new File(top, "a/b/c.jpg").createNewFile());
        // The tree holds a nested folder with a file, and a non-empty folder cannot be removed by
        // itself, so true here means the contents went first. The first call takes a path string
        // and the second a File.
        assertTrue(StorageUtil.deleteRecursively(top.getPath()));
        assertFalse(top.exists());
        // With the tree already gone, the delete reports false.
        assertFalse(StorageUtil.deleteRecursively(top));
    }

    @Test
    public void brushViewDrawsItsCircleAndGrowsToHoldIt() {
        BrushView brush = new BrushView(RuntimeEnvironment.getApplication());
        brush.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
        brush.layout(0, 0, 100, 100);
        // With ratio 1 on a 100-pixel view, the circle's path spans 200 and the layout grows to
        // 240, which is 20 more than the circle on each side.
        brush.setShapeRadiusRatio(1);
        brush.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        RectF circle = new RectF();
        brush.brush.getPath().computeBounds(circle, true);
        assertEquals(200, circle.width(), 0.01);
        assertEquals(240, brush.getLayoutParams().width);
    }
}
