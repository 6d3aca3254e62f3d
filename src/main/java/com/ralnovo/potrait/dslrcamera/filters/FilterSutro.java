/*
 * Halves saturation, raises contrast to 1.2, dims green most, and darkens the edges from 0.3
 * outward.
 */
package com.ralnovo.potrait.dslrcamera.filters;

import android.content.Context;

/** Dark, desaturated purple-brown, with a vignette. */
public class FilterSutro extends LookFilter {

    public FilterSutro(Context context) {
        super(1.2f, 0.5f, new float[]{0.8f, 0.65f, 0.7f}, new float[]{0.03f, 0.01f, 0.03f}, 0.3f);
    }
}
