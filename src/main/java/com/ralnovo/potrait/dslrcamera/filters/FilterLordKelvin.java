/*
 * Boosts red to 1.15, cuts blue to 0.6 and lifts red most, with saturation raised to 1.2.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Strong warm orange. */
public class FilterLordKelvin extends LookFilter {

    public FilterLordKelvin(Context context) {
        super(1.1f, 1.2f, new float[]{1.15f, 0.95f, 0.6f}, new float[]{0.1f, 0.05f, 0f}, NO_VIGNETTE);
    }
}
