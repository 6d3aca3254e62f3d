package com.ralnovo.potrait.dslrcamera.Shape;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger rotation and reports it as a begin call, repeated rotate steps and an end
 * call; the base classes keep the reference event and the pointer vectors.
 */
public class RotateGestureDetector extends TwoPointerGestureDetector2
{

    /**
     * onRotateBegin's result becomes inProgress. A true result from onRotate makes the current
     * event the reference for the next step.
     */
    public interface OnRotateGestureListener
    {
        public boolean onRotate(RotateGestureDetector detector);

        public boolean onRotateBegin(RotateGestureDetector detector);

        public void onRotateEnd(RotateGestureDetector detector);
    }

    /**
     * Accepts every gesture and ignores its end, so a subclass overrides only the callbacks it
     * needs.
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
    private boolean rotating;

    public RotateGestureDetector(Context context, OnRotateGestureListener onRotateGestureListener)
    {
        super(context);
        this.listener = onRotateGestureListener;
    }

    @Override
    protected void reset()
    {
        super.reset();
        this.rotating = false;
    }

    @Override
    protected void handleInProgressEvent(int event, MotionEvent motionEvent)
    {
        switch (event)
        {
            // Losing a finger ends the gesture. The end callback fires only when no pointer was
            // flagged near the edge, and state is cleared either way.
            case MotionEvent.ACTION_POINTER_UP:
                updateStateByEvent(motionEvent);
                if (!this.rotating)
                {
                    this.listener.onRotateEnd(this);
                }
                reset();
                return;
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(motionEvent);
                // If onRotate returns false the reference event is kept, so the next angle is
                // measured from the same start and small moves add up. The old event is recycled
                // before a copy replaces it.
                if (this.previousPressure / this.currentPressure > 0.0F && this.listener.onRotate(this))
                {
                    this.currentEvent.recycle();
                    this.currentEvent = MotionEvent.obtain(motionEvent);
                }
                return;
            // Same ending as a lifted finger, but pointer state is not updated from a cancelled
            // event.
            case MotionEvent.ACTION_CANCEL:
                if (!this.rotating)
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
    protected void handleStartEvent(int event, MotionEvent motionEvent)
    {
        switch (event)
        {
            case MotionEvent.ACTION_MOVE:
                if (!this.rotating)
                {
                    return;
                }
                this.rotating = isNearEdge(motionEvent);
                if (!this.rotating)
                {
                    this.inProgress = this.listener.onRotateBegin(this);
                    return;
                }
                return;
            // A second finger starts a fresh gesture: old state is cleared, this event is copied
            // as the reference, and begin is skipped while either pointer is near the edge.
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                this.currentEvent = MotionEvent.obtain(motionEvent);
                updateStateByEvent(motionEvent);
                this.rotating = isNearEdge(motionEvent);
                if (!this.rotating)
                {
                    this.inProgress = this.listener.onRotateBegin(this);
                    return;
                }
                return;
            case MotionEvent.ACTION_POINTER_UP:
                boolean wasRotating = this.rotating;
                return;
            default:
                return;
        }
    }

    /**
     * Degrees from the current pointer vector to the reference one. Example: reference (10, 0) and
     * current (0, 10) give 0 - 90 = -90. Results can reach ±360 because they are not wrapped.
     */
    public float getRotation()
    {
        return (float) ((Math.atan2((double) this.previousDy, (double) this.previousDx) - Math.atan2((double) this.currentDy, (double) this.currentDx)) * 180.0D / 3.141592653589793D);
    }
}
