/*
 * Photo-editing screen. It loads the picture whose path arrives in the "imageSaveLocation" intent
 * extra into AppConfig.loadedBitmap, shows it in a GPUImageView sized to the screen, and offers
 * sliding tool panels for text, overlays, filters and several sticker rows. Overlays are blended
 * on the CPU with a PorterDuff mode and handed back to the GPU view. Filters come from the nested
 * FilterManager, which also maps a 0 to 100 value onto one filter parameter. Text and stickers go
 * onto the StickerBtn layer. Saving captures the filtered frame, composes stickers from
 * mainLayout's drawing cache, writes the file to external storage, and passes control on through
 * AppConfig fields and Global.showInterstitial.
 */
package com.ralnovo.potrait.dslrcamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Custom.Global;
import com.ralnovo.potrait.dslrcamera.Custom.RecyclerTouchListener;
import com.ralnovo.potrait.dslrcamera.Custom.StickerBtn;
import com.ralnovo.potrait.dslrcamera.filters.Filter1977;
import com.ralnovo.potrait.dslrcamera.filters.FilterAmaro;
import com.ralnovo.potrait.dslrcamera.filters.FilterBrannan;
import com.ralnovo.potrait.dslrcamera.filters.FilterEarlybird;
import com.ralnovo.potrait.dslrcamera.filters.FilterHefe;
import com.ralnovo.potrait.dslrcamera.filters.FilterHudson;
import com.ralnovo.potrait.dslrcamera.filters.FilterInkwell;
import com.ralnovo.potrait.dslrcamera.filters.FilterLomo;
import com.ralnovo.potrait.dslrcamera.filters.FilterLordKelvin;
import com.ralnovo.potrait.dslrcamera.filters.FilterNashville;
import com.ralnovo.potrait.dslrcamera.filters.FilterRise;
import com.ralnovo.potrait.dslrcamera.filters.FilterSierra;
import com.ralnovo.potrait.dslrcamera.filters.FilterSutro;
import com.ralnovo.potrait.dslrcamera.filters.FilterToaster;
import com.ralnovo.potrait.dslrcamera.filters.FilterValencia;
import com.ralnovo.potrait.dslrcamera.filters.FilterWalden;
import com.ralnovo.potrait.dslrcamera.filters.FilterXpro;
import com.ralnovo.potrait.dslrcamera.model.Point;
import com.ralnovo.potrait.dslrcamera.model.Size;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NextActivity extends AppCompatActivity {

    /**
     * Each tool has a plain icon and a selected icon. The show paths hide the first and reveal the
     * second, and the hide paths reverse that when the slide-up animation ends. As public statics
     * these references keep whatever the latest onCreate assigned until the next onCreate
     * reassigns them, so they are shared by every instance of this class.
     */
    public static ImageView textIcon, textSelectedIcon;
    public static ImageView overlayIcon, overlaySelectedIcon;
    public static ImageView tattooIcon, tattooSelectedIcon;
    public static ImageView capIcon, capSelectedIcon;
    public static ImageView effectIcon, effectSelectedIcon;
    public static ImageView emojiIcon,emojiSelectedIcon;


    /**
     * filterPanel is the one panel switched without animation: every tool button sets it GONE
     * directly. The other six slide with the shared slideUpAnim and slideDownAnim objects.
     */
    public static LinearLayout textPanel, overlayPanel, tattooPanel, capPanel, effectPanel,emojiPanel, filterPanel;
    public static TextView textLabel,overlayLabel,tattooLabel,capLabel, effectLabel, emojiLabel;

    private LinearLayout textButton,overlayButton,tattooButton,capButton,effectButton,emojiButton;

    public static EditText textInput;
    public static RecyclerView stickerList;
    /**
     * effectList is static because the static FilterManager.setupFilterList installs its adapter
     * on it. initViews must therefore have assigned it before the effect button is tapped.
     */
    private static RecyclerView effectList, emojiList;
    /**
     * Receives every added image: asset stickers from the cap row and the sticker grid, and text
     * the done button renders to a bitmap. Its total size decides which compose path SaveImageTask
     * takes.
     */
    public static StickerBtn stickerView;
    private GridView stickerGrid;

    private ImageView saveButton;
    private ImageView previewImage;
    private static GPUImageView gpuImageView;
    ImageView colorButton;

    private ImageView doneButton;
    /**
     * Parent for the hidden TextViews the done button renders. Each successful tap adds one more
     * child here, and the text reaches the picture only through stickerView.
     */
    FrameLayout textFrame;
    private TextView renderedText;
    RecyclerView tattooList, capList, overlayList, overlayTypeList, fontList;
    private EffectSetAdapter tattooAdapter;

    private StickerSetAdapter stickerAdapter;
    private StickerAdapter capAdapter;
    OverlayTypeAdapter overlayTypeAdapter;
    OverlayThumbAdapter overlayAdapter;
    FontAdapter fontAdapter;
    /**
     * Starts as OVERLAY, the mode blendModeFor returns for index 0. This matches
     * selectedBlendIndex 0, the value onBackPressed resets the index to.
     */
    private PorterDuff.Mode blendMode = PorterDuff.Mode.OVERLAY;
    /**
     * Reused by applyOverlay and reset at the start of each call. postScale multiplies into
     * whatever the matrix already holds.
     */
    private Matrix overlayMatrix = new Matrix();
    private StickerGridAdapter stickerGridAdapter;
    /**
     * The filter last installed on gpuImageView. applyFilter compares classes against it to decide
     * whether a newly built filter replaces it.
     */
    private GPUImageFilter currentFilter;
    public static ProgressDialog progressDialog;


    /**
     * Drawable ids for the overlay rows in display order. They are filled once in initViews and
     * read by position in applyOverlay and OverlayThumbAdapter.
     */
    List<Integer> overlayIds;
    /**
     * File names found under assets/fonts. loadFontNames fills this list, FontAdapter holds the
     * same list by reference, and the font click handler indexes into it.
     */
    List<String> fontNames;

    public static File saveFolder;
    public static File savedFile;

    public String fileName;

    AssetManager assets;
    /**
     * Composed image written by the latest save. It is cleared at the start of each onPostExecute,
     * then set from the sticker or the filter path.
     */
    public static Bitmap finalBitmap;

    RelativeLayout mainLayout;

    public static boolean exitRequested = false;
    public static Typeface boldFont;
    public static int unselected = -1;
    public static int selectedBackupIndex;

    private Animation slideDownAnim, slideUpAnim;
    /**
     * Rebuilt by applyFilter whenever a filter of a new class is installed. The thumbnail click
     * handler pushes default intensities through it, so it must wrap the filter currently on the
     * view.
     */
    public static FilterManager.IntensityController filterController;
    String imageLocation;
    /**
     * Sizing inputs for initViews. The image sizes come from the loaded bitmap, the screen sizes
     * from display metrics, and the panel sizes are the screen divided by 1.4 or 1.8. The ratios
     * are floats, so int divided by float keeps the fraction.
     */
    float imageWidth, imageHeight;
    float panelRatioX, panelRatioY;
    float widthRatio, heightRatio;
    int screenWidth, screenHeight;
    int panelWidth, panelHeight;


    AdRequest adRequest;
    AdView adView;

    ImageView backButton;


    /**
     * Thumbnails indexed by filter-list position: entry i is drawn beside name i from
     * setupFilterList, with 37 entries each. Adding, removing or reordering a filter needs the
     * same change here. Otherwise the thumbnails shift against their names, or onBindViewHolder
     * reads past the end.
     */
    private static Integer[] filterThumbIds = {
            R.drawable.opacity, R.drawable.i1977, R.drawable.amaro, R.drawable.brannan,
            R.drawable.earlybird, R.drawable.hefe, R.drawable.hudson, R.drawable.inkwell,
            R.drawable.lomo, R.drawable.lordkelvin, R.drawable.nashville, R.drawable.rise,
            R.drawable.sierra, R.drawable.sutro, R.drawable.toaster, R.drawable.valencia,
            R.drawable.walden, R.drawable.xproll, R.drawable.grayscale, R.drawable.sharpness,
            R.drawable.invert, R.drawable.hue, R.drawable.contrast, R.drawable.gamma,
            R.drawable.brightness, R.drawable.sepia, R.drawable.sobel_edge_detection,
            R.drawable.posterize,R.drawable.grouped_filters,
            R.drawable.saturation, R.drawable.exposure, R.drawable.highlight_shadow, R.drawable.monochrome,
            R.drawable.rgb, R.drawable.vignette, R.drawable.tonecurve, R.drawable.lookup
    };

    /**
     * Finds every view, builds the sticker and overlay rows, loads the picture named by the intent
     * extra, then sizes gpuImageView and mainLayout to fit it. onCreate runs it before any tool
     * button listener is set. Any exception thrown here reaches onCreate's catch, which closes the
     * screen.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {


        // createFromAsset throws when the asset can't be found, which would end initViews at this
        // line. All six tool labels and every overlay type label use this typeface.
        boldFont = Typeface.createFromAsset(getAssets(), "Boogaloo-Regular.ttf");
        /// Text Panel

        textPanel = (LinearLayout) findViewById(R.id.ll_addText);

        /// Overlay Panel

        overlayPanel = (LinearLayout) findViewById(R.id.ll_addOverlay);

        tattooPanel = (LinearLayout) findViewById(R.id.ll_addTattoo);
        effectPanel = (LinearLayout) findViewById(R.id.ll_addEffect);
        emojiPanel = (LinearLayout) findViewById(R.id.ll_addEmoji);
        filterPanel = (LinearLayout) findViewById(R.id.ll_stckfilter);
        capPanel = (LinearLayout) findViewById(R.id.ll_addCap);

        overlayButton=(LinearLayout)findViewById(R.id.selectoverlay);
        tattooButton=(LinearLayout)findViewById(R.id.selectTattoo);
        capButton=(LinearLayout)findViewById(R.id.selectCap);
        effectButton=(LinearLayout)findViewById(R.id.selectEffect);
        emojiButton=(LinearLayout)findViewById(R.id.addEmoji);
        textButton=(LinearLayout)findViewById(R.id.addText);

        textInput=(EditText) findViewById(R.id.edt_addText);
        textIcon=(ImageView)findViewById(R.id.iv_addText);
        textSelectedIcon=(ImageView)findViewById(R.id.iv_addTextSelect);
        overlayIcon=(ImageView)findViewById(R.id.iv_addoverlay);
        overlaySelectedIcon=(ImageView)findViewById(R.id.iv_addoverlaySelect);
        tattooIcon=(ImageView)findViewById(R.id.iv_Tattoo);
        tattooSelectedIcon=(ImageView)findViewById(R.id.iv_Tattoo_select);
        capIcon=(ImageView)findViewById(R.id.iv_Cap);
        capSelectedIcon=(ImageView)findViewById(R.id.iv_Cap_select);
        effectIcon=(ImageView)findViewById(R.id.iv_addEffect);
        effectSelectedIcon=(ImageView)findViewById(R.id.iv_addEffectSelect);
        emojiIcon=(ImageView)findViewById(R.id.iv_addEmoji);
        emojiSelectedIcon=(ImageView)findViewById(R.id.iv_addEmojiSelect);

        overlayLabel=(TextView)findViewById(R.id.tv_overlay);
        tattooLabel=(TextView)findViewById(R.id.tv_Tattoo);
        capLabel=(TextView)findViewById(R.id.tv_Cap);
        effectLabel=(TextView)findViewById(R.id.tv_Effect);
        emojiLabel=(TextView)findViewById(R.id.tv_Emoji);
        textLabel=(TextView)findViewById(R.id.tv_Text);

        overlayLabel.setTypeface(boldFont);
        tattooLabel.setTypeface(boldFont);
        capLabel.setTypeface(boldFont);
        effectLabel.setTypeface(boldFont);
        emojiLabel.setTypeface(boldFont);
        textLabel.setTypeface(boldFont);

        doneButton = (ImageView) findViewById(R.id.btn_done);


        saveButton=(ImageView)findViewById(R.id.img_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(v);
            }
        });

        textFrame = (FrameLayout) findViewById(R.id.frame_txt);
        stickerGrid=(GridView)findViewById(R.id.gridView);

        stickerView = (StickerBtn) findViewById(R.id.sticker_view);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        previewImage=(ImageView)findViewById(R.id.simpleimage);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);

        // These display metrics feed every ratio below. A heightPixels above 1280 selects the 1.4
        // panel divisor further down.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //height
        int LCD_HEIGHT = displayMetrics.heightPixels;
        //width
        int LCD_WIDTH = displayMetrics.widthPixels;

        // Each Point pairs a set thumbnail drawable (x) with the number of assets in that set (y).
        // StickerSetAdapter shows x, and on tap opens asset folder position + 1 with y cells. The
        // 11 sets here therefore map to folders 1 to 11, each read as files 0.png to 64.png.
        ArrayList<Point> stickers;
        stickers = new ArrayList<Point>();
        stickers.clear();

        stickers.add(new Point(R.drawable.s1,65));
        stickers.add(new Point(R.drawable.s2,65));
        stickers.add(new Point(R.drawable.s3,65));
        stickers.add(new Point(R.drawable.s4,65));
        stickers.add(new Point(R.drawable.s5,65));
        stickers.add(new Point(R.drawable.s6,65));
        stickers.add(new Point(R.drawable.s7,65));
        stickers.add(new Point(R.drawable.s8,65));
        stickers.add(new Point(R.drawable.sticker_sunglass,65));
        stickers.add(new Point(R.drawable.s10,65));
        stickers.add(new Point(R.drawable.s11,65));

        // Each Size pairs a thumbnail drawable (width) with a cell count (height).
        // EffectSetAdapter opens asset folder position + 16. The first entry shows 19 files from
        // folder 16, and the second shows 12 files from folder 17.
        ArrayList<Size> effects;
        effects = new ArrayList<Size>();
        effects.clear();
        effects.add(new Size(R.drawable.sticker_tattoo,19));
        effects.add(new Size(R.drawable.sticker_sunglass,12));

        // assets and fontNames must both be set before loadFontNames runs further down. It clears
        // fontNames and lists the fonts folder through the assets field.
        overlayIds = new ArrayList<Integer>();
        fontNames = new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        assets = getAssets();

        // The tattoo row shows EffectSetAdapter's sets. Tapping one fills stickerGrid rather than
        // adding a sticker directly, and a grid cell then adds the sticker.
        tattooList = (RecyclerView) findViewById(R.id.recyclerView_Tattoo);
        tattooList.setHasFixedSize(true);
        LinearLayoutManager tattooLayoutManager=new LinearLayoutManager(this);
        tattooLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tattooList.setLayoutManager(tattooLayoutManager);
        tattooAdapter=new EffectSetAdapter(effects);
        tattooList.setAdapter(tattooAdapter);

        // No adapter is attached here. FilterManager.setupFilterList installs a new
        // FilterThumbAdapter and a new layout manager each time the effect button is tapped.
        effectList=(RecyclerView)findViewById(R.id.recyclerView_effect);
        effectList.setHasFixedSize(true);
        LinearLayoutManager effectLayoutManager=new LinearLayoutManager(this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(effectLayoutManager);

        // The emoji row shows the 11 sets from the stickers list. Like the tattoo row, a tap opens
        // stickerGrid on that set's folder.
        emojiList=(RecyclerView)findViewById(R.id.recyclerView_emoji);
        emojiList.setHasFixedSize(true);
        LinearLayoutManager emojiLayoutManager=new LinearLayoutManager(this);
        emojiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emojiList.setLayoutManager(emojiLayoutManager);
        stickerAdapter=new StickerSetAdapter(stickers);
        emojiList.setAdapter(stickerAdapter);


        capList=(RecyclerView)findViewById(R.id.recyclerView_Cap);
        capList.setHasFixedSize(true);
        LinearLayoutManager capLayoutManager=new LinearLayoutManager(this);
        capLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        capList.setLayoutManager(capLayoutManager);
        // 21 items from asset folder 12: thumbnails and stickers both come from 12/0.png to
        // 12/20.png. Unlike the set rows, a tap here adds the sticker at once, after closing any
        // open panel.
        capAdapter=new  StickerAdapter(this,21,12);
        capList.setAdapter(capAdapter);

        // These three rows get their adapters and touch listeners further down, once overlayIds
        // and fontNames are filled.
        overlayList = (RecyclerView) findViewById(R.id.recyler_overlay);
        overlayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        overlayTypeList = (RecyclerView) findViewById(R.id.recyler_overlay_type);
        overlayTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        fontList = (RecyclerView) findViewById(R.id.recycler_font_list);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        final Global global = (Global) getApplicationContext();

        // Without this extra, imageLocation stays null and the bitmap load below fails into its
        // catch.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            imageLocation = extras.getString("imageSaveLocation");
        }

        // On a failure AppConfig.loadedBitmap is emptied, so no picture from an earlier edit is
        // shown. The sizing code below reads it unconditionally; the exception there ends
        // initViews early and lands in the catch in onCreate.
        try
        {
            AppConfig.loadedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(imageLocation)));
            Log.e("Next : ", " width : " + AppConfig.loadedBitmap.getWidth() + " height : " + AppConfig.loadedBitmap.getHeight());

        }
        catch (Exception e)
        {
            AppConfig.loadedBitmap = null;
        }

        // Each direction uses one Animation object shared by every panel. Each show or hide call
        // sets a new listener on it, so only the listener attached last is told when the animation
        // starts or ends.
        slideUpAnim= AnimationUtils.loadAnimation(this, R.anim.down_to_top_swipe);
        slideDownAnim= AnimationUtils.loadAnimation(this, R.anim.top_to_down_swipe);

        // Parallel to colors: name i labels color i, with 39 entries each in the same order. An
        // edit to one array needs the matching edit to the other.
        final String colorNames[] = {"Yellow", "Gold", "LightPink", "Orange", "LightSalmon", "Coral", "HotPink", "Tomato", "OrangeRed", "DeepPink",
                "Magenta", "Red", "Salmon", "SandyBrown", "Violet", "DarkSalmon", "Tan", "Chocolate", "Peru", "IndianRed", "MediumVioletRed", "DarkKhaki",
                "RosyBrown", "MediumOrchid", "DarkGoldenrod", "FireBrick", "GreenYellow", "YellowGreen", "DarkOrchid", "PaleGreen", "DarkViolet", "Maroon", "Aquamarine",
                "LawnGreen", "MediumSlateBlue", "SlateGray", "White", "OliveDrab", "MediumTurquoise"};

        final int colors[] = {getResources().getColor(R.color.Yellow), getResources().getColor(R.color.Gold), getResources().getColor(R.color.LightPink), getResources().getColor(R.color.Orange), getResources().getColor(R.color.LightSalmon),
                getResources().getColor(R.color.Coral), getResources().getColor(R.color.HotPink), getResources().getColor(R.color.Tomato), getResources().getColor(R.color.OrangeRed), getResources().getColor(R.color.DeepPink),
                getResources().getColor(R.color.Magenta), getResources().getColor(R.color.Red), getResources().getColor(R.color.Salmon), getResources().getColor(R.color.SandyBrown), getResources().getColor(R.color.Violet),
                getResources().getColor(R.color.DarkSalmon), getResources().getColor(R.color.Tan), getResources().getColor(R.color.Chocolate), getResources().getColor(R.color.Peru), getResources().getColor(R.color.IndianRed),
                getResources().getColor(R.color.MediumVioletRed), getResources().getColor(R.color.DarkKhaki), getResources().getColor(R.color.RosyBrown), getResources().getColor(R.color.MediumOrchid), getResources().getColor(R.color.DarkGoldenrod),
                getResources().getColor(R.color.FireBrick), getResources().getColor(R.color.GreenYellow), getResources().getColor(R.color.YellowGreen), getResources().getColor(R.color.DarkOrchid), getResources().getColor(R.color.PaleGreen),
                getResources().getColor(R.color.DarkViolet), getResources().getColor(R.color.Maroon), getResources().getColor(R.color.Aquamarine), getResources().getColor(R.color.LawnGreen), getResources().getColor(R.color.MediumSlateBlue),
                getResources().getColor(R.color.SlateGray), getResources().getColor(R.color.White), getResources().getColor(R.color.OliveDrab), getResources().getColor(R.color.MediumTurquoise)};

        stickerList = (RecyclerView) findViewById(R.id.recyclerView_stick);
        stickerList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerList.setLayoutManager(layoutManager);

        // Opens the color picker. Only its positive button changes anything: it sets textInput's
        // color, which the done button later copies into the rendered text.
        colorButton=(ImageView)findViewById(R.id.img_selected_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorPicker();
            }
        });

        // Turns the typed text into a sticker bitmap. A fresh TextView copies textInput's color
        // list and typeface, uses setTextSize(48), which counts in scaled pixels, and is added to
        // textFrame. After a delay, its drawing cache goes to stickerView.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderedText=null;
                renderedText = new TextView(NextActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                renderedText.setLayoutParams(layoutParams);
                renderedText.setTextColor(textInput.getTextColors());
                renderedText.setTypeface(textInput.getTypeface());

                renderedText.setTextSize(48);
                String msg = textInput.getText().toString().trim();
                // The text is padded with a space on each side, so the emptiness test trims again.
                // Input of three spaces trims to an empty msg, becomes two spaces, then trims to
                // length 0 and shows the toast.
                renderedText.setText(" " + msg + " ");
                if (renderedText.getText().toString().trim().length() == 0)
                    Toast.makeText(NextActivity.this, "Please enter Text", Toast.LENGTH_SHORT).show();
                else {
                    // INVISIBLE rather than GONE keeps the view in layout, so it is measured and
                    // laid out while staying hidden over the picture.
                    renderedText.setVisibility(View.INVISIBLE);
                    renderedText.setDrawingCacheEnabled(false);
                    textFrame.addView(renderedText);
                    InputMethodManager imm = (InputMethodManager) NextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                    // give the text view time to lay out before its drawing cache is captured; each
                    // timer keeps its own view, as a second tap replaces renderedText
                    final TextView text = renderedText;
                    new CountDownTimer(1000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }
                        public void onFinish() {
                            text.setDrawingCacheEnabled(true);
                            text.buildDrawingCache();
                            stickerView.setVisibility(View.VISIBLE);
                            stickerView.addSticker(text.getDrawingCache(), null);
                            hideTextPanel();

                        }
                    }.start();

                }

            }
        });

        // Picking a blend type reruns applyOverlay with the overlay already selected, so the
        // picture updates without picking the overlay again. notifyDataSetChanged redraws the
        // highlight, which reads selectedBlendIndex.
        overlayTypeAdapter = new OverlayTypeAdapter(this);
        overlayTypeList.setAdapter(overlayTypeAdapter);
        overlayTypeList.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppConfig.selectedBlendIndex = position;
                blendMode = blendModeFor(AppConfig.selectedBlendIndex);
                applyOverlay(AppConfig.selectedOverlayIndex);
                overlayTypeAdapter.notifyDataSetChanged();
            }
        }));



        // 20 entries, positions 0 to 19, matching the OverlayThumbAdapter rows and the index
        // applyOverlay receives. Position 0 shows R.drawable.none as its thumbnail, while
        // applyOverlay draws R.drawable.ol for that position.
        overlayIds.add(R.drawable.none);
        overlayIds.add(R.drawable.ol1);
        overlayIds.add(R.drawable.ol2);
        overlayIds.add(R.drawable.ol3);
        overlayIds.add(R.drawable.ol4);
        overlayIds.add(R.drawable.ol5);
        overlayIds.add(R.drawable.ol6);
        overlayIds.add(R.drawable.ol7);
        overlayIds.add(R.drawable.ol8);
        overlayIds.add(R.drawable.ol9);
        overlayIds.add(R.drawable.ol10);
        overlayIds.add(R.drawable.ol11);
        overlayIds.add(R.drawable.ol12);
        overlayIds.add(R.drawable.ol13);
        overlayIds.add(R.drawable.ol14);
        overlayIds.add(R.drawable.ol15);
        overlayIds.add(R.drawable.ol16);
        overlayIds.add(R.drawable.ol17);
        overlayIds.add(R.drawable.ol18);
        overlayIds.add(R.drawable.ol19);

        overlayAdapter = new OverlayThumbAdapter(this, overlayIds);
        overlayList.setAdapter(overlayAdapter);
        // The position is stored before applyOverlay reads it and before notifyDataSetChanged.
        // OverlayThumbAdapter highlights by comparing each row with selectedOverlayIndex, so the
        // order matters.
        overlayList.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppConfig.selectedOverlayIndex = position;
                applyOverlay(AppConfig.selectedOverlayIndex);
                overlayAdapter.notifyDataSetChanged();
            }
        }));


        // loadFontNames returns the same fontNames list it fills, so the adapter and the click
        // handler below share one list. Refilling it later changes the adapter's data as well,
        // which then needs a notify.
        fontAdapter= new FontAdapter(this, loadFontNames());

        fontList.setAdapter(fontAdapter);

        // Needs at least one file under assets/fonts. With none, get(0) throws and initViews stops
        // here. Font 0 is the one FontAdapter highlights while AppConfig.selectedFontIndex is 0.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(0));
        textInput.setTypeface(typeface);

        fontList.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // AppConfig.selectedFontIndex holds the selected font position. FontAdapter compares
                // against it to draw the highlight, so the list must be notified after it changes.
                AppConfig.selectedFontIndex = position;
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position));
                textInput.setTypeface(typeface);
                fontAdapter.notifyDataSetChanged();
            }
        }));


        gpuImageView.setImage(AppConfig.loadedBitmap);
        imageWidth = AppConfig.loadedBitmap.getWidth();
        imageHeight = AppConfig.loadedBitmap.getHeight();

        screenWidth=LCD_WIDTH;
        screenHeight=LCD_HEIGHT;

        Log.e("height=", String.valueOf(LCD_HEIGHT));

        // Screens taller than 1280 px get a panel of screen / 1.4, and others screen / 1.8. On a
        // 720 x 1280 screen the panel is 400 x 711, because the int cast truncates 711.1.
        if (LCD_HEIGHT>1280) {
            panelWidth = (int) (LCD_WIDTH / 1.4);
            panelHeight = (int) (LCD_HEIGHT / 1.4);
        }else {
            panelWidth = (int) (LCD_WIDTH / 1.8);
            panelHeight = (int) (LCD_HEIGHT / 1.8);
        }

        // Landscape and square pictures use the smaller of the two screen ratios. A 1600 x 1200
        // picture on a 1080 x 2340 screen gets min(0.675, 1.95) = 0.675 and is shown at 1080 x
        // 810.
        widthRatio = screenWidth / imageWidth;
        heightRatio = screenHeight / imageHeight;

        // Portrait pictures fit the smaller panel instead. On that 1080 x 2340 screen, 1200 x 1600
        // gives a 771 x 1671 panel with ratios 0.6425 and about 1.044, so the view is 771 x 1028.
        panelRatioX = panelWidth / imageWidth;
        panelRatioY = panelHeight / imageHeight;

        float ratio=1, panelRatio=1;
        ratio= Math.min(widthRatio, heightRatio);
        panelRatio= Math.min(panelRatioX, panelRatioY);

        ViewGroup.LayoutParams layoutParams = gpuImageView.getLayoutParams();
        // imageWidth >= imageHeight sends square pictures down the screen-ratio branch. Math.round
        // turns the scaled float sizes into whole pixels.
        if (imageWidth >= imageHeight) {

            layoutParams.width = Math.round(ratio * imageWidth);
            layoutParams.height = Math.round(ratio * imageHeight);
        } else {

            layoutParams.width = Math.round(panelRatio * imageWidth);
            layoutParams.height = Math.round(panelRatio * imageHeight);
            Log.e("width=", String.valueOf(layoutParams.width));
            Log.e("height=", String.valueOf(layoutParams.height));

        }

        gpuImageView.setLayoutParams(layoutParams);

        // mainLayout gets the same size as gpuImageView. The drawing cache SaveImageTask reads
        // from mainLayout therefore has the displayed size, not the source bitmap's: in the 1600 x
        // 1200 example the cache is 1080 x 810.
        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();

        if (imageWidth >= imageHeight) {

            mainLayoutParams.width = Math.round(ratio * imageWidth);
            mainLayoutParams.height = Math.round(ratio * imageHeight);
        } else {

            mainLayoutParams.width = Math.round(panelRatio * imageWidth);
            mainLayoutParams.height = Math.round(panelRatio * imageHeight);
            Log.e("width=", String.valueOf(layoutParams.width));
            Log.e("height=", String.valueOf(layoutParams.height));

        }

        mainLayout.setLayoutParams(mainLayoutParams);

    }

    /**
     * Decodes one file from the app's assets by its relative path, such as "12/5.png". It returns
     * null on an IOException, and BitmapFactory also yields null for data it can't decode.
     */
    private Bitmap loadAssetBitmap(Context context, String assetPath) {
        AssetManager manager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = manager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    /**
     * Swaps the filter only when none is set yet or the new one has a different class. A second
     * tap on the same filter keeps the first instance and its controller, and the later
     * default-intensity call resets that instance. A null filter leaves an existing one in place.
     */
    private void applyFilter(GPUImageFilter filter) {
        if (currentFilter == null ||
                (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            gpuImageView.setFilter(currentFilter);
            filterController = new FilterManager.IntensityController(currentFilter);
        }
    }

    /**
     * Composites one overlay onto the loaded picture on the CPU and hands the result to
     * gpuImageView. The source is drawn first, then the overlay, scaled from the top-left corner
     * with blendMode as the PorterDuff transfer mode. Each call starts again from
     * AppConfig.loadedBitmap into a new bitmap, so overlays never stack.
     */
    private void applyOverlay(int overlayIndex) {
        // postScale multiplies onto the current matrix, so without this reset a second scale of
        // 6.4 would give 40.96.
        overlayMatrix.reset();
        Bitmap resultBitmap = null;
        try {
            Bitmap sourceBitmap = AppConfig.loadedBitmap;
            Bitmap overlayBitmap;
            // Index 0 draws R.drawable.ol rather than the overlayIds entry at 0. Other indexes
            // read overlayIds, and an index past 19 throws into the outer catch.
            if (overlayIndex == 0)
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ol);
            else
                overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayIds.get(overlayIndex));
            // getConfig can return null for bitmaps whose format has no matching Bitmap.Config.
            // ARGB_8888 is the fallback so createBitmap always gets a config.
            Bitmap.Config config = sourceBitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), config);
            try {
                Canvas newCanvas = new Canvas(resultBitmap);
                //Draw Image first

                newCanvas.drawBitmap(sourceBitmap, 0, 0, null);

                //Add Paint Properties for Blending
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(blendMode));
                // the 300 px overlay is scaled to the longer side
                if(sourceBitmap.getHeight() > sourceBitmap.getWidth()){
                    // Worked example: a 1080 x 1920 bitmap scales the overlay by 1920 / 300 = 6.4.
                    overlayMatrix.postScale(sourceBitmap.getHeight()/300f,sourceBitmap.getHeight() /300f);
                } else {
                    // Landscape and square pictures scale by width instead: a 1600 x 1200 bitmap
                    // gives 1600 / 300, about 5.33.
                    overlayMatrix.postScale(sourceBitmap.getWidth()/300f,sourceBitmap.getWidth() /300f);
                }
                newCanvas.drawBitmap(overlayBitmap, overlayMatrix, paint);
            } catch (Exception eNested) {
                eNested.printStackTrace();
                if (resultBitmap == null) {
                    gpuImageView.setImage(AppConfig.loadedBitmap);
                } else {
                    gpuImageView.setImage(resultBitmap);
                }
            }
        } catch (Exception eMain) {
            eMain.printStackTrace();
            gpuImageView.setImage((Bitmap)null);
        }
        // This line runs on every path, after either catch. Whatever the catches set, the view
        // ends with resultBitmap when one was created, and with the loaded picture otherwise.
        gpuImageView.setImage(resultBitmap == null ? AppConfig.loadedBitmap : resultBitmap);
    }

    /**
     * Maps a blend type row position to a PorterDuff mode. Positions 1 to 4 get their own modes; 0
     * and every other value fall to OVERLAY. The row count comes from AppConfig.blendModeNames, so
     * any rows past 4 also blend as OVERLAY.
     */
    private PorterDuff.Mode blendModeFor(int selectedBlend) {
        switch (selectedBlend) {
            case 1:
                return PorterDuff.Mode.SCREEN;
            case 2:
                return PorterDuff.Mode.DARKEN;
            case 3:
                return PorterDuff.Mode.LIGHTEN;
            case 4:
                return PorterDuff.Mode.ADD;
            default:
                return PorterDuff.Mode.OVERLAY;
        }
    }

    /**
     * Closes the sticker grid at once, then slides the panel up. Only when the animation ends does
     * the panel go GONE and the icon pair and label turn back to white. Until then getVisibility
     * still reports VISIBLE, so a quick second tap sees the panel as open.
     */
    private void hideOverlayPanel() {

        stickerGrid.setVisibility(View.GONE);
        overlayPanel.startAnimation(slideUpAnim);
        // The listener is attached after startAnimation. That still works because startAnimation
        // only schedules the animation for the next draw pass on this thread.
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayPanel.setVisibility(View.GONE);
                overlayIcon.setVisibility(View.VISIBLE);
                overlaySelectedIcon.setVisibility(View.GONE);
                overlayLabel.setTextColor(Color.parseColor("#ffffff"));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same sequence as hideOverlayPanel, applied to the tattoo row. It also closes stickerGrid,
     * which the tattoo sets fill.
     */
    private void hideTattooPanel() {
        stickerGrid.setVisibility(View.GONE);
        tattooPanel.startAnimation(slideUpAnim);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tattooPanel.setVisibility(View.GONE);
                tattooIcon.setVisibility(View.VISIBLE);
                tattooSelectedIcon.setVisibility(View.GONE);
                tattooLabel.setTextColor(Color.parseColor("#ffffff"));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Visibility, the icon swap and the green label are applied in onAnimationStart. Callers also
     * set visibility right away, so the panel is laid out before the animation's first frame.
     */
    private void showOverlayPanel() {

        overlayPanel.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                overlayPanel.setVisibility(View.VISIBLE);
                overlayIcon.setVisibility(View.GONE);
                overlaySelectedIcon.setVisibility(View.VISIBLE);
                overlayLabel.setTextColor(Color.parseColor("#05ffab"));

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Mirrors showOverlayPanel for the tattoo row. This replaces the listener on the shared
     * slideDownAnim, so two show calls back to back leave only this one's start handler attached.
     */
    private void showTattooPanel() {

        tattooPanel.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tattooPanel.setVisibility(View.VISIBLE);
                tattooIcon.setVisibility(View.GONE);
                tattooSelectedIcon.setVisibility(View.VISIBLE);
                tattooLabel.setTextColor(Color.parseColor("#05ffab"));

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds a color picker dialog that starts at orange_progresstint, with the flower wheel and
     * density 12. Live selection changes nothing; only ok applies the color to textInput, and
     * cancel only closes the dialog.
     */
    private void openColorPicker()
    {
        com.flask.colorpicker.builder.ColorPickerDialogBuilder builder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(NextActivity.this);
        builder.setTitle("Choose Color");
        builder.initialColor(getResources().getColor(R.color.orange_progresstint));
        builder.wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {

            }
        });
        builder.setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                textInput.setTextColor(selectedColor);

            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.build().show();
    }

    /**
     * Unlike the overlay, tattoo and emoji hides, this leaves stickerGrid alone. It runs from the
     * done button's timer after the text sticker is added, and from hideAllPanels and the other
     * tool buttons.
     */
    private void hideTextPanel()
    {
        textPanel.startAnimation(slideUpAnim);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textPanel.setVisibility(View.GONE);
                textIcon.setVisibility(View.VISIBLE);
                textSelectedIcon.setVisibility(View.GONE);
                textLabel.setTextColor(Color.parseColor("#ffffff"));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Does not touch stickerGrid. The cap button closes the grid itself before calling this.
     */
    private void hideCapPanel() {

        capPanel.startAnimation(slideUpAnim);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                capPanel.setVisibility(View.GONE);
                capIcon.setVisibility(View.VISIBLE);
                capSelectedIcon.setVisibility(View.GONE);
                capLabel.setTextColor(Color.parseColor("#ffffff"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the filter thumbnails away. The filter already applied stays on gpuImageView, as does
     * filterController.
     */
    private void hideEffectPanel() {

        effectPanel.startAnimation(slideUpAnim);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                effectPanel.setVisibility(View.GONE);
                effectIcon.setVisibility(View.VISIBLE);
                effectSelectedIcon.setVisibility(View.GONE);
                effectLabel.setTextColor(Color.parseColor("#ffffff"));


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Also hides stickerGrid, since the emoji sets open it.
     */
    private void hideEmojiPanel() {

        stickerGrid.setVisibility(View.GONE);
        emojiPanel.startAnimation(slideUpAnim);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                emojiPanel.setVisibility(View.GONE);
                emojiIcon.setVisibility(View.VISIBLE);
                emojiSelectedIcon.setVisibility(View.GONE);
                emojiLabel.setTextColor(Color.parseColor("#ffffff"));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    /**
     * Mirrors showOverlayPanel. onAnimationStart sets the label to #05ffab, after textButton's
     * handler has set #949393.
     */
    private void showTextPanel() {

        textPanel.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                textPanel.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textSelectedIcon.setVisibility(View.VISIBLE);
                textLabel.setTextColor(Color.parseColor("#05ffab"));

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Mirrors showOverlayPanel for the cap row. The cap button closes stickerGrid before calling
     * it.
     */
    private void showCapPanel() {

        capPanel.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                capPanel.setVisibility(View.VISIBLE);
                capIcon.setVisibility(View.GONE);
                capSelectedIcon.setVisibility(View.VISIBLE);
                capLabel.setTextColor(Color.parseColor("#05ffab"));

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirrors showOverlayPanel. The effect button calls setupFilterList before this, so the
     * thumbnails are already in place when the panel slides in.
     */
    private void showEffectPanel() {

        effectPanel.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                effectPanel.setVisibility(View.VISIBLE);
                effectIcon.setVisibility(View.GONE);
                effectSelectedIcon.setVisibility(View.VISIBLE);
                effectLabel.setTextColor(Color.parseColor("#05ffab"));


            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirrors showOverlayPanel for the emoji row, whose set thumbnails open stickerGrid.
     */
    private void showEmojiPanel() {

        emojiPanel.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                emojiPanel.setVisibility(View.VISIBLE);
                emojiIcon.setVisibility(View.GONE);
                emojiSelectedIcon.setVisibility(View.VISIBLE);
                emojiLabel.setTextColor(Color.parseColor("#05ffab"));

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }




    /**
     * Runs before a sticker is added from the cap row or the sticker grid. It closes the grid,
     * ends touch handling on stickerView, and slides up any panel still VISIBLE. The cap row is
     * judged by its selected icon: only its icons and label are reset, and capPanel's visibility
     * is left as is.
     */
    public void hideAllPanels() {
        stickerGrid.setVisibility(View.GONE);
        stickerView.endTouch();
        if (overlayPanel.getVisibility() == View.VISIBLE) {
            hideOverlayPanel();
        }
        if (tattooPanel.getVisibility() == View.VISIBLE) {
            hideTattooPanel();
        }
        if (capSelectedIcon.getVisibility() == View.VISIBLE) {
            capIcon.setVisibility(View.VISIBLE);
            capSelectedIcon.setVisibility(View.GONE);
            capLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        if (effectPanel.getVisibility()==View.VISIBLE){
            hideEffectPanel();
        }
        if (emojiPanel.getVisibility()==View.VISIBLE){
            hideEmojiPanel();
        }
        if (textPanel.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        }
    }


    /**
     * Refills the shared fontNames list from assets/fonts in the order AssetManager.list returns.
     * On an IOException the list stays empty. It reads the assets field, so initViews must set
     * that field first.
     */
    public List<String> loadFontNames()
    {
        fontNames.clear();
        try {
            String[] files = assets.list("fonts");
            for (int i = 0; i < files.length; i++)
            {
                fontNames.add(files[i]);
            }
        } catch (IOException e) {
            Log.e("LLLLLL", e.getMessage());
        }
        return fontNames;
    }



    /**
     * Doesn't call super, so back never finishes the activity here directly. It resets the blend,
     * overlay and font indexes on the shared AppConfig to 0 and sets the pending action to finish
     * with no next class. The activity is the only argument passed to Global.showInterstitial, and
     * any exception is swallowed, leaving the screen open.
     */
    @Override
    public void onBackPressed() {


        try
        {
            exitRequested = true;

            AppConfig.selectedBlendIndex = 0;
            AppConfig.selectedOverlayIndex = 0;
            AppConfig.selectedFontIndex = 0;
            AppConfig.pendingAction = "finish";
            AppConfig.currentActivity = this;
            AppConfig.nextActivityClass = null;
            Global.showInterstitial(this);
        } catch (Exception e)
        {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs before the try, so every findViewById inside it sees this layout.
        setContentView(R.layout.activity_next);

        // Everything in onCreate, including initViews and the panel button listeners, runs inside
        // this try. An exception at any step closes the screen.
        try {
            new AdRequest.Builder().build();

            adRequest = new AdRequest.Builder().build();
            View adContainer = findViewById(R.id.lay_adview);
            // The banner AdView is built in code and added to lay_adview, which is cast to
            // LinearLayout. A different view type there would throw, and the catch below would
            // close the screen.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);

            adView.setAdUnitId(AppConfig.nativeAdUnitId);

            ((LinearLayout) adContainer).addView(adView);
            adView.loadAd(adRequest);

            backButton = (ImageView) findViewById(R.id.ivBack);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });

            getResources().getStringArray(R.array.font_array);
            getResources().getStringArray(R.array.font_array);

            // Not cancelable, and keeps the screen on while shown. The save flow itself shows
            // progress through AppConfig.showProgress.
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog.setCancelable(false);

            // StickerBtn keeps these lists in static fields, so they are emptied before initViews.
            // This screen then starts with no stickers.
            StickerBtn.stickers.clear();
            StickerBtn.stickerBitmaps.clear();
            StickerBtn.stickerBackup.clear();

            initViews();

            // Each tool button follows one pattern: slide up every other panel that is VISIBLE,
            // drop filterPanel without animation, then toggle its own panel. The toggle reads the
            // current visibility, so a panel in the middle of hiding still reads VISIBLE and is
            // hidden again.
            overlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)

                {

                    if (effectPanel.getVisibility()==View.VISIBLE){
                        hideEffectPanel();
                    }
                    if (emojiPanel.getVisibility()==View.VISIBLE){
                        hideEmojiPanel();
                    }
                    if (tattooPanel.getVisibility() == View.VISIBLE) {
                        hideTattooPanel();
                    }
                    if (textPanel.getVisibility() == View.VISIBLE) {
                        hideTextPanel();
                    }
                    if (capPanel.getVisibility() == View.VISIBLE) {
                        hideCapPanel();
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) { filterPanel.setVisibility(View.GONE);
                    }
                    if (overlayPanel.getVisibility() == View.VISIBLE) {
                        hideOverlayPanel();

                    } else {
                        // The lines below take effect at once. showOverlayPanel's onAnimationStart
                        // sets the same views again, with the green label, once the animation
                        // begins.
                        showOverlayPanel();
                        overlayPanel.setVisibility(View.VISIBLE);
                        overlayIcon.setVisibility(View.GONE);
                        overlaySelectedIcon.setVisibility(View.VISIBLE);
                        overlayLabel.setTextColor(Color.parseColor("#ffffff"));

                    }
                }
            });

            tattooButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlayPanel.getVisibility() == View.VISIBLE) {
                        hideOverlayPanel();
                    }
                    if (effectPanel.getVisibility()==View.VISIBLE){
                        hideEffectPanel();
                    }
                    if (emojiPanel.getVisibility()==View.VISIBLE){
                        hideEmojiPanel();
                    }
                    if (textPanel.getVisibility() == View.VISIBLE) {
                        hideTextPanel();
                    }
                    if (capPanel.getVisibility() == View.VISIBLE) {
                        hideCapPanel();
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) { filterPanel.setVisibility(View.GONE);
                    }

                    // The else-if only opens a panel that is GONE; an INVISIBLE panel is neither
                    // hidden nor shown. stickerView.endTouch runs before the panel opens.
                    if (tattooPanel.getVisibility() == View.VISIBLE) {

                        Log.e("Select Tattoo", "Is clicked ------------- If Visible");
                        hideTattooPanel();
                    }
                    else if (tattooPanel.getVisibility() == View.GONE) {
                        Log.e("Select Tatto", "Is clicked ------------- If Invisible");
                        stickerView.endTouch();
                        showTattooPanel();

                        tattooPanel.setVisibility(View.VISIBLE);
                        tattooIcon.setVisibility(View.GONE);
                        tattooSelectedIcon.setVisibility(View.VISIBLE);
                        tattooLabel.setTextColor(Color.parseColor("#ffffff"));

                    }
                }
            });
            capButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (overlayPanel.getVisibility() == View.VISIBLE) {
                        hideOverlayPanel();
                    }
                    if (effectPanel.getVisibility()==View.VISIBLE){
                        hideEffectPanel();
                    }
                    if (emojiPanel.getVisibility()==View.VISIBLE){
                        hideEmojiPanel();
                    }
                    if (textPanel.getVisibility() == View.VISIBLE) {
                        hideTextPanel();
                    }
                    if (tattooPanel.getVisibility() == View.VISIBLE) {
                        hideTattooPanel();
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) { filterPanel.setVisibility(View.GONE);
                    }
                    // The cap button closes stickerGrid here on both branches, since hideCapPanel
                    // doesn't.
                    if (capPanel.getVisibility() == View.VISIBLE) {
                        Log.e("Select Tattoo", "Is clicked ------------- If Visible");
                        stickerGrid.setVisibility(View.GONE);
                        hideCapPanel();
                    }
                    else if (capPanel.getVisibility() == View.GONE) {
                        Log.e("Select Tatto", "Is clicked ------------- If Invisible");
                        stickerView.endTouch();
                        showCapPanel();
                        stickerGrid.setVisibility(View.GONE);
                        capPanel.setVisibility(View.VISIBLE);
                        capIcon.setVisibility(View.GONE);
                        capSelectedIcon.setVisibility(View.VISIBLE);
                        capLabel.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            });
            effectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (overlayPanel.getVisibility() == View.VISIBLE) {
                        hideOverlayPanel();
                    }
                    if (emojiPanel.getVisibility()==View.VISIBLE){
                        hideEmojiPanel();
                    }
                    if (textPanel.getVisibility() == View.VISIBLE){
                        hideTextPanel();
                    }
                    if (tattooPanel.getVisibility() == View.VISIBLE) {
                        hideTattooPanel();
                    }
                    if (capPanel.getVisibility() == View.VISIBLE) { hideCapPanel();
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) { filterPanel.setVisibility(View.GONE);
                    }


                    // Runs on every tap, before the toggle, even when the panel is being closed,
                    // and builds a new FilterList and adapter each time. The callback installs the
                    // chosen filter and asks the view to render again.
                    FilterManager.setupFilterList(NextActivity.this, new FilterManager.OnFilterSelectedListener() {
                        @Override
                        public void onFilterSelected(GPUImageFilter filter) {
                            applyFilter(filter);
                            gpuImageView.requestRender();
                        }
                    });



                    if (effectPanel.getVisibility()==View.VISIBLE){
                        Log.e("Select Effect", "Is clicked ------------- If Visible");
                        hideEffectPanel();
                    }
                    else if (effectPanel.getVisibility()==View.GONE){
                        Log.e("Select Effect", "Is clicked ------------- If Invisible");
                        stickerView.endTouch();
                        showEffectPanel();
                        effectPanel.setVisibility(View.VISIBLE);
                        effectIcon.setVisibility(View.GONE);
                        effectSelectedIcon.setVisibility(View.VISIBLE);
                        effectLabel.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            });
            emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlayPanel.getVisibility() == View.VISIBLE) {
                        hideOverlayPanel();
                    }
                    if (effectPanel.getVisibility()==View.VISIBLE){
                        hideEffectPanel();
                    }
                    if (textPanel.getVisibility() == View.VISIBLE) {
                        hideTextPanel();
                    }
                    if (tattooPanel.getVisibility() == View.VISIBLE) {
                        hideTattooPanel();
                    }
                    if (capPanel.getVisibility() == View.VISIBLE) {
                        hideCapPanel();
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.setVisibility(View.GONE);
                    }

                    if (emojiPanel.getVisibility() == View.VISIBLE) {
                        Log.e("Select Emoji", "Is clicked ------------- If Visible");
                        hideEmojiPanel();
                    }
                    else if (emojiPanel.getVisibility()==View.GONE){
                        Log.e("Select Emoji", "Is clicked ------------- If Invisible");
                        stickerView.endTouch();
                        showEmojiPanel();
                        emojiPanel.setVisibility(View.VISIBLE);
                        emojiIcon.setVisibility(View.GONE);
                        emojiSelectedIcon.setVisibility(View.VISIBLE);
                        emojiLabel.setTextColor(Color.parseColor("#ffffff"));


                    }

                }
            });

            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlayPanel.getVisibility() == View.VISIBLE) {
                        hideOverlayPanel();
                    }
                    if (effectPanel.getVisibility()==View.VISIBLE){
                        hideEffectPanel();
                    }
                    if (emojiPanel.getVisibility()==View.VISIBLE){
                        hideEmojiPanel();
                    }
                    if (tattooPanel.getVisibility() == View.VISIBLE) {
                        hideTattooPanel();
                    }
                    if (capPanel.getVisibility() == View.VISIBLE) {
                        hideCapPanel();
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) { filterPanel.setVisibility(View.GONE);
                    }

                    // Checks GONE first, the reverse of the other buttons' order. The #949393
                    // label color set below is replaced when the show animation starts.
                    if (textPanel.getVisibility() == View.GONE) {

                        stickerView.endTouch();
                        showTextPanel();
                        textPanel.setVisibility(View.VISIBLE);
                        textIcon.setVisibility(View.GONE);
                        textSelectedIcon.setVisibility(View.VISIBLE);
                        textLabel.setTextColor(Color.parseColor("#949393"));

                    } else if (textPanel.getVisibility() == View.VISIBLE) {
                        hideTextPanel();
                    }
                }
            });

        } catch (Exception e)
        {
            // A half-wired screen is not shown: it closes, back to the editor.
            e.printStackTrace();
            finish();
        }


    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Ends touch handling on the sticker layer and puts the unfiltered picture into previewImage,
     * then starts SaveImageTask. The task replaces the preview with the captured frame when it
     * finishes.
     */
    public void saveImage(View view) {
        stickerView.endTouch();

        previewImage.setImageBitmap(AppConfig.loadedBitmap);
        new SaveImageTask().execute();

    }

    /**
     * Captures the filtered frame off the UI thread, then composes and writes the final image back
     * on the UI thread in onPostExecute. The String result is always null.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String>
    {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppConfig.showProgress(NextActivity.this, true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // capture waits for the GL thread to hand back the frame, which is why it runs here.
            // If it is interrupted, bitmap stays null and the preview is set to null.
            try { bitmap = gpuImageView.capture(); } catch (InterruptedException e) { e.printStackTrace(); }
            return null;
        }



        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try
            {
                previewImage.setImageBitmap(bitmap);
                finalBitmap = null;
                // Enabling the drawing cache lets getDrawingCache below return a bitmap of
                // mainLayout as drawn, at the size initViews gave it.
                mainLayout.setDrawingCacheEnabled(true);

                // With at least one sticker, StickerBtn composes them onto the layout cache.
                // Otherwise the GPUImage filter is applied to the cache bitmap directly.
                if (stickerView.getTotalSize() > 0)
                {

                    finalBitmap = stickerView.renderWithStickers(mainLayout.getDrawingCache());

                }
                else
                {
                    finalBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied(mainLayout.getDrawingCache());

                }

                Log.e("Save final : ", " width : " + finalBitmap.getWidth() + " height : " + finalBitmap.getHeight());

                try
                {
                    AppConfig.showProgress(NextActivity.this, false);

                    // Saves go into a folder named after the app, at the root of external storage.
                    // mkdirs creates it and any missing parents on the first save.
                    saveFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                    if (!saveFolder.exists())
                    {
                        saveFolder.mkdirs();
                    }

                    // The name comes from the millisecond clock, so two saves at least a
                    // millisecond apart get distinct files.
                    fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    savedFile = new File(saveFolder.getAbsolutePath() + "/" + fileName);
                    Log.e("path...", "" + savedFile.getAbsolutePath());

                    FileOutputStream outStream = null;
                    try
                    {
                        outStream = new FileOutputStream(savedFile);
                        // Written with PNG compression; PNG is lossless and ignores the quality
                        // value of 100.
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.close();
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        // Only FileNotFoundException shows this toast and returns. An IOException
                        // from close goes to the catch below without a toast.
                        Toast.makeText(NextActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Asks the media scanner to index the new file so other apps can list it. The
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(NextActivity.this, new String[]{savedFile.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    Toast.makeText(NextActivity.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();

                    // The saved path and the SaveActivity target are left on AppConfig before
                    // Global.showInterstitial, which receives only this activity.
                    AppConfig.imageSaveLocation = saveFolder.getAbsolutePath() + "/" + fileName;
                    AppConfig.pendingAction = "finish";
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The file is decoded again only to log its size. If decoding returns null,
                    // the log line throws and the inner catch skips the interstitial step.
                    Bitmap savedBitmap = BitmapFactory.decodeFile(saveFolder.getAbsolutePath() + "/" + fileName, options);
                    Log.e("Save : ", " width : " + savedBitmap.getWidth() + " height : " + savedBitmap.getHeight());

                    AppConfig.currentActivity = NextActivity.this;
                    AppConfig.nextActivityClass = SaveActivity.class;
                    Global.showInterstitial(NextActivity.this);


                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            } catch (Exception e)
            {
                Log.e("Error Parsing Result", " : Login " + e);
            }
        }
    }


    /**
     * Static helper holding the filter catalogue. setupFilterList fills filterList and installs
     * thumbnails on effectList, and createFilter builds a GPUImage filter for a FilterType.
     * IntensityController maps a 0 to 100 value onto one parameter of the filter it wraps.
     */
    public static class FilterManager {

        /**
         * Replaced on each setupFilterList call. Thumbnail clicks read it when they fire, so they
         * always use the latest list.
         */
        static FilterList filterList;

        /**
         * Instantiates a two-input blend filter through its no-argument constructor and gives it
         * the launcher icon as the second image. Any reflection failure is printed and null is
         * returned.
         */
        private static GPUImageFilter createBlendFilter(Context pContext, Class<? extends GPUImageTwoInputFilter> pFilterClass) {
            try {
                GPUImageTwoInputFilter filter = pFilterClass.newInstance();
                Bitmap bitmap = BitmapFactory.decodeResource(pContext.getResources(), R.mipmap.ic_launcher);
                filter.setBitmap(bitmap);
                return filter;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        public interface OnFilterSelectedListener {
            void onFilterSelected(GPUImageFilter filter);
        }

        /**
         * Names and types are added in pairs, so position i in names, types and filterThumbIds all
         * describe one filter. The first 18 run from Normal through Xproll, and the next 19 from
         * Grayscale through Lookup.
         */
        public static void setupFilterList(Context pContext, OnFilterSelectedListener selectionListener){
            filterList = new FilterList();
            filterList.addFilter("Normal", FilterType.OPACITY);
            filterList.addFilter("1977", FilterType.I_1977);
            filterList.addFilter("Amaro", FilterType.I_AMARO);
            filterList.addFilter("Brannan", FilterType.I_BRANNAN);
            filterList.addFilter("Earlybird", FilterType.I_EARLYBIRD);
            filterList.addFilter("Hefe", FilterType.I_HEFE);
            filterList.addFilter("Hudson", FilterType.I_HUDSON);
            filterList.addFilter("Inkwell", FilterType.I_INKWELL);
            filterList.addFilter("Lomo", FilterType.I_LOMO);
            filterList.addFilter("LordKelvin", FilterType.I_LORDKELVIN);
            filterList.addFilter("Nashville", FilterType.I_NASHVILLE);
            filterList.addFilter("Rise", FilterType.I_RISE);
            filterList.addFilter("Sierra", FilterType.I_SIERRA);
            filterList.addFilter("sutro", FilterType.I_SUTRO);
            filterList.addFilter("Toaster", FilterType.I_TOASTER);
            filterList.addFilter("Valencia", FilterType.I_VALENCIA);
            filterList.addFilter("Walden", FilterType.I_WALDEN);
            filterList.addFilter("Xproll", FilterType.I_XPROII);


            filterList.addFilter("Grayscale", FilterType.GRAYSCALE);
            filterList.addFilter("Sharpness", FilterType.SHARPEN);
            filterList.addFilter("Invert", FilterType.INVERT);
            filterList.addFilter("Hue", FilterType.HUE);
            filterList.addFilter("Contrast", FilterType.CONTRAST);
            filterList.addFilter("Gamma", FilterType.GAMMA);
            filterList.addFilter("Brightness", FilterType.BRIGHTNESS);
            filterList.addFilter("Sepia", FilterType.SEPIA);
            filterList.addFilter("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION);
            filterList.addFilter("Posterize", FilterType.POSTERIZE);
            filterList.addFilter("Grouped filters", FilterType.FILTER_GROUP);
            filterList.addFilter("Saturation", FilterType.SATURATION);
            filterList.addFilter("Exposure", FilterType.EXPOSURE);
            filterList.addFilter("Highlight Shadow", FilterType.HIGHLIGHT_SHADOW);
            filterList.addFilter("Monochrome", FilterType.MONOCHROME);
            filterList.addFilter("RGB", FilterType.RGB);
            filterList.addFilter("Vignette", FilterType.VIGNETTE);
            filterList.addFilter("ToneCurve", FilterType.TONE_CURVE);
            filterList.addFilter("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);

            // names is copied into an array and wrapped as a fixed-size list for the adapter.
            // effectList is the activity's static field, so initViews must have run first.
            FilterThumbAdapter adapter = new FilterThumbAdapter(pContext, Arrays.asList(filterList.names.toArray(new String[filterList.names.size()])), selectionListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(pContext, LinearLayoutManager.HORIZONTAL, false);
            effectList.setLayoutManager(layoutManager);
            effectList.setAdapter(adapter);

        }



        /**
         * Two parallel lists. In this code addFilter is their only writer, which keeps them at
         * equal length and index-aligned.
         */
        private static class FilterList {
            public List<String> names = new LinkedList<>();
            public List<FilterType> types = new LinkedList<>();
            public void addFilter(String pName, FilterType pType) {
                names.add(pName);
                types.add(pType);
            }
        }

        /**
         * Returns a fresh filter on each call, with fixed starting values such as contrast 2.0,
         * gamma 2.0, brightness 1.5 and hue 90. Every FilterType has a case, so the default throw
         * is reached only if a constant is added without one. The tone curve reads a raw resource,
         * and the lookup filter decodes a drawable as its second input.
         */
        private static GPUImageFilter createFilter(Context pContext, FilterType pType) {
            switch (pType) {
                case CONTRAST:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter(2.0f);
                case GRAYSCALE:
                    return new GPUImageGrayscaleFilter();
                case SHARPEN:
                    GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                    sharpness.setSharpness(2.0f);
                    return sharpness;
                case SEPIA:
                    return new GPUImageSepiaToneFilter();
                case SOBEL_EDGE_DETECTION:
                    return new GPUImageSobelEdgeDetectionFilter();
                case THREE_X_THREE_CONVOLUTION:
                    jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter convolution = new jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter();
                    // The kernel responds to left-to-right intensity change: the left column is
                    // weighted -1, -2, -1 and the right column 1, 2, 1.
                    convolution.setConvolutionKernel(new float[]{
                            -1.0f, 0.0f, 1.0f,
                            -2.0f, 0.0f, 2.0f,
                            -1.0f, 0.0f, 1.0f
                    });
                    return convolution;
                case EMBOSS:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter();
                case POSTERIZE:
                    return new GPUImagePosterizeFilter();
                case GAMMA:
                    return new GPUImageGammaFilter(2.0f);
                case BRIGHTNESS:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter(1.5f);
                case INVERT:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter();
                case HUE:
                    return new GPUImageHueFilter(90.0f);
                case PIXELATION:
                    return new GPUImagePixelationFilter();
                case SATURATION:
                    return new GPUImageSaturationFilter(1.0f);
                case EXPOSURE:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter(0.0f);
                case HIGHLIGHT_SHADOW:
                    return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                case MONOCHROME:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                case OPACITY:
                    return new jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter(1.0f);
                case RGB:
                    return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
                case WHITE_BALANCE:
                    return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                case VIGNETTE:
                    PointF centerPoint = new PointF();
                    centerPoint.x = 0.5f;
                    centerPoint.y = 0.5f;
                    return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                case TONE_CURVE:
                    GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                    toneCurve.setFromCurveFileInputStream(pContext.getResources().openRawResource(R.raw.tone_cuver_sample));
                    return toneCurve;
                case BLEND_COLOR_BURN:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter.class);
                case BLEND_COLOR_DODGE:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter.class);
                case BLEND_DARKEN:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter.class);
                case BLEND_DIFFERENCE:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter.class);
                case BLEND_DISSOLVE:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter.class);
                case BLEND_EXCLUSION:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter.class);
                case BLEND_SOURCE_OVER:
                    return createBlendFilter(pContext, GPUImageSourceOverBlendFilter.class);
                case BLEND_HARD_LIGHT:
                    return createBlendFilter(pContext, GPUImageHardLightBlendFilter.class);
                case BLEND_LIGHTEN:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter.class);
                case BLEND_ADD:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter.class);
                case BLEND_DIVIDE:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter.class);
                case BLEND_MULTIPLY:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter.class);
                case BLEND_OVERLAY:
                    return createBlendFilter(pContext, GPUImageOverlayBlendFilter.class);
                case BLEND_SCREEN:
                    return createBlendFilter(pContext, GPUImageScreenBlendFilter.class);
                case BLEND_ALPHA:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter.class);
                case BLEND_COLOR:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter.class);
                case BLEND_HUE:
                    return createBlendFilter(pContext, GPUImageHueBlendFilter.class);
                case BLEND_SATURATION:
                    return createBlendFilter(pContext, GPUImageSaturationBlendFilter.class);
                case BLEND_LUMINOSITY:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter.class);
                case BLEND_LINEAR_BURN:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter.class);
                case BLEND_SOFT_LIGHT:
                    return createBlendFilter(pContext, GPUImageSoftLightBlendFilter.class);
                case BLEND_SUBTRACT:
                    return createBlendFilter(pContext, GPUImageSubtractBlendFilter.class);
                case BLEND_CHROMA_KEY:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter.class);
                case BLEND_NORMAL:
                    return createBlendFilter(pContext, jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter.class);
                case I_1977:
                    return new Filter1977(pContext);
                case I_AMARO:
                    return new FilterAmaro(pContext);
                case I_BRANNAN:
                    return new FilterBrannan(pContext);
                case I_EARLYBIRD:
                    return new FilterEarlybird(pContext);
                case I_HEFE:
                    return new FilterHefe(pContext);
                case I_HUDSON:
                    return new FilterHudson(pContext);
                case I_INKWELL:
                    return new FilterInkwell(pContext);
                case I_LOMO:
                    return new FilterLomo(pContext);
                case I_LORDKELVIN:
                    return new FilterLordKelvin(pContext);
                case I_NASHVILLE:
                    return new FilterNashville(pContext);
                case I_RISE:
                    return new FilterRise(pContext);
                case I_SIERRA:
                    return new FilterSierra(pContext);
                case I_SUTRO:
                    return new FilterSutro(pContext);
                case I_TOASTER:
                    return new FilterToaster(pContext);
                case I_VALENCIA:
                    return new FilterValencia(pContext);
                case I_WALDEN:
                    return new FilterWalden(pContext);
                case I_XPROII:
                    return new FilterXpro(pContext);
                case FILTER_GROUP:
                    // GPUImageFilterGroup runs its filters in list order: contrast, then
                    // directional Sobel edges, then grayscale.
                    List<GPUImageFilter> filters = new LinkedList<>();
                    filters.add(new jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter());
                    filters.add(new jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter());
                    filters.add(new GPUImageGrayscaleFilter());
                    return new GPUImageFilterGroup(filters);
                case LOOKUP_AMATORKA:
                    GPUImageTwoInputFilter lookupFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter();
                    Bitmap bitmap = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.lookup);
                    lookupFilter.setBitmap(bitmap);
                    return lookupFilter;
                default:
                    throw new IllegalStateException("No filter of that type!");
            }

        }

        /**
         * Binds thumbnail i from filterThumbIds to name i. A tap builds a new filter through
         * createFilter and hands it to the listener, which calls applyFilter.
         */
        public static class FilterThumbAdapter extends RecyclerView.Adapter<FilterThumbAdapter.FilterThumbHolder> {

            public List<String> names;
            public Context context;
            OnFilterSelectedListener listener;


            public FilterThumbAdapter(Context context, List<String> names, OnFilterSelectedListener listener) {
                this.context = context;
                this.names = names;
                this.listener = listener;
            }

            @Override
            public int getItemCount() {

                return names.size();
            }


            public class FilterThumbHolder extends RecyclerView.ViewHolder {

                public ImageView thumb;
                public TextView label;

                public FilterThumbHolder(View v) {
                    super(v);
                    thumb = (ImageView) v.findViewById(R.id.img_frame_1);
                    label = (TextView) v.findViewById(R.id.filter_name);
                    label.setVisibility(View.VISIBLE);


                }
            }



            @Override
            public void onBindViewHolder(final FilterThumbHolder holder, final int position) {
                holder.thumb.setId(position);
                holder.label.setId(position);
                holder.thumb.setImageResource(filterThumbIds[position]);
                holder.label.setText(names.get(position));

                System.err.println(names.get(position));
                holder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 is Normal, an opacity filter at 1.0, and gets no default
                        // intensity. Other positions pass their name to applyIntensityByName when
                        // a controller exists, then request a render so the new value shows.
                        if (position == 0) {
                            listener.onFilterSelected(FilterManager.createFilter(context, filterList.types.get(0)));
                        }
                        else {
                            listener.onFilterSelected(FilterManager.createFilter(context, filterList.types.get(position)));
                            if (filterController != null)
                                FilterManager.applyIntensityByName(names.get(position));
                            gpuImageView.requestRender();
                        }
                    }
                });
            }

            @Override
            public FilterThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                View view = inflater.inflate(R.layout.frame_recycler_item, parent, false);

                return new FilterThumbAdapter.FilterThumbHolder(view);
            }
        }


        static void applyIntensityByName(String pName) {
            applyDefaultIntensity(pName);
        }

        /**
         * Sets a starting value per name, replacing the value createFilter chose. Brightness 65
         * maps to -1 + 2 x 0.65 = 0.3, Sharpness 40 to -0.8, and Hue 50 to 180. Names not listed,
         * including the first 18 entries, get 0, which has an effect only when the controller
         * holds an adjuster.
         */
        private static void applyDefaultIntensity(String pName)
        {
            switch (pName) {
                case "Sharpness":
                    filterController.setIntensity(40);
                    break;
                case "Hue":
                case "Gamma":
                case "Exposure":
                case "Vignette":
                    filterController.setIntensity(50);
                    break;
                case "Contrast":
                case "Sepia":
                case "Sobel Edge Detection":
                case "Saturation":
                case "Monochrome":
                    filterController.setIntensity(100);
                    break;
                case "Brightness":
                    filterController.setIntensity(65);
                    break;
                // At 0, Posterize gets 1 color level, Highlight Shadow sets both shadows and
                // highlights to 0, and RGB sets red to 0.
                case "Posterize":
                case "Highlight Shadow":
                case "RGB":
                default:
                    filterController.setIntensity(0);
                    break;
            }
        }

        /**
         * Wraps one filter and picks an adjuster by runtime type. For a filter that matches none
         * of the checks, adjuster stays null and setIntensity does nothing. The checks run top to
         * bottom and the first instanceof match wins, which matters when one listed class extends
         * another.
         */
        public static class IntensityController {
            private final IntensityAdjuster<? extends GPUImageFilter> adjuster;

            public void setIntensity(int pProgress) {
                if (adjuster != null) adjuster.setIntensity(pProgress);
            }

            public IntensityController(GPUImageFilter pFilter) {
                IntensityAdjuster<?> intensityAdjuster = null;
                if (pFilter instanceof GPUImageSharpenFilter) {
                    intensityAdjuster = new SharpenAdjuster();
                } else if (pFilter instanceof GPUImageSepiaToneFilter) {
                    intensityAdjuster = new SepiaAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter) {
                    intensityAdjuster = new ContrastAdjuster();
                } else if (pFilter instanceof GPUImageGammaFilter) {
                    intensityAdjuster = new GammaAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter) {
                    intensityAdjuster = new BrightnessAdjuster();
                } else if (pFilter instanceof GPUImageSobelEdgeDetectionFilter) {
                    intensityAdjuster = new SobelAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter) {
                    intensityAdjuster = new TextureSampling3x3Adjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter) {
                    intensityAdjuster = new EmbossAdjuster();
                } else if (pFilter instanceof GPUImageHueFilter) {
                    intensityAdjuster = new HueAdjuster();
                } else if (pFilter instanceof GPUImagePosterizeFilter) {
                    intensityAdjuster = new PosterizeAdjuster();
                } else if (pFilter instanceof GPUImagePixelationFilter) {
                    intensityAdjuster = new PixelationAdjuster();
                } else if (pFilter instanceof GPUImageSaturationFilter) {
                    intensityAdjuster = new SaturationAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter) {
                    intensityAdjuster = new ExposureAdjuster();
                } else if (pFilter instanceof GPUImageHighlightShadowFilter) {
                    intensityAdjuster = new HighlightShadowAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter) {
                    intensityAdjuster = new MonochromeAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter) {
                    intensityAdjuster = new OpacityAdjuster();
                } else if (pFilter instanceof GPUImageRGBFilter) {
                    intensityAdjuster = new RgbAdjuster();
                } else if (pFilter instanceof GPUImageWhiteBalanceFilter) {
                    intensityAdjuster = new WhiteBalanceAdjuster();
                } else if (pFilter instanceof GPUImageVignetteFilter) {
                    intensityAdjuster = new VignetteAdjuster();
                } else if (pFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter) {
                    intensityAdjuster = new DissolveAdjuster();
                }
                if (intensityAdjuster != null) {
                    intensityAdjuster.bindFilter(pFilter);
                }
                adjuster = intensityAdjuster;
            }

            /**
             * bindFilter's cast to T is unchecked because of erasure. A wrong filter type would
             * surface as a ClassCastException when a subclass reads getFilter into its concrete
             * type, not at bind time.
             */
            private abstract class IntensityAdjuster<T extends GPUImageFilter> {

                private T filter;

                public IntensityAdjuster<T> bindFilter(GPUImageFilter pFilter) {
                    filter = (T) pFilter;
                    return this;
                }

                public T getFilter() {
                    return filter;
                }

                public abstract void setIntensity(int pProgress);

                /**
                 * @param pInput input value to map, 0 to 100
                 * @param pRangeStart lower bound of range
                 * @param pRangeEnd upper bound of range
                 * @return a value that can be used with filters
                 */
                protected float mapRangeFloat(int pInput, float pRangeStart, float pRangeEnd) {
                    // Linear map: 0 gives the start, 100 the end and 50 the midpoint. For -1 to 1,
                    // an input of 65 gives 2 x 65 / 100 - 1 = 0.3. Inputs outside 0 to 100
                    // extrapolate past the range.
                    float range = pRangeEnd - pRangeStart;
                    return range * pInput / 100.0f + pRangeStart;
                }

                protected int mapRangeInt(int pInput, int pRangeStart, int pRangeEnd) {
                    // Integer math truncates. For 1 to 50, an input of 50 gives 49 x 50 / 100 =
                    // 24, plus 1, so 25 rather than 25.5. Multiplying before dividing keeps
                    // precision.
                    int range = pRangeEnd - pRangeStart;
                    return range * pInput / 100 + pRangeStart;

                }

            }


            /**
             * Each adjuster below maps progress 0 to 100 onto one filter parameter; only the
             * parameter and its range differ. For Dissolve, the mix runs 0 to 1.
             */
            private class DissolveAdjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter filter = getFilter();
                    filter.setMix(mapRangeFloat(pProgress, 0, 1));
                }

            }

            /**
             * Only the vignette start moves, from 0 to 1. The end stays at the 0.75 from
             * createFilter, so the default 50 gives a start of 0.5.
             */
            private class VignetteAdjuster extends IntensityAdjuster<GPUImageVignetteFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageVignetteFilter filter = getFilter();
                    filter.setVignetteStart(mapRangeFloat(pProgress, 0, 1));
                }

            }

            /**
             * Temperature runs 2000 to 8000, so 50 gives 5000, the value createFilter starts with.
             */
            private class WhiteBalanceAdjuster extends IntensityAdjuster<GPUImageWhiteBalanceFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageWhiteBalanceFilter filter = getFilter();
                    filter.setTemperature(mapRangeFloat(pProgress, 2000.0f, 8000.0f));
                }

            }

            /**
             * Only the red channel follows progress; green and blue stay at the 1.0 from
             * createFilter.
             */
            private class RgbAdjuster extends IntensityAdjuster<GPUImageRGBFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageRGBFilter filter = getFilter();
                    filter.setRed(mapRangeFloat(pProgress, 0, 1));
                }

            }

            /**
             * 100 gives full opacity, the value createFilter sets for Normal.
             */
            private class OpacityAdjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter filter = getFilter();
                    filter.setOpacity(mapRangeFloat(pProgress, 0, 1));
                }

            }

            /**
             * Intensity runs 0 to 1, so the default 100 keeps the full 1.0 from createFilter.
             */
            private class MonochromeAdjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter>{

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter filter = getFilter();
                    filter.setIntensity(mapRangeFloat(pProgress, 0, 1));
                }

            }

            /**
             * Shadows and highlights move together on one 0 to 1 scale. The default 0 sets both to
             * 0.
             */
            private class HighlightShadowAdjuster extends IntensityAdjuster<GPUImageHighlightShadowFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageHighlightShadowFilter filter = getFilter();
                    filter.setShadows(mapRangeFloat(pProgress, 0, 1));
                    filter.setHighlights(mapRangeFloat(pProgress, 0, 1));
                }

            }

            /**
             * Exposure runs -10 to 10, so the default 50 gives 0, matching createFilter.
             */
            private class ExposureAdjuster extends
                    IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter filter = getFilter();
                    filter.setExposure(mapRangeFloat(pProgress, -10, 10));
                }

            }

            /**
             * Saturation runs 0 to 2. An input of 50 keeps 1.0, and the default 100 doubles it to
             * 2.0.
             */
            private class SaturationAdjuster extends IntensityAdjuster<GPUImageSaturationFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageSaturationFilter filter = getFilter();
                    filter.setSaturation(mapRangeFloat(pProgress, 0.0f, 2.0f));
                }

            }

            /**
             * Line size runs 0 to 5. This branch matches any subclass of the 3x3 sampling filter
             * that the checks above it didn't catch.
             */
            private class TextureSampling3x3Adjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter filter = getFilter();
                    filter.setLineSize(mapRangeFloat(pProgress, 0.0f, 5.0f));
                }

            }

            /**
             * Color levels run 1 to 50 through mapRangeInt's truncating math.
             */
            private class PosterizeAdjuster extends IntensityAdjuster<GPUImagePosterizeFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImagePosterizeFilter filter = getFilter();
                    filter.setColorLevels(mapRangeInt(pProgress, 1, 50));
                }

            }

            /**
             * Intensity runs 0 to 4, so an input of 25 gives 1.0.
             */
            private class EmbossAdjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter filter = getFilter();
                    filter.setIntensity(mapRangeFloat(pProgress, 0.0f, 4.0f));
                }

            }

            /**
             * Line size runs 0 to 5, and the default 100 gives 5.0.
             */
            private class SobelAdjuster extends IntensityAdjuster<GPUImageSobelEdgeDetectionFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageSobelEdgeDetectionFilter filter = getFilter();
                    filter.setLineSize(mapRangeFloat(pProgress, 0.0f, 5.0f));
                }

            }

            /**
             * Intensity runs 0 to 2, and the default 100 gives 2.0.
             */
            private class SepiaAdjuster extends IntensityAdjuster<GPUImageSepiaToneFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageSepiaToneFilter filter = getFilter();
                    filter.setIntensity(mapRangeFloat(pProgress, 0.0f, 2.0f));
                }

            }

            /**
             * Brightness runs -1 to 1, so 50 is 0 and the default 65 is 0.3.
             */
            private class BrightnessAdjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter filter = getFilter();
                    filter.setBrightness(mapRangeFloat(pProgress, -1.0f, 1.0f));
                }

            }

            /**
             * Gamma runs 0 to 3, so the default 50 gives 1.5, below the 2.0 from createFilter.
             */
            private class GammaAdjuster extends IntensityAdjuster<GPUImageGammaFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageGammaFilter filter = getFilter();
                    filter.setGamma(mapRangeFloat(pProgress, 0.0f, 3.0f));
                }

            }

            /**
             * Contrast runs 0 to 2, and the default 100 gives 2.0, the same as createFilter's.
             */
            private class ContrastAdjuster extends IntensityAdjuster<jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter filter = getFilter();
                    filter.setContrast(mapRangeFloat(pProgress, 0.0f, 2.0f));
                }

            }

            /**
             * Hue runs 0 to 360 degrees, so the default 50 gives 180.
             */
            private class HueAdjuster extends IntensityAdjuster<GPUImageHueFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageHueFilter filter = getFilter();
                    filter.setHue(mapRangeFloat(pProgress, 0.0f, 360.0f));
                }

            }

            /**
             * Pixel size runs 1 to 100, so an input of 50 gives 50.5.
             */
            private class PixelationAdjuster extends IntensityAdjuster<GPUImagePixelationFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImagePixelationFilter filter = getFilter();
                    filter.setPixel(mapRangeFloat(pProgress, 1.0f, 100.0f));
                }

            }

            /**
             * Sharpness runs -4 to 4, so the default 40 gives -0.8 and 50 gives 0.
             */
            private class SharpenAdjuster extends IntensityAdjuster<GPUImageSharpenFilter> {

                @Override
                public void setIntensity(int pProgress) {
                    GPUImageSharpenFilter filter = getFilter();
                    filter.setSharpness(mapRangeFloat(pProgress, -4.0f, 4.0f));
                }

            }
        }

        /**
         * Lists more types than setupFilterList uses, and createFilter has a case for each
         * constant. The order here doesn't matter, because filters are found by position in
         * FilterList, not by ordinal.
         */
        private enum FilterType {
            CONTRAST,
            GRAYSCALE,
            SHARPEN,
            SEPIA,
            SOBEL_EDGE_DETECTION,
            THREE_X_THREE_CONVOLUTION,
            FILTER_GROUP,
            EMBOSS,
            POSTERIZE,
            GAMMA,
            BRIGHTNESS,
            INVERT,
            HUE,
            PIXELATION,
            SATURATION,
            EXPOSURE,
            HIGHLIGHT_SHADOW,
            MONOCHROME,
            OPACITY,
            RGB,
            WHITE_BALANCE,
            VIGNETTE,
            TONE_CURVE,
            BLEND_COLOR_BURN,
            BLEND_COLOR_DODGE,
            BLEND_DARKEN,
            BLEND_DIFFERENCE,
            BLEND_DISSOLVE,
            BLEND_EXCLUSION,
            BLEND_SOURCE_OVER,
            BLEND_HARD_LIGHT,
            BLEND_LIGHTEN,
            BLEND_ADD,
            BLEND_DIVIDE,
            BLEND_MULTIPLY,
            BLEND_OVERLAY,
            BLEND_SCREEN,
            BLEND_ALPHA,
            BLEND_COLOR,
            BLEND_HUE,
            BLEND_SATURATION,
            BLEND_LUMINOSITY,
            BLEND_LINEAR_BURN,
            BLEND_SOFT_LIGHT,
            BLEND_SUBTRACT,
            BLEND_CHROMA_KEY,
            BLEND_NORMAL,
            LOOKUP_AMATORKA,
            I_1977,
            I_AMARO,
            I_BRANNAN,
            I_EARLYBIRD,
            I_HEFE,
            I_HUDSON,
            I_INKWELL,
            I_LOMO,
            I_LORDKELVIN,
            I_NASHVILLE,
            I_RISE,
            I_SIERRA,
            I_SUTRO,
            I_TOASTER,
            I_VALENCIA,
            I_WALDEN,
            I_XPROII
        }

    }

    /**
     * Shows itemCount assets from one numbered assets folder, starting at 0.png. A tap closes open
     * panels and adds the full-size asset to stickerView, and selectedIndex records the last tap.
     */
    private class StickerAdapter  extends RecyclerView.Adapter<StickerAdapter.StickerHolder>
    {
        int selectedIndex;
        Context context;
        int itemCount;
        int assetFolder;


        public StickerAdapter(Context context,int itemCount,int assetFolder) {
            this.context = context;
            LayoutInflater.from(context);
            this.itemCount=itemCount;
            this.assetFolder=assetFolder;
        }

        @Override
        public int getItemCount() {

            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, final int position) {

            // Glide loads the thumbnail through the android_asset URI. A tap decodes the same file
            // through AssetManager with the folder-relative path.
            String filePath = "file:///android_asset/"+assetFolder+"/"+ position + ".png";
            com.bumptech.glide.Glide.with(NextActivity.this).load(filePath).into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllPanels();
                    selectedIndex = position;
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.addSticker(loadAssetBitmap(NextActivity.this, assetFolder+"/"+position+".png"), null);
                }
            });
        }



        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.sticker_item, null);
            return new StickerHolder(view);
        }

        public class StickerHolder extends RecyclerView.ViewHolder{
            ImageView image;

            public StickerHolder(@NonNull View view) {
                super(view);
                image=(ImageView)view.findViewById(R.id.imgSticker);

            }
        }

    }



    /**
     * Overlay thumbnails. The highlighted row is whichever position AppConfig.selectedOverlayIndex names,
     * so callers must notify after changing that index.
     */
    public class OverlayThumbAdapter extends RecyclerView.Adapter<OverlayThumbAdapter.OverlayThumbHolder> {

        private Context context;
        private List<Integer> overlayIds;

        public OverlayThumbAdapter(Context context, List<Integer> overlayIds) {
            this.context = context;
            this.overlayIds = overlayIds;
        }

        @Override
        public int getItemCount() {

            return overlayIds.size();
        }

        public class OverlayThumbHolder extends RecyclerView.ViewHolder {

            ImageView thumb;


            public OverlayThumbHolder(View v) {
                super(v);
                thumb = (ImageView) v.findViewById(R.id.img_thumb);


            }
        }

        @Override
        public void onBindViewHolder(@NonNull OverlayThumbHolder holder, final int position) {

            // Both branches set the background because holders are recycled. Without the null
            // branch, a reused row would keep an old border.
            if (position == AppConfig.selectedOverlayIndex) {
                holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.drawable_image_border));
            } else {
                holder.thumb.setBackground(null);
            }

            com.bumptech.glide.Glide.with(context).load(overlayIds.get(position)).into(holder.thumb);
        }

        @Override
        public OverlayThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.img_overlay_thumb, parent, false);

            return new OverlayThumbAdapter.OverlayThumbHolder(view);

        }
    }

    /**
     * Lists AppConfig.blendModeNames, and each row position is the index blendModeFor maps to a
     * PorterDuff mode. The selected row gets black text on overlayshap, the others white text on
     * selected_drawable. Both branches run, so recycled rows reset.
     */
    public class OverlayTypeAdapter extends RecyclerView.Adapter<OverlayTypeAdapter.OverlayTypeHolder> {

        private Context context;

        public OverlayTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {

            return AppConfig.blendModeNames.length;
        }

        public class OverlayTypeHolder extends RecyclerView.ViewHolder {

            TextView typeLabel;


            public OverlayTypeHolder(View v) {
                super(v);
                typeLabel = (TextView) v.findViewById(R.id.txt_type);
                typeLabel.setTypeface(boldFont);


            }
        }

        @Override
        public void onBindViewHolder(@NonNull OverlayTypeHolder holder, final int position) {

            if (position == AppConfig.selectedBlendIndex) {
                holder.typeLabel.setBackground(context.getResources().getDrawable(R.drawable.overlayshap));
                holder.typeLabel.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.typeLabel.setBackground(context.getResources().getDrawable(R.drawable.selected_drawable));
                holder.typeLabel.setTextColor(Color.parseColor("#ffffff"));
            }

            holder.typeLabel.setText(AppConfig.blendModeNames[position]);
        }

        @Override
        public OverlayTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.overlay_type_content, parent, false);

            return new OverlayTypeHolder(view);

        }
    }

    /**
     * Shares the fontNames list filled by loadFontNames. The black background marks the position
     * stored in AppConfig.selectedFontIndex.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

        private Context context;
        private List<String> fontNames;

        public FontAdapter(Context context, List<String> fontNames) {
            this.context = context;
            this.fontNames = fontNames;
        }

        @Override
        public int getItemCount() {

            return fontNames.size();
        }

        public class FontHolder extends RecyclerView.ViewHolder {

            TextView label;
            RelativeLayout background;

            public FontHolder(View v) {
                super(v);
                label = (TextView) v.findViewById(R.id.text_font_style);
                background = (RelativeLayout) v.findViewById(R.id.relative_back);


            }
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, final int position) {

            // Both background branches run so recycled rows lose an old highlight. A Typeface is
            // created from assets on each bind, so every row previews its own font.
            if (AppConfig.selectedFontIndex == position) {

                holder.background.setBackgroundColor(context.getResources().getColor(R.color.Black));
            } else {
                holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            Typeface typeface = Typeface.createFromAsset(NextActivity.this.getAssets(), "fonts/" + fontNames.get(position));
            holder.label.setTypeface(typeface);

        }

        @Override
        public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.fonts_content, parent, false);

            return new FontHolder(view);

        }
    }

    /**
     * GridView adapter for one opened set: count cells from asset folder assetFolder, files 0.png
     * to count - 1. Clicks are handled by a listener on each cell, so getItem and getItemId return
     * placeholders.
     */
    private class StickerGridAdapter extends BaseAdapter {

        int selectedIndex;
        Context context;
        LayoutInflater inflater;
        int count;
        int assetFolder;

        public StickerGridAdapter(Context context,int count ,int assetFolder) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.count=count;
            this.assetFolder=assetFolder;
            System.err.println("stId=="+assetFolder);

        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            StickerGridHolder holder = null;
            // The holder is kept in the view's tag for recycling. The click listener is replaced
            // on every getView, so a recycled cell adds the sticker for its current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sticker_item, parent, false);
                holder = new StickerGridHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.imgSticker);
                convertView.setTag(holder);
            } else {
                holder = (StickerGridHolder) convertView.getTag();
            }

            String filePath = "file:///android_asset/"+assetFolder+"/"+ position + ".png";
            com.bumptech.glide.Glide.with(NextActivity.this).load(filePath).into(holder.image);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllPanels();
                    selectedIndex = position;
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.addSticker(loadAssetBitmap(NextActivity.this, assetFolder+"/"+position+".png"), null);
                }
            });
            return convertView;
        }



        private class StickerGridHolder {
            ImageView image;

        }

    }

    /**
     * Rows are sticker sets. A tap opens stickerGrid with a new StickerGridAdapter over folder
     * position + 1, so the ninth set (position 8) opens folder 9 with 65 cells.
     */
    private class StickerSetAdapter extends RecyclerView.Adapter<StickerSetAdapter.StickerSetHolder> {

        ArrayList<Point> frames;

        public StickerSetAdapter(ArrayList<Point> frames) {
            this.frames = frames;
        }

        @Override
        public int getItemCount() {

            return this.frames.size();
        }

        final NextActivity getActivity() {
            return NextActivity.this;
        }

        public class StickerSetHolder extends RecyclerView.ViewHolder

        {
            public ImageView image;

            public StickerSetHolder(View v) {
                super(v);

                image = (ImageView) v.findViewById(R.id.img_frame_1);
                image.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(StickerSetHolder holder, final int position) {

            final Point p = this.frames.get(position);

            com.bumptech.glide.Glide.with(NextActivity.this).load(Integer.valueOf(p.x)).into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    stickerGrid.setVisibility(View.VISIBLE);

                    stickerGridAdapter = new StickerGridAdapter(getActivity(), p.y,position+1);
                    stickerGrid.setAdapter(stickerGridAdapter);
                    System.err.println(position+"   "+p.y+"  "+(position+1) );

                }
            });
        }

        @Override
        public StickerSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.frame_recycler_item, null);

            return new StickerSetHolder(view);


        }
    }

    /**
     * Same as StickerSetAdapter, but folders start at position + 16. Position 1 opens folder 17
     * with 12 cells.
     */
    private class EffectSetAdapter extends RecyclerView.Adapter<EffectSetAdapter.EffectSetHolder> {

        ArrayList<Size> effectFrames;

        public EffectSetAdapter(ArrayList<Size> effectFrames) {
            this.effectFrames = effectFrames;
        }

        @Override
        public int getItemCount() {

            return this.effectFrames.size();
        }

        final NextActivity getActivity() {
            return NextActivity.this;
        }

        public class EffectSetHolder extends RecyclerView.ViewHolder

        {
            public ImageView image;

            public EffectSetHolder(View v) {
                super(v);

                image = (ImageView) v.findViewById(R.id.img_frame_1);
                image.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(EffectSetHolder holder, final int position) {

            final Size p = this.effectFrames.get(position);

            com.bumptech.glide.Glide.with(NextActivity.this).load(Integer.valueOf(p.width)).into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerGrid.setVisibility(View.VISIBLE);

                    stickerGridAdapter = new StickerGridAdapter(getActivity(), p.height,position+15+1);
                    stickerGrid.setAdapter(stickerGridAdapter);

                }
            });
        }

        @Override
        public EffectSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.frame_recycler_item, null);

            return new EffectSetHolder(view);


        }
    }
}
