/*
 * Fills a PromotionAdapter.MyViewHolder's name text and icon image from the views with those ids
 * under source. A lookup throws if its view is missing or has the wrong type. unbind nulls both
 * fields and then the target, so a second unbind call fails on the null target.
 */
package com.ralnovo.potrait.dslrcamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashScreen$PromotionAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SplashScreen.PromotionAdapter.MyViewHolder target;

    @UiThread
    public SplashScreen$PromotionAdapter$MyViewHolder_ViewBinding(SplashScreen.PromotionAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.txt_app_name = Utils.findRequiredViewAsType(source, R.id.txt_app_name, "field 'txt_app_name'", TextView.class);
        target.img_app_icon = Utils.findRequiredViewAsType(source, R.id.img_app_icon, "field 'img_app_icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        target.txt_app_name = null;
        target.img_app_icon = null;
        target = null;
    }
}
