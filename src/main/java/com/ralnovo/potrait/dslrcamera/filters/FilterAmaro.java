package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Brighter and warm, with a vignette. */
public class FilterAmaro extends LookFilter {

    public FilterAmaro(Context context) {
        super(0.9f, 1.1f, new float[]{1.1f, 1.05f, 0.95f}, new float[]{0.05f, 0.05f, 0.05f}, 0.45f);
    }
}
