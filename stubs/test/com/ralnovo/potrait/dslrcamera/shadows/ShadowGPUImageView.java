// A renderer stand-in for tests: GPUImage draws with OpenGL ES, which the test host has not.
package com.ralnovo.potrait.dslrcamera.shadows;

import android.graphics.Bitmap;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/** capture() would wait forever for the GL thread; return the (stand-in) filtered image instead. */
@Implements(value = GPUImageView.class, isInAndroidSdk = false)
public class ShadowGPUImageView extends ShadowViewGroup { // a View shadow must extend the shadow of its nearest shadowed superclass
    @RealObject GPUImageView real;

    @Implementation
    protected Bitmap capture() {
        Bitmap b = real.getGPUImage().getBitmapWithFilterApplied();
        if (b != null) return b;
        return Bitmap.createBitmap(Math.max(1, real.getMeasuredWidth()), Math.max(1, real.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected Bitmap capture(int width, int height) {
        Bitmap b = capture();
        return Bitmap.createScaledBitmap(b, width, height, true);
    }
}
