/*
 * Acts as the main menu, with start, gallery, rate and more buttons, plus a banner ad and a
 * permission request when the screen is created. Start opens the source dialog. onClickCamera and
 * onClickGallery close that dialog and launch for a result. onActivityResult hands the outcome to
 * MainActivity through static GeometryUtils fields: the gallery Intent in galleryResult, and the
 * camera output path that createImageFile left in cameraImagePath. The gallery button reaches the
 * creations screen through Global.showInterstitial after setting AppConfig's hand-off fields. Back
 * leaves through Global.exitWithAd.
 */
package com.ralnovo.potrait.dslrcamera;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import ads.library.core.model.AdItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnovo.applibrery.Activity.AdSource;
import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Custom.Global;
import com.ralnovo.potrait.dslrcamera.Custom.GeometryUtils;
import com.ralnovo.potrait.dslrcamera.Custom.ImageDbHelper;
import com.ralnovo.potrait.dslrcamera.PermissionCheker.PermissionHelper;
import com.ralnovo.potrait.dslrcamera.PermissionCheker.PermissionResultCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.linear_start)
    RelativeLayout linear_start;

    @BindView(R.id.linear_gallery)
    RelativeLayout linear_gallery;

    @BindView(R.id.linear_rate)
    RelativeLayout linear_rate;

    @BindView(R.id.linear_more)
    RelativeLayout linear_more;

    /**
     * Set by showSourceDialog and read by onClickCamera and onClickGallery, which dereference it,
     * so it stays null until start has been tapped.
     */
    private AlertDialog dialog;
    String tag = SplashScreen.class.getSimpleName();

    AdSource adSource;
    AdRequest adRequest;
    AdView adView;

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private int cameraRequestCode = 2;
    private int galleryRequestCode = 1;
    private String[] permissionsRequired = {Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA};

    /**
     * A PagerAdapter whose page count equals the number of AdItem records it was given. A page
     * view matches only itself in isViewFromObject.
     */
    public class PromotionAdapter extends PagerAdapter {
        ArrayList<AdItem> records;

        public PromotionAdapter(Context context, ArrayList<AdItem> records, AdSource mAdSource) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Holds the icon and name views that the MyViewHolder binding class fills in by id.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_app_icon)
            ImageView img_app_icon;
            @BindView(R.id.txt_app_name)
            TextView txt_app_name;

            protected MyViewHolder() {
                super(null);
            }
        }
    }

    /**
     * Inflates dialog_select_image into a cancelable AlertDialog with a transparent window
     * background, and keeps it in dialog, replacing any earlier one.
     */
    private void showSourceDialog() {
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_select_image, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(dialogView);
        this.dialog = builder.create();
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.show();
    }

    /**
     * createTempFile inserts random characters between prefix and suffix, e.g.
     * "IMG_yyyyMMdd_HHmmss_" + random + ".jpg". The file is created in the app's external Pictures
     * folder. Its absolute path is kept in GeometryUtils.cameraImagePath, because the camera result
     * carries no data.
     */
    private File createImageFile() throws IOException {
        File f = File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        GeometryUtils.cameraImagePath = f.getAbsolutePath();

        return f;
    }


    /**
     * Sets the four menu listeners first, so the buttons work even if the ad step below throws. It
     * then copies the splash ad records into temp, keeping at most five: a list of eight yields
     * its first five, and a list of three is copied whole. If loadSplashAds returns null, addAll
     * throws and the catch prints the stack trace.
     */
    private void setupPromotions() {
        try {
            linear_start.setOnClickListener(this);
            linear_gallery.setOnClickListener(this);
            linear_rate.setOnClickListener(this);
            linear_more.setOnClickListener(this);
            ArrayList<AdItem> temp = new ArrayList<>();
            // at most the first five records are taken
            if (adSource.loadSplashAds(this) != null && adSource.loadSplashAds(this).size() > 5) {
                for (int i = 0; i < 5; i++) {
                    temp.add(adSource.loadSplashAds(this).get(i));
                }
            } else {
                temp.addAll(adSource.loadSplashAds(this));
                for (int i = 0; i < adSource.loadSplashAds(this).size(); i++) {

                }
            }
            if (adSource.loadSplashAds(this).size() != 0) {

            } else {

            }
            new PromotionAdapter(this, temp, adSource);
            logAdRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage, internet and camera permissions through PermissionHelper. A grant triggers
     * nothing further.
     */
    private void requestPermissions() {
        PermissionHelper.check(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET", "android.permission.CAMERA"}, null, null, new PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public boolean checkNeverAskAgain(Context context, ArrayList<String> arrayList) {
                // Defers to PermissionResultCallback's own never-ask-again check.
                return super.checkNeverAskAgain(context, arrayList);
            }

            // asks again until the permissions are granted
            @Override
            public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
                SplashScreen.this.requestPermissions();
            }
        });
    }

    private void logAdRecords() {
        Log.e(tag, " adSource.getRecords size: " + adSource.loadSplashAds(this).size());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent requestedData) {
        super.onActivityResult(requestCode, resultCode, requestedData);
        // Only RESULT_OK goes on, so a canceled pick or capture leaves the menu on screen. Both
        // branches start MainActivity, which gets its input from GeometryUtils rather than from
        // this Intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                // The gallery result Intent holds the chosen image Uri and is handed over through
                // GeometryUtils.galleryResult. The camera branch relies on the path createImageFile
                // saved instead.
                GeometryUtils.galleryResult = requestedData;
                startActivity(new Intent(this, MainActivity.class));
            } else if (requestCode == cameraRequestCode) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Global.exitWithAd(SplashScreen.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_gallery:
                try {
                    // pendingAction is "" here, unlike the "finish" used when leaving other screens.
                    // nextActivityClass tells showInterstitial where to go.
                    AppConfig.imageSaveLocation = "";
                    AppConfig.pendingAction = "";
                    AppConfig.currentActivity = SplashScreen.this;
                    AppConfig.nextActivityClass = MYCREATION_Activity.class;
                    Global.showInterstitial(SplashScreen.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Start only opens the source dialog. The actual choice is handled in onClickCamera or
            // onClickGallery.
            case R.id.linear_start:
                try {
                    this.showSourceDialog();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(tag, "Exception : " + e.getMessage());
                    return;
                }
            case R.id.linear_rate:
                try {
                    String appName = this.getPackageName();
                    try {
                        // Tries the market scheme first, which a store app handles. If no activity
                        // resolves it, the ActivityNotFoundException branch opens the web page for
                        // the same package.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appName)));
                        return;
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case R.id.linear_more:
                // Opens the developer's store page through whatever app handles the web Uri.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + "Sample+Studio"));
                this.startActivity(intent);
                return;
        }
    }


    /**
     * Closes the source dialog, then launches capture only when some app can handle it. The photo
     * file is created first so the camera writes into it through a content Uri from the provider
     * with authority "com.ralnovo.potrait.dslrcamera.provider". If creating the file fails,
     * photoFile stays null and nothing is launched. "output" is the key that
     * MediaStore.EXTRA_OUTPUT names.
     */
    public void onClickCamera(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
            }
            if (photoFile != null) {
                takePictureIntent.putExtra("output", FileProvider.getUriForFile(this, "com.ralnovo.potrait.dslrcamera.provider", photoFile));
                startActivityForResult(takePictureIntent, this.cameraRequestCode);
            }
        }
    }

    /**
     * Closes the dialog and opens a picker over external images. The Intent that comes back
     * carries the chosen image's Uri to onActivityResult.
     */
    public void onClickGallery(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), this.galleryRequestCode);
    }

    /**
     * ButterKnife.bind must run before setupPromotions, which sets listeners on the bound layouts.
     * An exception at any step is printed and the rest is skipped, so a failure before
     * setupPromotions leaves the menu buttons without listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion);
        try {
            ButterKnife.bind(this);
            adSource = new AdSource();
            adRequest = new AdRequest.Builder().build();

            ImageDbHelper imageDbHelper = new ImageDbHelper(this);
            requestPermissions();
            LinearLayout lay_ad_view = findViewById(R.id.lay_adview);

            // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdUnitId);

            // The AdView is added to lay_adview before loadAd, so the banner has a container to
            // render in.
            lay_ad_view.addView(adView);
            adView.loadAd(adRequest);
            setupPromotions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
