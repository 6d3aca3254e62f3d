/*
 * Raises red and green to 1.1, cuts blue to 0.85, and lowers both contrast and saturation to 0.9.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Yellow wash and more exposure. */
public class FilterWalden extends LookFilter {

    public FilterWalden(Context context) {
        super(0.9f, 0.9f, new float[]{1.1f, 1.1f, 0.85f}, new float[]{0.08f, 0.08f, 0.05f}, NO_VIGNETTE);
    }
}
