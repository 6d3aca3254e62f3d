/*
 * Slightly raises contrast and lowers saturation, scales red down and blue up, and lifts blue
 * most.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Cool and bright. */
public class FilterHudson extends LookFilter {

    public FilterHudson(Context context) {
        super(1.1f, 0.95f, new float[]{0.95f, 1f, 1.1f}, new float[]{0.04f, 0.06f, 0.08f}, NO_VIGNETTE);
    }
}
