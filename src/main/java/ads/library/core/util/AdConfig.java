package ads.library.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ads.library.core.model.AdItem;

import java.util.ArrayList;

/**
 * House-ad settings and state shared by every AdSource: the server addresses, what the last fetch
 * brought, the lists saved on earlier runs, and the three show statuses, which are kept across
 * runs ("1" means show).
 */
public class AdConfig {
    // the ad server stand-in (stubs/adserver) on this machine
    public static String adsUrl = "http://127.0.0.1:8321/ads";
    public static String clickUrl = "http://127.0.0.1:8321/click";

    public static boolean splashLoaded, interstitialLoaded, exitLoaded;
    public static String splashStatus, interstitialStatus, exitStatus;
    public static ArrayList<AdItem> splashAds = new ArrayList<>();
    public static ArrayList<AdItem> interstitialAds = new ArrayList<>();
    public static ArrayList<AdItem> exitAds = new ArrayList<>();
    public static ArrayList<AdItem> savedSplashAds = new ArrayList<>();
    public static ArrayList<AdItem> savedInterstitialAds = new ArrayList<>();
    public static ArrayList<AdItem> savedExitAds = new ArrayList<>();

    private static final String PREFS = "ad_config";

    /**
     * Ads are shown only while the device is online.
     */
    public static boolean canShowAds(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void setSplashStatus(Context context, String status) {
        setStatus(context, "splash", status);
    }

    public static String getSplashStatus(Context context) {
        return getStatus(context, "splash");
    }

    public static void setInterstitialStatus(Context context, String status) {
        setStatus(context, "interstitial", status);
    }

    public static String getInterstitialStatus(Context context) {
        return getStatus(context, "interstitial");
    }

    public static void setExitStatus(Context context, String status) {
        setStatus(context, "exit", status);
    }

    public static String getExitStatus(Context context) {
        return getStatus(context, "exit");
    }

    private static void setStatus(Context context, String key, String status) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, status).apply();
    }

    // "0" (do not show) until the ad server has sent a status
    private static String getStatus(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "0");
    }
}
