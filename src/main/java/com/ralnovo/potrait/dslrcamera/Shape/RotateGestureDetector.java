/*
 * Turns two-finger touch sequences into rotation callbacks. When a second pointer goes down, the
 * gesture starts through onRotateBegin unless a pointer lies within edge slop. While that holds,
 * later moves re-test the edge and begin once both pointers are clear. During the gesture each
 * move goes to onRotate, and pointer up or cancel ends it with onRotateEnd and reset.
 * previousEvent advances only when onRotate returns true, so moves that are not consumed keep
 * adding to the angle getRotation reports.
 */
package com.ralnovo.potrait.dslrcamera.Shape;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends PointerVectorGestureDetector
{

    public interface OnRotateGestureListener
    {
        public boolean onRotate(RotateGestureDetector detector);

        public boolean onRotateBegin(RotateGestureDetector detector);

        public void onRotateEnd(RotateGestureDetector detector);
    }

    /**
     * Returns true from begin and rotate, so a gesture that passes the edge check starts, and
     * every move it receives advances the baseline.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener
    {
        public boolean onRotate(RotateGestureDetector detector)
        {
            return true;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector)
        {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector)
        {
        }
    }

    private final OnRotateGestureListener listener;
    // Set while one of the pointers lies within the edge slop of the screen
    private boolean nearEdge;

    public RotateGestureDetector(Context context, OnRotateGestureListener onRotateGestureListener)
    {
        super(context);
        this.listener = onRotateGestureListener;
    }

    /**
     * Clears the edge flag together with the superclass state so the next pointer-down starts
     * fresh.
     */
    @Override
    protected void reset()
    {
        super.reset();
        this.nearEdge = false;
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event)
    {
        switch (action)
        {
            case MotionEvent.ACTION_POINTER_UP:
                // Vectors are refreshed from the final event before onRotateEnd, so the listener
                // sees the last angle.
                updateStateByEvent(event);
                if (!this.nearEdge)
                {
                    this.listener.onRotateEnd(this);
                }
                reset();
                return;
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                // The move is passed on only when the current-to-previous pressure ratio is
                // positive; otherwise the baseline stays and the angle keeps growing.
                if (this.currentPressure / this.previousPressure > 0.0F && this.listener.onRotate(this))
                {
                    // The old baseline is recycled before being replaced, returning it to the
                    // MotionEvent pool.
                    this.previousEvent.recycle();
                    this.previousEvent = MotionEvent.obtain(event);
                }
                return;
            case MotionEvent.ACTION_CANCEL:
                if (!this.nearEdge)
                {
                    this.listener.onRotateEnd(this);
                }
                reset();
                return;
            default:
                return;
        }
    }

    @Override
    protected void handleStartEvent(int action, MotionEvent event)
    {
        switch (action)
        {
            // Moves matter here only while the last down was refused as near the edge.
            case MotionEvent.ACTION_MOVE:
                if (!this.nearEdge)
                {
                    return;
                }
                this.nearEdge = isNearEdge(event);
                if (!this.nearEdge)
                {
                    this.inProgress = this.listener.onRotateBegin(this);
                    return;
                }
                return;
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                // A copy of the down event becomes the baseline for updateStateByEvent and
                // getRotation.
                this.previousEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
                this.nearEdge = isNearEdge(event);
                if (!this.nearEdge)
                {
                    this.inProgress = this.listener.onRotateBegin(this);
                    return;
                }
                return;
            case MotionEvent.ACTION_POINTER_UP:
                return;
            default:
                return;
        }
    }

    public float getRotation()
    {
        // Previous angle minus current angle, in degrees: a previous vector (1,0) gives 0 and a
        // current vector (0,1) gives π/2, so the result is -90. No wrapping is done, so values
        // span -360 to 360.
        return (float) ((Math.atan2(this.previousDy, this.previousDx) - Math.atan2(this.currentDy, this.currentDx)) * 180.0D / Math.PI);
    }
}
