/*
 * onCreate does all setup inside one try block, so a failure at any step logs the message and
 * closes the screen. After the saved image is put into the view, the folder at
 * MainActivity.albumPath is removed with StorageUtil.deleteRecursively. The home action clears the
 * GeometryUtils fields that carry a gallery result or a camera path between screens. It then fills
 * in the AppConfig fields that Global.showInterstitial reads and calls it, with SplashScreen as
 * the next screen.
 */
package com.ralnovo.potrait.dslrcamera;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Custom.Global;
import com.ralnovo.potrait.dslrcamera.Custom.GeometryUtils;
import com.ralnovo.potrait.dslrcamera.Custom.StorageUtil;

import java.io.File;

/**
 * Shows the saved image, with rate, share and home buttons and a banner ad. The image path arrives
 * through AppConfig.imageSaveLocation.
 */
public class SaveActivity extends AppCompatActivity {

    private ImageView rateImageView, shareImageView, homeImageView, editedImageView;
    String imagePath;
    File savedFile;
    Uri savedUri;
    TextView chooseLayoutText;
    private Typeface boogalooFont;
    AdRequest adRequest;
    AdView adView;
    String tag = SaveActivity.class.getSimpleName();

    /**
     * Left empty, so the system back key does nothing here and home is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        try {

            new AdRequest.Builder()
                    .build();
            adRequest = new AdRequest.Builder()
                    .build();

            LinearLayout lay_ad_view = findViewById(R.id.lay_adview);

            // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.rewardAdUnitId);

            // The AdView is placed in the lay_adview container before loadAd, so the banner has
            // somewhere to render.
            lay_ad_view.addView(adView);
            adView.loadAd(adRequest);


            chooseLayoutText = (TextView) findViewById(R.id.txt_choose_layout);

            // The font is read from the app's assets and applied only to the title text.
            boogalooFont = Typeface.createFromAsset(getAssets(), "Boogaloo-Regular.ttf");
            chooseLayoutText.setTypeface(boogalooFont);

            this.rateImageView = (ImageView) findViewById(R.id.img_rate);
            this.shareImageView = (ImageView) findViewById(R.id.img_share);
            this.homeImageView = (ImageView) findViewById(R.id.img_home);
            this.editedImageView = (ImageView) findViewById(R.id.iv_editedImage);

            // The previous screen must put the saved file's path in AppConfig.imageSaveLocation
            // before starting this one.
            imagePath = AppConfig.imageSaveLocation;
            savedFile = new File(imagePath);
            System.err.println("get " + savedFile);
            // On API 24 and up, the Uri is parsed from the plain path and has no scheme. Older
            // versions get a file Uri from Uri.fromFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                savedUri = Uri.parse(savedFile.toString());
            else
                savedUri = Uri.fromFile(savedFile);

            editedImageView.setImageURI(savedUri);
            // The album folder is cleared only after the image has been set on the view.
            StorageUtil.deleteRecursively(MainActivity.albumPath);

            this.rateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store's web page for this package through an ACTION_VIEW intent.
                    SaveActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + SaveActivity.this.getPackageName())));
                }
            });

            this.shareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Sharing builds a content Uri from savedFile through the
                    // package-name-plus-".fileprovider" authority, the same one the creations
                    // screen uses, rather than reusing savedUri.
                    Uri photoURI = FileProvider.getUriForFile(SaveActivity.this, getPackageName() + ".fileprovider", savedFile);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    SaveActivity.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
                }
            });

            this.homeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the gallery Intent and the camera path that SplashScreen stores in
                    // GeometryUtils, so the next pick starts with neither set.
                    GeometryUtils.galleryResult = null;
                    GeometryUtils.cameraImagePath = "";
                    AppConfig.currentActivity = SaveActivity.this;
                    // The next class is SplashScreen with pendingAction "finish". The creations
                    // screen's back, by contrast, sets the class to null.
                    AppConfig.nextActivityClass = SplashScreen.class;
                    AppConfig.pendingAction = "finish";
                    Global.showInterstitial(SaveActivity.this);
                }
            });
        } catch (NullPointerException e) {
            // A failure would leave the screen only partly wired, and back does nothing here, so
            // the screen closes instead.
            Log.e(tag, " null pointer Exception : " + e.getMessage());
            finish();
        } catch (Exception e) {
            Log.e(tag, " Exception : " + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
