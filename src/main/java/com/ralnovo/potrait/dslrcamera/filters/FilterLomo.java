/*
 * Raises contrast to 1.2 and saturation to 1.5, and darkens from 0.25 out to 0.75 from the centre.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Saturated, with a strong vignette. */
public class FilterLomo extends LookFilter {

    public FilterLomo(Context context) {
        super(1.2f, 1.5f, new float[]{1f, 1f, 1f}, new float[]{0f, 0f, 0f}, 0.25f);
    }
}
