/*
 * Decodes the photo from the previous screen and makes a blurred copy by shrinking it sixteenfold
 * and scaling it back. It hands that copy and an empty ALPHA_8 mask of the same size to the
 * TouchImageView. Static fields carry the bitmaps, sizes, selected category and shape resource
 * tables, so they are shared and each onCreate overwrites them. Back and Next both fill
 * AppConfig's image path, pending action, current activity and next class, then call
 * Global.showInterstitial. Any exception during setup or saving is only logged.
 */
package com.ralnovo.potrait.dslrcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Custom.GeometryUtils;
import com.ralnovo.potrait.dslrcamera.Custom.Global;
import com.ralnovo.potrait.dslrcamera.Custom.StorageUtil;
import com.ralnovo.potrait.dslrcamera.Shape.TouchImageView;
import com.ralnovo.potrait.dslrcamera.adapter.ShapeAdapter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The shape-blur editor. The picked or shot photo is shown blurred, and a movable shape shows the
 * sharp photo through it. Next saves the composite into albumPath and opens NextActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These fields are static, so they outlive this activity and are visible to any class that
     * reads them.
     */
    public static TouchImageView shapeView;
    /**
     * shapeBitmap is the blurred copy shown in the view; originalShapeBitmap is the
     * full-resolution decoded photo.
     */
    public static Bitmap shapeBitmap, originalShapeBitmap;
    /**
     * Pixel sizes of the decoded photo, plus the display width taken from
     * GeometryUtils.getScreenSize.
     */
    public static int imageWidth, imageHeight, screenWidth;
    public static CheckBox borderCheckBox;
    /**
     * Index into the first dimension of the shape tables. Each table has one row, so 0 is the only
     * valid value.
     */
    public static int selectedCategory = 0;

    // per category and shape: the mask drawable, its thumbnail and its raw outline
    public static int[][] brushShapeIds = {{R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3, R.drawable.shape_4,
            R.drawable.shape_5, R.drawable.shape_6, R.drawable.shape_7, R.drawable.shape_8}};
    /**
     * This is the same array object as brushShapeIds, not a copy, so a write through one shows in
     * the other.
     */
    public static int[][] simpleShapeIds = brushShapeIds;
    /**
     * Parallel to brushShapeIds: index i of a row belongs to the same shape in both tables.
     */
    public static int[][] brushRawIds = {{R.raw.b_1, R.raw.b_2, R.raw.b_3, R.raw.b_4, R.raw.b_5, R.raw.b_6, R.raw.b_7, R.raw.b_8}};

    // the handed-on image is written here; SaveActivity deletes the folder afterwards
    public static String albumPath = StorageUtil.tempImageDir.getAbsolutePath();

    String tag = MainActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        // Back clears the image path and the next class and sets pending action "finish", the
        // reverse of what saveAndNext sets.
        AppConfig.imageSaveLocation = "";
        AppConfig.pendingAction = "finish";
        AppConfig.currentActivity = MainActivity.this;
        AppConfig.nextActivityClass = null;
        Global.showInterstitial(MainActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // the gallery result carries the picked Uri; the camera wrote to the path kept in cameraImagePath
            Uri photoUri = GeometryUtils.galleryResult != null ? GeometryUtils.galleryResult.getData() : Uri.fromFile(new File(GeometryUtils.cameraImagePath));
            // taken, so that a later camera shot is not shadowed by this pick
            GeometryUtils.galleryResult = null;
            // If decoding fails, decodeStream returns null and getWidth then throws. The catch
            // below logs it, and the rest of the setup is skipped.
            originalShapeBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
            imageWidth = originalShapeBitmap.getWidth();
            imageHeight = originalShapeBitmap.getHeight();
            screenWidth = GeometryUtils.getScreenSize(this).x;
            // blurred by scaling down and back up
            Bitmap small = Bitmap.createScaledBitmap(originalShapeBitmap, Math.max(1, imageWidth / 16), Math.max(1, imageHeight / 16), true);
            // Filtering back up to full size smears the coarse pixels. For example, 4000x3000 goes
            // to 250x187 and back, and Math.max keeps any side under 16 pixels at 1.
            shapeBitmap = Bitmap.createScaledBitmap(small, imageWidth, imageHeight, true);

            borderCheckBox = findViewById(R.id.chk_border);
            shapeView = findViewById(R.id.img_shape);
            shapeView.setImageBitmap(shapeBitmap);
            // ALPHA_8 stores only coverage, one byte per pixel, at the photo's size so the mask
            // lines up pixel for pixel. It starts fully transparent.
            shapeView.maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
            // Comes after both the bitmap and the mask are set on the view.
            shapeView.setupBitmaps();
            // centerPoint is known once the view is measured
            shapeView.post(new Runnable() {
                @Override
                public void run() {
                    shapeView.resetTranslation();
                    shapeView.invalidate();
                }
            });
            borderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    shapeView.invalidate();
                }
            });

            RecyclerView shapeList = findViewById(R.id.recycler_shape);
            shapeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            shapeList.setAdapter(new ShapeAdapter(this, shapeList));

            ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon follows the same path as the system back key, interstitial
                    // included.
                    onBackPressed();
                }
            });
            ((ImageView) findViewById(R.id.img_next)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAndNext();
                }
            });

            LinearLayout lay_ad_view = findViewById(R.id.lay_adview);
            // The banner is built in code at the standard BANNER size, 320x50 dp, and loadAd
            // starts the request at once.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdUnitId);
            lay_ad_view.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            // A failure at any step above, from decoding to the banner, skips all the steps after
            // it and leaves the activity open.
            Log.e(tag, " Exception : " + e.getMessage());
        }
    }

    private void saveAndNext() {
        try {
            // If the folder cannot be made, opening the stream below throws and the catch logs it.
            File folder = new File(albumPath);
            folder.mkdirs();
            // The name comes from the millisecond clock, so two saves within the same millisecond
            // would get the same name.
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            shapeView.outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // This is reached only after a full write. On failure the AppConfig fields keep their
            // earlier values and no interstitial is shown.
            AppConfig.imageSaveLocation = file.getAbsolutePath();
            AppConfig.pendingAction = "";
            AppConfig.currentActivity = MainActivity.this;
            // NextActivity is named as the screen to follow, whereas Back leaves this null.
            AppConfig.nextActivityClass = NextActivity.class;
            Global.showInterstitial(MainActivity.this);
        } catch (Exception e) {
            Log.e(tag, " Exception : " + e.getMessage());
        }
    }
}
