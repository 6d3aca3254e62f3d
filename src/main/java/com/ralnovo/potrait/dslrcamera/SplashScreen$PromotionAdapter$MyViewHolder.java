package com.ralnovo.potrait.dslrcamera;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds the app icon and name views that the matching _ViewBinding class fills.
 */
public class SplashScreen$PromotionAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_app_icon)
    ImageView img_app_icon;
    @BindView(R.id.txt_app_name)
    TextView txt_app_name;

    protected SplashScreen$PromotionAdapter$MyViewHolder() {
        super(null);
    }
}
