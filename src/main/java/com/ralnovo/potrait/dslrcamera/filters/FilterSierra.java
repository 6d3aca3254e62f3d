/*
 * Lowers contrast to 0.8 and saturation to 0.9, dims every channel and lifts each by 0.08 to 0.1.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Faded, soft contrast. */
public class FilterSierra extends LookFilter {

    public FilterSierra(Context context) {
        super(0.8f, 0.9f, new float[]{0.9f, 0.9f, 0.88f}, new float[]{0.1f, 0.09f, 0.08f}, NO_VIGNETTE);
    }
}
