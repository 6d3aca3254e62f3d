// A renderer stand-in for tests: GPUImage draws with OpenGL ES, which the test host has not.
package com.ralnovo.potrait.dslrcamera.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** No GL ES check, filtering returns a copy of the input. */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
    @Implementation
    protected boolean supportsOpenGLES2(Context context) { return true; }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) return null;
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) bitmap.recycle();
        return out;
    }
}
