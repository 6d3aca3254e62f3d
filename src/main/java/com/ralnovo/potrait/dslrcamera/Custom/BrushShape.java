/*
 * Holds one reusable circle path with two paints: a black 8-pixel outline and a gray fill.
 * setCircle swaps the path contents for a single circle. The getters return the live objects, so
 * any change a caller makes to them carries into later draws.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;

public class BrushShape {
    private Paint strokePaint = new Paint();
    private Paint fillPaint;

    private Path path;

    public BrushShape() {
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStrokeWidth(8);
        this.strokePaint.setStyle(Style.STROKE);

        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.GRAY);
        this.fillPaint.setStrokeWidth(8);
        this.fillPaint.setStyle(Style.FILL);
        this.path = new Path();
    }

    public Paint getStrokePaint() {
        return this.strokePaint;
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public Path getPath() {
        return this.path;
    }

    public void setCircle(float cx, float cy, float radius, Direction dir) {
        // Resetting first leaves only the newest circle in the path; without it, each call would
        // add one more circle.
        this.path.reset();
        this.path.addCircle(cx, cy, radius, dir);
    }

    public void setFillAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
    }
}
