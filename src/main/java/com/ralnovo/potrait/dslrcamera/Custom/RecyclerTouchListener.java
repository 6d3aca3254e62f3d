/*
 * Turns single taps on RecyclerView rows into OnItemClickListener calls, passing the tapped view
 * and its adapter position. Scrolling and other touches are left to the RecyclerView.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public RecyclerTouchListener(final Context context, final OnItemClickListener listener) {
        this.listener = listener;

        // onSingleTapUp returns true, so the detector reports true on the up event of a plain tap
        // and false during scrolls.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {

        View childView = view.findChildViewUnder(event.getX(), event.getY());

        // The detector sees events only while a child lies under the touch. Returning false never
        // claims the gesture, so onTouchEvent below is never delivered here.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}
