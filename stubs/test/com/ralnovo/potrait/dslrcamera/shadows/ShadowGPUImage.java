package com.ralnovo.potrait.dslrcamera.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A renderer stand-in for tests: GPUImage's OpenGL work is not done here (no GL on the host); no GL ES check, filtering returns a copy of the input. */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
    public static int filterCalls;

    @Implementation
    protected boolean supportsOpenGLES2(Context context) { return true; }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        filterCalls++;
        if (bitmap == null) return null;
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) bitmap.recycle();
        return out;
    }
}
