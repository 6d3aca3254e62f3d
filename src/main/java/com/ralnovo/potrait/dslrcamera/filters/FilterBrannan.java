/*
 * Raises contrast to 1.4, desaturates to 0.85 and cuts blue gain to 0.8, without a vignette.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** High contrast, yellowish. */
public class FilterBrannan extends LookFilter {

    public FilterBrannan(Context context) {
        super(1.4f, 0.85f, new float[]{1.05f, 1f, 0.8f}, new float[]{0.04f, 0.03f, 0f}, NO_VIGNETTE);
    }
}
