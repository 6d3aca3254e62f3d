/*
 * Connects SplashScreen's four menu fields (start, gallery, rate and more) to the RelativeLayouts
 * with matching ids under source, and is reached through ButterKnife.bind in
 * SplashScreen.onCreate. Each lookup throws if its view is missing or is not a RelativeLayout.
 * unbind nulls the four fields and then the target, so a second unbind call fails on the null
 * target.
 */
package com.ralnovo.potrait.dslrcamera;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashScreen_ViewBinding implements Unbinder {
    private SplashScreen target;

    @UiThread
    public SplashScreen_ViewBinding(SplashScreen target, View source) {
        this.target = target;
        target.linear_start = Utils.findRequiredViewAsType(source, R.id.linear_start, "field 'linear_start'", RelativeLayout.class);
        target.linear_gallery = Utils.findRequiredViewAsType(source, R.id.linear_gallery, "field 'linear_gallery'", RelativeLayout.class);
        target.linear_rate = Utils.findRequiredViewAsType(source, R.id.linear_rate, "field 'linear_rate'", RelativeLayout.class);
        target.linear_more = Utils.findRequiredViewAsType(source, R.id.linear_more, "field 'linear_more'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        target.linear_start = null;
        target.linear_gallery = null;
        target.linear_rate = null;
        target.linear_more = null;
        target = null;
    }
}
