/*
 * Application subclass that keeps ad and navigation state in statics. onCreate stores the app
 * context, builds the AdSource and initializes Mobile Ads, and every static method relies on
 * those. A screen calls showInterstitial, which either shows a loaded interstitial or hands over
 * to the AdSource through showAdOrNext. Both routes reach startNextActivity once the ad closes or
 * is unavailable. startNextActivity opens AppConfig.nextActivityClass from
 * AppConfig.currentActivity.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ralnovo.applibrery.Activity.AdSource;
import com.ralnovo.potrait.dslrcamera.R;

public class Global extends Application {
    static String className = Global.class.getSimpleName();

    /**
     * Set in onCreate and read by the static ad methods, so none of them may run before the
     * Application is created.
     */
    static Context appContext;
    static AdSource adSource;

    static Activity currentActivity = null;
    public static InterstitialAd interstitialAd;
    public static int interstitialUnitIndex = 0;

    public static void exitWithAd(Activity activity) {
        if (adSource.isExitReady()) {
            adSource.showExitDialog(activity);
        } else {
            activity.finish();
        }
    }

    public static void loadInterstitial() {
        Log.e(className, " interstitial_position : " + interstitialUnitIndex);
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(appContext);
        // The unit id is picked by interstitialUnitIndex, which cycles 0 to 3, so the configured
        // list needs at least four entries.
        interstitialAd.setAdUnitId(AppConfig.getInterstitialAdUnitIds(appContext).get(interstitialUnitIndex));
        interstitialAd.loadAd(request);
        // Closing the ad starts a fresh load and then moves on to the next screen. Both a finished
        // load and a failed load advance the unit index, so the following load uses the next id.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
                startNextActivity();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                onInterstitialDone();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                onInterstitialDone();
            }
        });
    }

    private static void advanceInterstitialPosition() {
        // Cycles 0, 1, 2, 3 and back again: from 3 the next value is 0.
        interstitialUnitIndex = interstitialUnitIndex == 3 ? 0 : interstitialUnitIndex + 1;
    }

    public static void showInterstitial(Activity activity) {
        // Navigation after the ad reads AppConfig.currentActivity, not this field.
        currentActivity = activity;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return;
        }
        // A new load starts only when online and when no load is already running. Either way the
        // call continues to the ad source, so nothing waits on this load.
        if (AppConfig.checkInternetConnection(appContext) && !interstitialAd.isLoading()) {
            loadInterstitial();
        }
        showAdOrNext(currentActivity);
    }

    static void onInterstitialDone() {
        advanceInterstitialPosition();
    }

    public static void showAdOrNext(Activity activity) {
        // When the ad source is syncing or has nothing ready, navigation happens at once.
        // Otherwise only a listener is registered and navigation waits for its callbacks:
        // onAdReady shows the ad, and dismissal or unavailability moves on.
        if (adSource.isInterstitialSyncing() || !adSource.isInterstitialReady()) {
            startNextActivity();
        } else {
            adSource.setAdListener(new AdSource.InterstitialListener() {
                public void onAdDismissed() {
                    startNextActivity();
                }

                public void onAdReady() {
                    adSource.showInterstitial(activity);
                }

                public void onAdUnavailable() {
                    startNextActivity();
                }
            });
        }
    }


    public static void startNextActivity() {
        Log.e("LLL_Activity: ", "Activity1: " + AppConfig.currentActivity + "   Activity2: " + AppConfig.nextActivityClass);
        // Without both an activity and a target there is nothing to start. A pending "finish"
        // action still closes the current activity in that case.
        if (AppConfig.currentActivity == null || AppConfig.nextActivityClass == null) {
            if (AppConfig.pendingAction.equals("finish") && AppConfig.currentActivity != null) {
                AppConfig.currentActivity.finish();
                return;
            }
            return;
        }
        Intent intent = new Intent(AppConfig.currentActivity, AppConfig.nextActivityClass);
        // The save location extra is added only when the location is non-empty.
        if (!AppConfig.imageSaveLocation.equals("") && AppConfig.imageSaveLocation.length() > 0) {
            intent.putExtra("imageSaveLocation", AppConfig.imageSaveLocation);
        }
        AppConfig.currentActivity.startActivity(intent);
        // Only a pending action of "finish" closes the current activity after starting the next one.
        if (!AppConfig.pendingAction.equals("finish")) {
            return;
        }
        AppConfig.currentActivity.finish();
    }

    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        adSource = new AdSource(appContext);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
    }
}
