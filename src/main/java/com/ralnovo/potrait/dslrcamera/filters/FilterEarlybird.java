package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Faded warm sepia with a vignette. */
public class FilterEarlybird extends LookFilter {

    public FilterEarlybird(Context context) {
        super(0.9f, 0.6f, new float[]{0.9f, 0.8f, 0.65f}, new float[]{0.1f, 0.08f, 0.05f}, 0.35f);
    }
}
