/*
 * Only contrast changes, to 0.9, since saturation 1 adds no step; blue dims most and red lifts
 * most.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Faded warm. */
public class FilterValencia extends LookFilter {

    public FilterValencia(Context context) {
        super(0.9f, 1f, new float[]{0.95f, 0.9f, 0.82f}, new float[]{0.08f, 0.06f, 0.05f}, NO_VIGNETTE);
    }
}
