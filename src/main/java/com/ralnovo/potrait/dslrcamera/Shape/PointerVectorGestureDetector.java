/*
 * Measures the vector from the first to the second pointer of a two-finger gesture, once in the
 * stored previous event and once in the incoming event, so subclasses can compare the two.
 * updateStateByEvent runs after the superclass has set previousEvent and fills
 * previousDx/previousDy and currentDx/currentDy. isNearEdge checks two positions against a band of
 * system edge slop around the display: the primary pointer's raw position and the second pointer's
 * screen-corrected position.
 */
package com.ralnovo.potrait.dslrcamera.Shape;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class PointerVectorGestureDetector extends TwoPointerGestureDetector
{
    protected float currentDx;
    protected float currentDy;
    /**
     * System edge slop in pixels, scaled for density and read once when the detector is built.
     */
    private final float edgeSlop;
    /**
     * Edge limits are recomputed from display metrics on each isNearEdge call; e.g. a width of
     * 1080 with slop 24 gives maxX 1056.
     */
    private float maxX;
    private float maxY;
    protected float previousDx;
    protected float previousDy;

    public PointerVectorGestureDetector(Context context)
    {
        super(context);
        this.edgeSlop = (float) ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    /**
     * Shifts pointer index's X by the primary pointer's raw-minus-local offset, the view's place on
     * screen. An index at or past the pointer count yields 0.
     */
    protected static float getCorrectedX(MotionEvent event, int index)
    {
        float displacement = event.getRawX() - event.getX();
        return index < event.getPointerCount() ? event.getX(index) + displacement : 0.0F;
    }

    /**
     * Same shift for Y; e.g. rawY 300 and getY 100 give an offset of 200, so a second pointer at
     * local y 150 becomes 350.
     */
    protected static float getCorrectedY(MotionEvent event, int index)
    {
        float displacement = event.getRawY() - event.getY();
        return index < event.getPointerCount() ? event.getY(index) + displacement : 0.0F;
    }

    @Override
    protected void updateStateByEvent(MotionEvent event)
    {
        // Super runs first so previousEvent is set before it is read.
        super.updateStateByEvent(event);
        // Both events are read at index 1, so each must hold at least two pointers.
        float x0 = this.previousEvent.getX(0);
        float y0 = this.previousEvent.getY(0);
        float y1 = this.previousEvent.getY(1);
        this.previousDx = this.previousEvent.getX(1) - x0;
        this.previousDy = y1 - y0;
        x0 = event.getX(0);
        y0 = event.getY(0);
        y1 = event.getY(1);
        this.currentDx = event.getX(1) - x0;
        this.currentDy = y1 - y0;
    }

    protected boolean isNearEdge(MotionEvent event)
    {
        boolean first;
        boolean second;
        DisplayMetrics displaymetrics = this.context.getResources().getDisplayMetrics();
        this.maxX = ((float) displaymetrics.widthPixels) - this.edgeSlop;
        this.maxY = ((float) displaymetrics.heightPixels) - this.edgeSlop;
        float currentXRaw = event.getRawX();
        float currentYRaw = event.getRawY();
        float currentXCor = getCorrectedX(event, 1);
        float currentYCor = getCorrectedY(event, 1);
        if (currentXRaw < this.edgeSlop || currentYRaw < this.edgeSlop || currentXRaw > this.maxX || currentYRaw > this.maxY)
        {
            first = true;
        }
        else
        {
            first = false;
        }
        if (currentXCor < this.edgeSlop || currentYCor < this.edgeSlop || currentXCor > this.maxX || currentYCor > this.maxY)
        {
            second = true;
        }
        else
        {
            second = false;
        }
        // Reduces to first || second: either pointer inside the band marks the event as near the
        // edge.
        if ((first && second) || first || second)
        {
            return true;
        }
        return false;
    }
}
