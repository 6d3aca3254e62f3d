/*
 * Fetches cross-promotion ad lists for splash, exit and interstitial screens from AdConfig.adsUrl,
 * keeps them in AdConfig's static lists and an AdDatabase, and shows the interstitial and exit
 * lists as full-screen dialogs. Constructing AdSource with a Context starts a FetchAdsTask that
 * calls fetchAds only while no list has loaded, and fills AdConfig's saved lists from the
 * database. fetchAds parses the response in splash, exit, interstitial order, rewrites each table
 * and sets loaded and ready flags. showInterstitial picks a random saved interstitial, and
 * showExitDialog reads the exit table into a shuffled grid. Clicks in either dialog go through
 * ClickReportTask to reportClick and then open a store page.
 */
package com.ralnovo.applibrery.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.library.core.R;
import ads.library.core.adapter.MoreAppsAdapter;
import ads.library.core.adapter.SplashAdapter;
import ads.library.core.database.AdDatabase;
import ads.library.core.model.AdItem;
import ads.library.core.util.AdConfig;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as an activity, whose onCreate sets a full-screen layout, and as a plain helper
 * built through AdSource(Context); the ad methods use only the Context or Activity passed to them,
 * never this instance as a window.
 */
public class AdSource extends AppCompatActivity {
    /**
     * Backs the exit dialog's grid; showExitDialog refills it from the exit table and shuffles it,
     * and the item click handler indexes this same list, so a tapped position matches what the
     * adapter shows.
     */
    private ArrayList<AdItem> moreApps = new ArrayList<>();
    /**
     * Scratch values written while parsing each JSON entry in fetchAds; only the AdItem built from
     * them is kept.
     */
    private int status,animated;
    /**
     * The two syncing flags are true only while fetchAds writes the matching table; splashReady
     * turns true once the splash table has been rewritten.
     */
    private boolean splashSyncing, exitSyncing, splashReady;
    private String androidId;
    /**
     * Parsing scratch strings for fetchAds, plus appLabel, the host app's label shown in the exit
     * dialog; only appLabel starts as an empty string, so it has a value even when the first
     * package lookup fails.
     */
    private String appId, appName, iconUrl, packageName, appLink, bannerUrl, shortDescription, appLabel = "";
    private Drawable appIcon;
    private InterstitialListener adListener;
    /**
     * interstitialReady and exitReady turn true in the constructor when the saved exit list was
     * empty, and again after fetchAds rewrites the matching table; interstitialSyncing is true
     * only during the interstitial table rewrite.
     */
    private boolean interstitialSyncing = false;
    private boolean interstitialReady = false;
    private boolean exitReady = false;
    private ExitListener exitListener;
    /**
     * Static, so all instances share it: each showExitDialog or showInterstitial call replaces it,
     * and dismissDialog acts on whichever dialog was built last. It is null until one of those
     * methods runs.
     */
    public static Dialog adDialog;
    private AdDatabase adDatabase;
    private ImageView appIconView, closeView, adIconView, bannerImage, installNowView;
    private TextView appNameView, descView;
    private Button closeButton, rateUsButton;
    private RecyclerView moreAppsRecycler;
    private MoreAppsAdapter exitAdapter;
    private SplashAdapter splashAdapter;

    /**
     * Lets Android create this class as an activity; it leaves adDatabase, androidId and the
     * AndroidNetworking setup untouched, which fetchAds and FetchAdsTask rely on.
     */
    public AdSource() {
    }

    /**
     * Prepares networking and the device id, may start the fetch, and fills AdConfig's saved lists
     * from the database. The fetch runs asynchronously, and the database read below does not wait
     * for it.
     */
    public AdSource(Context context) {
        adDatabase = new AdDatabase(context.getApplicationContext());
        AndroidNetworking.initialize(context.getApplicationContext());
        // ANDROID_ID is sent as deviceId in fetchAds and stored with each inserted row.
        androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Built on every call but executed only when the checks below pass; an AsyncTask can be
        // executed just once, so each constructor makes its own.
        AsyncTask<Void, Void, Void> fetchTask = new FetchAdsTask(context);
        // Ads are only fetched while none of the lists has been loaded yet
        if (!AdConfig.splashLoaded) {
            if (!AdConfig.interstitialLoaded) {
                if (!AdConfig.exitLoaded) {
                    fetchTask.execute();
                }
            }
        }
        // The saved lists are filled only once per process: while savedExitAds holds rows, later
        // instances skip the database read. With the exit table empty each instance reads again,
        // so the other two lists are emptied first. The readiness flags are set whether or not the
        // tables held any rows.
        if (AdConfig.savedExitAds.isEmpty()) {

            // Both flags are set before the reads, so isInterstitialReady and isExitReady report
            // true even when the tables turn out to be empty.
            interstitialReady = true;
            exitReady = true;
            // Only splash and interstitial need clearing here, since the exit list is empty by the
            // condition above.
            AdConfig.savedSplashAds.clear();
            AdConfig.savedInterstitialAds.clear();
            AdConfig.savedSplashAds.addAll(loadSplashAds(context));
            AdConfig.savedInterstitialAds.addAll(loadInterstitialAds(context));
            AdConfig.savedExitAds.addAll(loadMoreApps(context));

        }
    }


    /**
     * Reads every row of the splash table into new AdItem objects; an empty table gives an empty
     * list. Column 0 is not read, and columns 1 to 8 map in order to id, name, icon, package name,
     * app link, banner, short description and animated; status is not restored. Each call also
     * replaces adDatabase with a new AdDatabase.
     */
    public ArrayList<AdItem> loadSplashAds(Context context) {
        adDatabase = new AdDatabase(context.getApplicationContext());
        Cursor cursor = adDatabase.getSplashAds();
        ArrayList<AdItem> splashAds = new ArrayList<>();
        // getCount is checked first because the do-while reads the first row before testing
        // moveToNext, and an empty cursor has no first row to read.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AdItem adItem = new AdItem();
                adItem.setId(cursor.getString(1));
                adItem.setName(cursor.getString(2));
                adItem.setIcon(cursor.getString(3));
                adItem.setPackageName(cursor.getString(4));
                adItem.setAppLink(cursor.getString(5));
                adItem.setBanner(cursor.getString(6));
                adItem.setShortDescription(cursor.getString(7));
                adItem.setAnimated(cursor.getInt(8));
                splashAds.add(adItem);
                Log.e("LLL_List: ", adItem.getName());

            } while (cursor.moveToNext());
        }
        cursor.close();
        return splashAds;
    }

    /**
     * Same column mapping and empty-table result as loadSplashAds, for the interstitial table; the
     * constructor copies its result into AdConfig.savedInterstitialAds, which showInterstitial and
     * setAdListener read.
     */
    public ArrayList<AdItem> loadInterstitialAds(Context context) {
        adDatabase = new AdDatabase(context.getApplicationContext());
        Cursor cursor = adDatabase.getInterstitialAds();
        ArrayList<AdItem> interstitialAds = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AdItem adItem = new AdItem();
                adItem.setId(cursor.getString(1));
                adItem.setName(cursor.getString(2));
                adItem.setIcon(cursor.getString(3));
                adItem.setPackageName(cursor.getString(4));
                adItem.setAppLink(cursor.getString(5));
                adItem.setBanner(cursor.getString(6));
                adItem.setShortDescription(cursor.getString(7));
                adItem.setAnimated(cursor.getInt(8));
                interstitialAds.add(adItem);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return interstitialAds;
    }

    /**
     * Same column mapping as loadSplashAds, for the exit table; used by the constructor for
     * AdConfig.savedExitAds, by showExitDialog for the grid, and by fetchAds to test whether the
     * table is empty.
     */
    public ArrayList<AdItem> loadMoreApps(Context context) {
        adDatabase = new AdDatabase(context.getApplicationContext());
        Cursor cursor = adDatabase.getExitAds();
        ArrayList<AdItem> exitAds = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AdItem adItem = new AdItem();
                adItem.setId(cursor.getString(1));
                adItem.setName(cursor.getString(2));
                adItem.setIcon(cursor.getString(3));
                adItem.setPackageName(cursor.getString(4));
                adItem.setAppLink(cursor.getString(5));
                adItem.setBanner(cursor.getString(6));
                adItem.setShortDescription(cursor.getString(7));
                adItem.setAnimated(cursor.getInt(8));
                exitAds.add(adItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exitAds;
    }



    /**
     * Builds and shows an untitled, full-screen exit dialog holding the host app's icon and label,
     * a shuffled three-column grid of exit-table apps, a close button and a rate button. Leaving
     * through back or close ends this activity and those below it sharing its affinity via
     * finishAffinity.
     */
    public void showExitDialog(final Activity activity) {
        adDatabase = new AdDatabase(activity.getApplicationContext());
        // Theme_Light with no title and the fullscreen window flag makes the dialog cover the
        // whole screen.
        adDialog = new Dialog(activity, android.R.style.Theme_Light);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adDialog.setContentView(R.layout.dialoge_exit);
        Log.e("LLLLL", "LLLL");
        adDialog.show();
        try {
            // Reads the host app's own icon and label; on NameNotFoundException both keep their
            // earlier values, which on a first call are null for appIcon and the empty string for
            // appLabel.
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0);
            appIcon = activity.getPackageManager().getApplicationIcon(applicationInfo);
            appLabel = String.valueOf(activity.getPackageManager().getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LLL_error: ", "" + e.getMessage());
            e.printStackTrace();
        }
        // Returning true consumes every key, not only back, so the system never cancels the
        // dialog. Back dismisses it, calls onExit when an exit listener exists, and finishes this
        // activity together with the activities below it in the task that share its affinity.
        adDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    adDialog.dismiss();
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                    activity.finishAffinity();
                }
                return true;
            }
        });
        appIconView = adDialog.findViewById(R.id.img_appIcon);
        appNameView = adDialog.findViewById(R.id.tv_appName);
        moreAppsRecycler = adDialog.findViewById(R.id.more_app_recycler);
        // Three columns per row: seven apps show as rows of 3, 3 and 1.
        moreAppsRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        // Emptied first so repeated calls on one instance do not append a second copy of the
        // table.
        if (!moreApps.isEmpty()) {
            moreApps.clear();
        }
        moreApps.addAll(loadMoreApps(activity));
        // Shuffled in place before the adapter is built, so the click handler's position refers to
        // the order the grid shows.
        Collections.shuffle(moreApps);
        exitAdapter = new MoreAppsAdapter(moreApps, activity);
        // The adapter is built even for an empty list because the click listener below is attached
        // to it, but it is set on the RecyclerView only when there are apps to show.
        if (!moreApps.isEmpty()) {
            moreAppsRecycler.setAdapter(exitAdapter);
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        appIconView.setImageDrawable(appIcon);
        appNameView.setText(appLabel);
        // Each tap sends a click report tagged exit with the host package and the ad's id, then
        // opens the ad app's store page through a market URI.
        exitAdapter.setOnItemClickListener(new MoreAppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("LLLL_Data: ", moreApps.get(position).getId());
                new ClickReportTask(activity.getPackageName(), moreApps.get(position).getId(), "exit").execute();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + moreApps.get(position).getPackageName())));
            }
        });
        closeButton = adDialog.findViewById(R.id.btn_close);
        rateUsButton = adDialog.findViewById(R.id.btn_rate_us);
        // Runs the exit listener if present, finishes the activities sharing this affinity, then
        // dismisses the static dialog through dismissDialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
                activity.finishAffinity();
                dismissDialog();
            }
        });
        // Opens the host app's own store page; the dialog stays open.
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });


    }


    /**
     * Shows one random saved interstitial when AdConfig.savedInterstitialAds has entries. The
     * dialog is built and filled either way, but shown only when AdConfig.canShowAds allows it and
     * the stored interstitial status equals "1"; otherwise the listener hears onAdDismissed at the
     * end. With an empty list nothing is built and no callback fires.
     */
    public void showInterstitial(final Activity activity) {
        if (!AdConfig.savedInterstitialAds.isEmpty()) {
            Log.e("LLL_data: ", "" + AdConfig.savedInterstitialAds.size());
            adDialog = new Dialog(activity, android.R.style.Theme_Light);
            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            adDialog.setContentView(R.layout.dialog_full_screen_ad);
            // The status is the ad_interstitial value fetchAds saved from the response; any value
            // other than "1" keeps the dialog hidden.
            if (AdConfig.canShowAds(activity)) {
                if (AdConfig.getInterstitialStatus(activity).equals("1")) {
                    adDialog.show();
                }
            }
            // Consumes every key; only back dismisses the dialog and reports onAdDismissed,
            // leaving the activity running, whereas the close button also finishes it.
            adDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        adDialog.dismiss();
                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }
                    }
                    return true;
                }
            });

            closeView = adDialog.findViewById(R.id.img_close);
            adIconView = adDialog.findViewById(R.id.img_ad);
            bannerImage = adDialog.findViewById(R.id.img_banner);
            installNowView = adDialog.findViewById(R.id.img_install_now);
            appNameView = adDialog.findViewById(R.id.tv_appName);
            descView = adDialog.findViewById(R.id.tv_desc);
            // Picks an index from 0 to size - 1: with 4 saved ads, max is 3, range is 4 and
            // nextInt(4) yields 0 to 3. The list is non-empty here, so range is at least 1 and
            // nextInt gets a positive bound.
            int max = AdConfig.savedInterstitialAds.size() - 1;
            int min = 0;
            int range = max - min + 1;
            // Final so the install listener can reuse it; the listener reads the list again on
            // click, so the ad used is whatever sits at this index at that moment.
            final int adIndex = new Random().nextInt(range) + min;
            Log.e("LLL_App_Icondata: ", "" + AdConfig.savedInterstitialAds.get(adIndex).getBanner() + adIndex);
            // Glide loads the icon and banner URLs into the views asynchronously, tied to the
            // activity.
            Glide.with(activity).load(AdConfig.savedInterstitialAds.get(adIndex).getIcon()).into(adIconView);
            Glide.with(activity).load(AdConfig.savedInterstitialAds.get(adIndex).getBanner()).into(bannerImage);
            appNameView.setText(AdConfig.savedInterstitialAds.get(adIndex).getName());
            descView.setText(AdConfig.savedInterstitialAds.get(adIndex).getShortDescription());

            // Reports a click tagged interstitial and opens the chosen ad's store page; the dialog
            // is left open.
            installNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ClickReportTask(activity.getPackageName(), AdConfig.savedInterstitialAds.get(adIndex).getId(), "interstitial").execute();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdConfig.savedInterstitialAds.get(adIndex).getPackageName())));
                }
            });
            // Notifies the listener, finishes the calling activity, then dismisses the dialog.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdDismissed();
                    }
                    activity.finish();
                    dismissDialog();
                }
            });
            // When the show conditions failed the dialog never appeared, so the listener is told
            // onAdDismissed at once and the caller can proceed as if the ad had closed.
            if (!adDialog.isShowing()) {
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

        } else {
            Log.e("LLLL_Intrestial: ", "" + AdConfig.savedInterstitialAds.size());
        }
    }

    /**
     * Stores the listener and at once calls onAdReady or onAdUnavailable depending on whether
     * savedInterstitialAds has entries, so it reflects what the constructor read from the
     * database, not a fetch still in flight. The listener is called directly, so a null argument
     * throws NullPointerException.
     */
    public void setAdListener(InterstitialListener adListener) {
        this.adListener = adListener;
        if (!AdConfig.savedInterstitialAds.isEmpty()) {
            adListener.onAdReady();
        } else if (AdConfig.savedInterstitialAds.isEmpty()) {
            adListener.onAdUnavailable();
        }
    }

    /**
     * Works on the static adDialog, so showExitDialog or showInterstitial must have run first; it
     * dismisses only a dialog that is showing.
     */
    public void dismissDialog() {
        if (adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }

    /**
     * Returns exitReady as set by the constructor or by fetchAds after the exit table rewrite.
     */
    public boolean isExitReady() {
        if (exitReady) {
            return true;
        }
        return false;
    }

    public boolean isInterstitialReady() {
        if (interstitialReady) {
            return true;
        }
        return false;
    }

    /**
     * True only while fetchAds is inside its interstitial insert loop; with an empty interstitial
     * array the loop never runs, so it stays false.
     */
    public boolean isInterstitialSyncing() {
        if (interstitialSyncing) {
            return true;
        }
        return false;
    }

    /**
     * onAdReady and onAdUnavailable come only from setAdListener; onAdDismissed comes from back,
     * close, or an interstitial dialog that was not shown.
     */
    public interface InterstitialListener {
        public void onAdReady();

        public void onAdDismissed();

        public void onAdUnavailable();
    }

    /**
     * Called by the exit dialog's back key and close button before the activities are finished.
     */
    public interface ExitListener {
        public void onExit();
    }


    // Loads the splash, exit and interstitial ad lists and stores them in the local database
    public void fetchAds(final String deviceId, final String appPackageName, final Context context) {

        // Sends a GET with the device id and package name; the listener does all the work. A
        // network error changes nothing and the loaded flags stay false, so the next
        // AdSource(Context) fetches again.
        ANRequest.GetRequestBuilder anRequest = AndroidNetworking.get(AdConfig.adsUrl);
        anRequest.addQueryParameter("deviceId", deviceId);
        anRequest.addQueryParameter("packageName", appPackageName);
        anRequest.setPriority(Priority.IMMEDIATE);
        anRequest.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                // Sections run in splash, exit, interstitial order; a JSONException at any point
                // skips the rest, so earlier sections stay stored while later lists, tables and
                // loaded flags are left as they were.
                Log.e("LLLL_Response: ", "" + response.toString());
                // This list is cleared before the exit and interstitial sections, so each one
                // receives only its own entries.
                ArrayList<AdItem> parsedAds = new ArrayList<>();
                    try {
                        // The three show flags go into AdConfig's static fields and are persisted
                        // through its setters; showInterstitial reads the interstitial one back
                        // through getInterstitialStatus.
                        AdConfig.splashStatus = response.getString("ad_splash");
                        AdConfig.interstitialStatus = response.getString("ad_interstitial");
                        AdConfig.exitStatus = response.getString("ad_exit");
                        AdConfig.setSplashStatus(context, AdConfig.splashStatus);
                        AdConfig.setExitStatus(context, AdConfig.exitStatus);
                        AdConfig.setInterstitialStatus(context, AdConfig.interstitialStatus);
                        Log.e("LLLL_Boolean1: ", "splash: " + AdConfig.getSplashStatus(context) + "      intrestial: " + AdConfig.getInterstitialStatus(context) + "      exit: " + AdConfig.getExitStatus(context));
                        Log.e("LLLL_Boolean1: ", "splash: " + AdConfig.splashStatus + "      intrestial: " + AdConfig.interstitialStatus + "      exit: " + AdConfig.exitStatus);
                        // Each entry needs all nine keys; getString and getInt throw JSONException
                        // on a missing key or a non-integer animated or status, ending the whole
                        // handler.
                        JSONArray jsonArray = response.getJSONArray("splash");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            appId = jsonObject.getString("id");
                            appName = jsonObject.getString("name");
                            iconUrl = jsonObject.getString("icon");
                            packageName = jsonObject.getString("packageName");
                            appLink = jsonObject.getString("appLink");
                            bannerUrl = jsonObject.getString("banner");
                            shortDescription = jsonObject.getString("shortDescription");
                            animated = jsonObject.getInt("animated");
                            status = jsonObject.getInt("status");
                            AdItem adItem = new AdItem();
                            adItem.setId(appId);
                            adItem.setName(appName);
                            adItem.setIcon(iconUrl);
                            adItem.setPackageName(packageName);
                            adItem.setAppLink(appLink);
                            adItem.setBanner(bannerUrl);
                            adItem.setShortDescription(shortDescription);
                            adItem.setAnimated(animated);
                            adItem.setStatus(status);
                            parsedAds.add(adItem);
                        }
                        // The constructor fetches only while all three loaded flags are false, so
                        // this flag alone stops later fetches in the process.
                        AdConfig.splashLoaded = true;
                        // Both branches leave splashAds holding exactly the parsed entries,
                        // replacing any from an earlier response.
                        if (!AdConfig.splashAds.isEmpty()) {
                            AdConfig.splashAds.clear();
                            AdConfig.splashAds.addAll(parsedAds);
                        } else if (AdConfig.splashAds.isEmpty()) {
                            AdConfig.splashAds.addAll(parsedAds);
                        }
                        Log.e("LLL_data: ", AdConfig.splashAds.size() + "     " + parsedAds.size());
                        // Emptied before reinserting, so rows from earlier responses are not kept.
                        adDatabase.clearSplashAds();
                        // The table was just cleared, so the first entry always goes in through
                        // the empty-table branch; later entries go in only when hasSplashAd finds
                        // no row with the same name. With names A, B, A, the rows become A and B
                        // and the second A is dropped. Each pass rereads the whole table through
                        // loadSplashAds.
                        for (int i = 0; i < AdConfig.splashAds.size(); i++) {
                            splashSyncing = true;
                            if (loadSplashAds(context).isEmpty()) {
                                adDatabase.insertSplashAd(AdConfig.splashAds.get(i).getId(), AdConfig.splashAds.get(i).getName(), AdConfig.splashAds.get(i).getIcon(), AdConfig.splashAds.get(i).getPackageName(), AdConfig.splashAds.get(i).getAppLink(),
                                        AdConfig.splashAds.get(i).getBanner(), AdConfig.splashAds.get(i).getShortDescription(), AdConfig.splashAds.get(i).getAnimated(),deviceId);
                            } else if (!adDatabase.hasSplashAd(AdConfig.splashAds.get(i).getName())) {
                                adDatabase.insertSplashAd(AdConfig.splashAds.get(i).getId(), AdConfig.splashAds.get(i).getName(), AdConfig.splashAds.get(i).getIcon(), AdConfig.splashAds.get(i).getPackageName(), AdConfig.splashAds.get(i).getAppLink(),
                                        AdConfig.splashAds.get(i).getBanner(), AdConfig.splashAds.get(i).getShortDescription(), AdConfig.splashAds.get(i).getAnimated(),deviceId);
                            }
                        }
                        // Built from the rewritten table, so it holds the name-deduplicated rows
                        // rather than splashAds itself.
                        splashAdapter = new SplashAdapter(context,loadSplashAds(context));
                        splashReady = true;
                        splashSyncing = false;
                        Log.e("LLL_Records_Size: ", "" + loadSplashAds(context).size());
                        // Clearing parsedAds leaves splashAds intact, since addAll copied the item
                        // references into it.
                        parsedAds.clear();
                        JSONArray jsonArrayExit = response.getJSONArray("exit");
                        for (int i = 0; i < jsonArrayExit.length(); i++) {
                            JSONObject jsonObject = jsonArrayExit.getJSONObject(i);
                            appId = jsonObject.getString("id");
                            appName = jsonObject.getString("name");
                            iconUrl = jsonObject.getString("icon");
                            packageName = jsonObject.getString("packageName");
                            appLink = jsonObject.getString("appLink");
                            bannerUrl = jsonObject.getString("banner");
                            shortDescription = jsonObject.getString("shortDescription");
                            animated = jsonObject.getInt("animated");
                            status = jsonObject.getInt("status");
                            AdItem adItem = new AdItem();
                            adItem.setId(appId);
                            adItem.setName(appName);
                            adItem.setIcon(iconUrl);
                            adItem.setPackageName(packageName);
                            adItem.setAppLink(appLink);
                            adItem.setBanner(bannerUrl);
                            adItem.setShortDescription(shortDescription);
                            adItem.setAnimated(animated);
                            adItem.setStatus(status);
                            parsedAds.add(adItem);
                        }
                        // Same replace, clear and name-deduplicated insert as the splash section,
                        // for the exit list and table.
                        AdConfig.exitLoaded = true;
                        if (!AdConfig.exitAds.isEmpty()) {
                            AdConfig.exitAds.clear();
                            AdConfig.exitAds.addAll(parsedAds);
                        } else if (AdConfig.exitAds.isEmpty()) {
                            AdConfig.exitAds.addAll(parsedAds);
                        }
                        adDatabase.clearExitAds();
                        Log.e("LLL_Eit_Size: ", "" + AdConfig.exitAds.size());

                        for (int i = 0; i < AdConfig.exitAds.size(); i++) {
                            exitSyncing = true;
                            if (loadMoreApps(context).isEmpty()) {
                                adDatabase.insertExitAd(AdConfig.exitAds.get(i).getId(), AdConfig.exitAds.get(i).getName(), AdConfig.exitAds.get(i).getIcon(), AdConfig.exitAds.get(i).getPackageName(), AdConfig.exitAds.get(i).getAppLink(), AdConfig.exitAds.get(i).getBanner(),
                                        AdConfig.exitAds.get(i).getShortDescription(), AdConfig.exitAds.get(i).getAnimated(),deviceId);
                            } else if (!adDatabase.hasExitAd(AdConfig.exitAds.get(i).getName())) {
                                adDatabase.insertExitAd(AdConfig.exitAds.get(i).getId(), AdConfig.exitAds.get(i).getName(), AdConfig.exitAds.get(i).getIcon(), AdConfig.exitAds.get(i).getPackageName(), AdConfig.exitAds.get(i).getAppLink(), AdConfig.exitAds.get(i).getBanner(),
                                        AdConfig.exitAds.get(i).getShortDescription(), AdConfig.exitAds.get(i).getAnimated(),deviceId);
                            }
                        }

                        // Replaces the exitAdapter field only; an exit dialog already open keeps
                        // the adapter it was given.
                        exitAdapter = new MoreAppsAdapter(loadMoreApps(context), context);
                        exitReady = true;
                        exitSyncing = false;
                        Log.e("LLL_Records_Exit_Size: ", "" + loadSplashAds(context).size());
                        parsedAds.clear();
                        // A response without this key throws here, leaving the interstitial list,
                        // table and flags unchanged while splash and exit are already stored.
                        JSONArray jsonArrayInterstitial = response.getJSONArray("interstital");
                        for (int i = 0; i < jsonArrayInterstitial.length(); i++) {
                            JSONObject jsonObject = jsonArrayInterstitial.getJSONObject(i);
                            appId = jsonObject.getString("id");
                            appName = jsonObject.getString("name");
                            iconUrl = jsonObject.getString("icon");
                            packageName = jsonObject.getString("packageName");
                            appLink = jsonObject.getString("appLink");
                            bannerUrl = jsonObject.getString("banner");
                            shortDescription = jsonObject.getString("shortDescription");
                            animated = jsonObject.getInt("animated");
                            status = jsonObject.getInt("status");

                            AdItem adItem = new AdItem();
                            adItem.setId(appId);
                            adItem.setName(appName);
                            adItem.setIcon(iconUrl);
                            adItem.setPackageName(packageName);
                            adItem.setAppLink(appLink);
                            adItem.setBanner(bannerUrl);
                            adItem.setShortDescription(shortDescription);
                            adItem.setAnimated(animated);
                            adItem.setStatus(status);
                            parsedAds.add(adItem);
                        }
                        // Same pattern for the interstitial list and table; savedInterstitialAds,
                        // which showInterstitial reads, is not touched here, so new interstitials
                        // reach it only through a later AdSource(Context) whose saved exit list is
                        // empty.
                        AdConfig.interstitialLoaded = true;
                        if (!AdConfig.interstitialAds.isEmpty()) {
                            AdConfig.interstitialAds.clear();
                            AdConfig.interstitialAds.addAll(parsedAds);
                        } else if (AdConfig.interstitialAds.isEmpty()) {
                            AdConfig.interstitialAds.addAll(parsedAds);
                        }
                        adDatabase.clearInterstitialAds();
                        Log.e("LLL_Intrestial_Size: ", "" + AdConfig.interstitialAds.size());
                        for (int i = 0; i < AdConfig.interstitialAds.size(); i++) {
                            interstitialSyncing = true;
                            if (loadInterstitialAds(context).isEmpty()) {
                                adDatabase.insertInterstitialAd(AdConfig.interstitialAds.get(i).getId(), AdConfig.interstitialAds.get(i).getName(), AdConfig.interstitialAds.get(i).getIcon(), AdConfig.interstitialAds.get(i).getPackageName(), AdConfig.interstitialAds.get(i).getAppLink(), AdConfig.interstitialAds.get(i).getBanner(),
                                        AdConfig.interstitialAds.get(i).getShortDescription(), AdConfig.interstitialAds.get(i).getAnimated(),deviceId);
                            } else if (!adDatabase.hasInterstitialAd(AdConfig.interstitialAds.get(i).getName())) {
                                adDatabase.insertInterstitialAd(AdConfig.interstitialAds.get(i).getId(), AdConfig.interstitialAds.get(i).getName(), AdConfig.interstitialAds.get(i).getIcon(), AdConfig.interstitialAds.get(i).getPackageName(), AdConfig.interstitialAds.get(i).getAppLink(), AdConfig.interstitialAds.get(i).getBanner(),
                                        AdConfig.interstitialAds.get(i).getShortDescription(), AdConfig.interstitialAds.get(i).getAnimated(),deviceId);
                            }
                        }
                        interstitialReady = true;
                        interstitialSyncing = false;
                        Log.e("LLL_Records_Intrestial: ", "" + loadSplashAds(context).size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            @Override
            public void onError(ANError anError) {

            }
        });


    }



    /**
     * POSTs the app id, ad id and screen name to AdConfig.clickUrl as form fields; the reply or
     * error is only logged and nothing is retried.
     */
    public void reportClick(String appId, String adId, String screen) {
        ANRequest.PostRequestBuilder clickRequest = AndroidNetworking.post(AdConfig.clickUrl);
        clickRequest.addBodyParameter("appID", appId);
        clickRequest.addBodyParameter("adID", adId);
        clickRequest.addBodyParameter("screen", screen);
        clickRequest.setTag("test");
        clickRequest.setPriority(Priority.IMMEDIATE);
        clickRequest.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("LLLLL_Click: ", "" + response);
            }

            @Override
            public void onError(ANError anError) {

                Log.e("LLLLL_Click_Error: ", anError.getMessage());
            }
        });
    }

    /**
     * Runs fetchAds off the main thread with the constructor's device id and the context's package
     * name; the pre and post hooks add nothing beyond the superclass. The response is handled by
     * fetchAds' listener, not by this task's onPostExecute.
     */
    class FetchAdsTask extends AsyncTask<Void, Void, Void> {
        Context context;

        public FetchAdsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            fetchAds(androidId, context.getPackageName(), context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Carries the three report values into reportClick on a background thread; ClickReportTask's
     * packageName is sent as the appID field.
     */
    class ClickReportTask extends AsyncTask<Void, Void, Void> {
        String packageName, adId, screen;

        public ClickReportTask(String packageName, String adId, String screen) {
            this.packageName = packageName;
            this.adId = adId;
            this.screen = screen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            reportClick(packageName, adId, screen);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Used only when the class runs as an activity; requestWindowFeature must come before
     * setContentView, so the title is removed first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
    }
}
