/*
 * Custom view that previews the brush size. On each draw it turns the current ratio and the shared
 * brush diameter into a circle at the view's center, then paints it through a BrushShape. Setting
 * the ratio does not redraw by itself, so a caller invalidates the view afterwards. Setting
 * strokeOnly to false paints the gray fill over the outline.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnovo.potrait.dslrcamera.Shape.TouchImageView;

/**
 * Draws a circular brush outline centered in the view, with radius radiusRatio *
 * TouchImageView.brushDiameter / 2.
 */
public class BrushView extends View {
    float radiusRatio;
    public boolean strokeOnly=true;
    public BrushView(Context context) {
        super(context);
        initBrush();
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBrush();
    }

    public BrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBrush();
    }

    public BrushShape brush;

    public void initBrush() {
        this.brush = new BrushShape();
    }


    public void setShapeRadiusRatio(float ratio) {
        this.radiusRatio = ratio;
    }

    public void setShapeOpacity(float opacity) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is zero, so nothing is drawn until the view has a real
        // size.
        if (width == 0 || height == 0)
            return;
        float cx = width / 2.0f;
        float cy = height / 2.0f;
        float radius = radiusRatio * TouchImageView.brushDiameter / 2.0f;

        // grow the view so the whole circle fits
        if ((int)radius*2>150){
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)getLayoutParams();;
            layoutParams.width=layoutParams.height=(int)(radius*2)+40;
            layoutParams.alignWithParent=true;
            setLayoutParams(layoutParams);
        }

        brush.setCircle(cx, cy, radius, Path.Direction.CCW);
        canvas.drawPath(brush.getPath(), brush.getStrokePaint());
        if (!strokeOnly){
            canvas.drawPath(brush.getPath(), brush.getFillPaint());
        }
    }
}
