/*
 * Saturation 0 removes all colour, contrast rises to 1.1, and the colour matrix leaves the
 * channels unchanged.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Black and white. */
public class FilterInkwell extends LookFilter {

    public FilterInkwell(Context context) {
        super(1.1f, 0f, new float[]{1f, 1f, 1f}, new float[]{0f, 0f, 0f}, NO_VIGNETTE);
    }
}
