/*
 * Holds app-wide static state and helpers: selection indexes, navigation targets, a shared bitmap,
 * ad unit IDs, a blocking progress dialog and a network check. Every member is static, so all
 * screens read and write the same values. showProgress keeps its one dialog in a field so that a
 * later call with false can close it. checkInternetConnection leaves the last NetworkInfo it read
 * in activeNetworkInfo.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralnovo.potrait.dslrcamera.R;

import java.util.ArrayList;

public class AppConfig {

    public static int selectedBlendIndex = 0;
    public static int selectedOverlayIndex = 0;
    public static int selectedFontIndex = 0;
    public static String[] blendModeNames = {"Overlay", "Screen", "Darken", "Lighten", "Add"};
    /**
     * Set only by showProgress(context, true); the false branch closes whichever dialog it holds
     * at that moment.
     */
    static ProgressDialog progressDialog;
    public static Activity currentActivity = null;
    public static Class nextActivityClass = null;
    public static String imageSaveLocation = "";
    public static String pendingAction = "";
    public static Bitmap loadedBitmap;

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String rewardAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";

    public static ArrayList<String> interstitialAdUnitIds = new ArrayList<>();

    /**
     * Each call appends the four interstitial IDs read from string resources to the same static
     * list and returns it. The list is not cleared first, so a second call returns eight entries.
     */
    public static ArrayList<String> getInterstitialAdUnitIds(Context context){
        interstitialAdUnitIds.add(context.getResources().getString(R.string.interstitial_splash_activity));
        interstitialAdUnitIds.add(context.getResources().getString(R.string.interstitial_main_activity));
        interstitialAdUnitIds.add(context.getResources().getString(R.string.interstitial_next_activity));
        interstitialAdUnitIds.add(context.getResources().getString(R.string.interstitial_save_activity));
        return interstitialAdUnitIds;
    }

    /**
     * A call with true must come first, because the false branch closes the dialog stored by the
     * last true call. The dialog cannot be dismissed by the user and shows the progressdialog
     * layout over a transparent window background.
     */
    public static void showProgress(Context context, Boolean showLoading) {

        if (showLoading) {
            progressDialog = new ProgressDialog(context);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.colorTransperent);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progressdialog);
        } else {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    public static NetworkInfo activeNetworkInfo;

    /**
     * Returns false for a null context and when there is no active network, and true otherwise.
     * The NetworkInfo it read is also kept in activeNetworkInfo for other callers.
     */
    public static boolean checkInternetConnection(Context context) {

        boolean hasActiveNetwork = false;
        if (context == null)
        {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            Log.d("no interent", "no internet connection");

        } else {
            // any active network counts, even when it is not connected yet
            hasActiveNetwork = true;
            if (activeNetworkInfo.isConnected()) {
                Log.d("interent", " internet connection available...");
            } else {
                Log.d("interent connection", " internet connection");
            }

        }
        return hasActiveNetwork;
    }
}
