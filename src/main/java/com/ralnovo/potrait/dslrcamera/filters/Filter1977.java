/*
 * Lowers contrast to 0.9 and raises saturation to 1.1, dimming green and blue most and lifting red
 * most.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Warm pinkish fade. */
public class Filter1977 extends LookFilter {

    public Filter1977(Context context) {
        super(0.9f, 1.1f, new float[]{0.9f, 0.85f, 0.85f}, new float[]{0.12f, 0.05f, 0.1f}, NO_VIGNETTE);
    }
}
