/*
 * Softens contrast to 0.9 and warms slightly by raising red and cutting blue, with small lifts.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Soft warm glow. */
public class FilterRise extends LookFilter {

    public FilterRise(Context context) {
        super(0.9f, 1.05f, new float[]{1.05f, 1f, 0.9f}, new float[]{0.06f, 0.05f, 0.03f}, NO_VIGNETTE);
    }
}
