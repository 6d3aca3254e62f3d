/*
 * Raises contrast and saturation to 1.3, boosts red and cuts blue, and adds no lift or vignette.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** High contrast, warm and saturated. */
public class FilterHefe extends LookFilter {

    public FilterHefe(Context context) {
        super(1.3f, 1.3f, new float[]{1.05f, 1f, 0.85f}, new float[]{0f, 0f, 0f}, NO_VIGNETTE);
    }
}
