package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Cross-processed: strong contrast, yellow-green highlights, blue shadows. */
public class FilterXpro extends LookFilter {

    public FilterXpro(Context context) {
        super(1.4f, 1.2f, new float[]{1.1f, 1.1f, 0.7f}, new float[]{-0.05f, -0.03f, 0.15f}, NO_VIGNETTE);
    }
}
