/*
 * Cuts blue to 0.65 and green to 0.85, lifts red by 0.12, and adds a vignette starting at 0.3.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Burnt orange, with a vignette. */
public class FilterToaster extends LookFilter {

    public FilterToaster(Context context) {
        super(1.2f, 1.1f, new float[]{1.05f, 0.85f, 0.65f}, new float[]{0.12f, 0.04f, 0f}, 0.3f);
    }
}
