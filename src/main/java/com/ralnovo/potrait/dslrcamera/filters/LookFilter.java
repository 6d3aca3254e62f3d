package com.ralnovo.potrait.dslrcamera.filters;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * A photo look as a chain of GPUImage filters: contrast, then saturation, then a colour matrix
 * that scales each channel by its gain and adds its lift (a lift fades the shadows), then a
 * black vignette. A contrast or saturation of 1 leaves that step out.
 */
abstract class LookFilter extends GPUImageFilterGroup {

    /** vignetteStart of a look without a vignette. */
    static final float NO_VIGNETTE = 1f;

    private static final float VIGNETTE_END = 0.75f;

    /**
     * @param gain red, green and blue factors
     * @param lift red, green and blue amounts added after the gain
     * @param vignetteStart distance from the centre where darkening begins; NO_VIGNETTE for none
     */
    LookFilter(float contrast, float saturation, float[] gain, float[] lift, float vignetteStart) {
        if (contrast != 1f) addFilter(new GPUImageContrastFilter(contrast));
        if (saturation != 1f) addFilter(new GPUImageSaturationFilter(saturation));
        // The shader computes colour * matrix: each row of four weighs r, g, b, a for one output
        // channel, and the alpha weight of an opaque pixel adds a constant.
        addFilter(new GPUImageColorMatrixFilter(1f, new float[]{
                gain[0], 0f, 0f, lift[0],
                0f, gain[1], 0f, lift[1],
                0f, 0f, gain[2], lift[2],
                0f, 0f, 0f, 1f}));
        if (vignetteStart < VIGNETTE_END) {
            addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f},
                    vignetteStart, VIGNETTE_END));
        }
    }
}
