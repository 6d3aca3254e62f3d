package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Faded pink and warm: pinkish shadows, warm highlights. */
public class FilterNashville extends LookFilter {

    public FilterNashville(Context context) {
        super(0.9f, 1.1f, new float[]{0.9f, 0.85f, 0.7f}, new float[]{0.12f, 0.06f, 0.15f}, NO_VIGNETTE);
    }
}
