/*
 * One placed sticker: its bitmap, a matrix from bitmap space to view space, a scale factor kept
 * beside the matrix, a border paint and a selected flag. originalPoints hold the four corners
 * clockwise from top-left, then the center, as x, y pairs. The drawing view maps them through the
 * matrix into transformedPoints.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class StickerItem {


    /**
     * All zero until the first draw maps the points, so a hit test before that sees every point at
     * the origin.
     */
    private float[] transformedPoints = new float[10];
    private float scale=1f;
    private Matrix matrix;
    private float[] originalPoints;
    private Bitmap bitmap;
    private Paint borderPaint;
    private boolean selected;

    public StickerItem(Bitmap bitmap, float wx, float wy) {
        this.bitmap = bitmap;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        matrix = new Matrix();
        // The start offset is a sixth of the space left over. With wx = wy = 1080 and a 300 by 300
        // bitmap, the sticker starts at (130, 130).
        matrix.postTranslate((wx - bitmap.getWidth()) / 6.0f, (wy - bitmap.getHeight()) / 6.0f);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        originalPoints = new float[]{0, 0,
                width, 0,
                width, height,
                0, height,
                width / 2, height / 2};
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    public float[] getTransformedPoints(){
        return transformedPoints;
    }

    public float[] getOriginalPoints(){
        return originalPoints;
    }

    public boolean isSelected() {
        return selected;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
