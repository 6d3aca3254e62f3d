/*
 * Abstract base for gesture detectors that hold a current and a previous MotionEvent. onTouchEvent
 * strips the pointer index from the action and passes it to handleStartEvent until a subclass sets
 * inProgress, then to handleInProgressEvent. Subclasses call updateStateByEvent to copy the latest
 * event and read pressures, and call reset to release the held events and end the gesture.
 */
package com.ralnovo.potrait.dslrcamera.Shape;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TwoPointerGestureDetector {
    protected final Context context;

    protected MotionEvent previousEvent;
    protected MotionEvent currentEvent;

    protected float previousPressure;
    protected float currentPressure;

    protected boolean inProgress;

    public TwoPointerGestureDetector(Context context)
    {
        this.context = context;
    }


    /**
     * Recycles both held copies so they return to the MotionEvent pool, and clears inProgress so
     * the next event goes to handleStartEvent.
     */
    protected void reset()
    {
        if(currentEvent != null)
        {
            currentEvent.recycle();
            currentEvent = null;
        }

        if(previousEvent != null)
        {
            previousEvent.recycle();
            previousEvent = null;
        }

        inProgress = false;
    }

    public boolean onTouchEvent (MotionEvent event)
    {
        // Masking drops the pointer-index bits, so pointer-down and pointer-up events for any
        // finger match the plain action constants.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if(inProgress)
        {
            handleInProgressEvent(action, event);
        }
        else
        {
            handleStartEvent(action, event);
        }
        
        // Reports every event as handled.
        return true;
    }

    protected abstract void handleStartEvent(int action, MotionEvent event);
    protected abstract void handleInProgressEvent(int action, MotionEvent event);

    protected void updateStateByEvent(MotionEvent curr)
    {
        // previousEvent must be non-null here, because it is read below.
        final MotionEvent prev = previousEvent;

        if(currentEvent != null)
        {
            currentEvent.recycle();
            currentEvent = null;
        }

        // A copy is kept because the framework may reuse the event it passed in after dispatch;
        // the old copy is recycled first.
        currentEvent = MotionEvent.obtain(curr);

        // Each pressure is read at the pointer that triggered its event.
        currentPressure = curr.getPressure(curr.getActionIndex());
        previousPressure = prev.getPressure(prev.getActionIndex());

    }
}
