/*
 * Runs a separate JVM that serves house ads from a JSON file on a free local port, points AdConfig
 * at it, and calls the application's onCreate again to act as a fresh app start. The tests check
 * what the fetch stores, the exit dialog on back with its click report, a saved interstitial shown
 * before My Creations on a later run with no server, and that home still works with no ads at all.
 * AdConfig's URLs, flags and lists are static and outlive each test, so reset clears them and the
 * After step points later runs at the dead address.
 */
package com.ralnovo.potrait.dslrcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.library.core.model.AdItem;
import ads.library.core.util.AdConfig;

import com.ralnovo.applibrery.Activity.AdSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** House ads against the ad server stand-in (stubs/adserver) serving src/test/resources/house_ads.json. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * The ad server's child process, shared by every test in the class and destroyed once they
     * have all run.
     */
    static Process server;
    /**
     * Everything the server prints; tests search it for request and click lines. The reader thread
     * appends while tests read, so it is a synchronized StringBuffer.
     */
    static final StringBuffer serverLog = new StringBuffer();
    /**
     * liveUrl has the server on it; deadUrl is a second free port on which nothing listens, so
     * requests there fail.
     */
    static String liveUrl, deadUrl;

    /**
     * Binding port 0 lets the system choose a free port; the socket is closed on return so the
     * server can bind that port itself.
     */
    static String freeUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        liveUrl = freeUrl();
        deadUrl = freeUrl();
        // Runs the server source file with the current JDK's java, passing only the port cut from
        // after liveUrl's last colon and the JSON path. Errors are merged into output so the
        // reader sees all of it.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/adserver/AdServer.java",
                liveUrl.substring(liveUrl.lastIndexOf(':') + 1), "src/test/resources/house_ads.json").redirectErrorStream(true).start();
        // The child's output has to be drained continually, or the child can block on a full pipe;
        // each line is appended to serverLog.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) serverLog.append(line).append('\n');
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a reader blocked on the stream does not keep the JVM alive after the tests
        // end.
        reader.setDaemon(true);
        reader.start();
        // Waits up to 300 × 100 ms, 30 s, for the server to print "listening". If it never does,
        // the tests go on and fail on their own checks.
        for (int i = 0; i < 300 && !serverLog.toString().contains("listening"); i++) Thread.sleep(100);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** A new run of the app: process state gone, the database and settings kept, Global starts AdSource. */
    static void start(String url) {
        // reset comes before onCreate so that the app start reads the new URLs and empty lists.
        reset(url);
        RuntimeEnvironment.getApplication().onCreate();
    }

    static void reset(String url) {
        AdConfig.adsUrl = url + "/ads";
        AdConfig.clickUrl = url + "/click";
        // waitFor polls these loaded flags, so each must start false.
        AdConfig.splashLoaded = AdConfig.interstitialLoaded = AdConfig.exitLoaded = false;
        // Both the current and the saved lists are cleared for all three placements: splash,
        // interstitial and exit.
        for (List<AdItem> list : Arrays.asList(AdConfig.splashAds, AdConfig.interstitialAds, AdConfig.exitAds,
                AdConfig.savedSplashAds, AdConfig.savedInterstitialAds, AdConfig.savedExitAds)) list.clear();
    }

    /** Later tests (their Global too) find AdSource's statics as a new process would. */
    @After
    public void leaveNoAds() {
        // deadUrl rather than liveUrl, so an app start in a later test fetches nothing.
        reset(deadUrl);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about 10 s in all, idling the main looper each time
        // so callbacks posted by the fetch can run and set the flags.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out");
    }

    static String names(ArrayList<AdItem> ads) {
        return ads.stream().map(AdItem::getName).collect(Collectors.toList()).toString();
    }

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the splash directly, lets its 3-second delay run, and then builds whatever home
     * screen it started.
     */
    SplashScreen home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        SplashScreen home = Robolectric.buildActivity(SplashScreen.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        // Clears queued starts so that later getNextStartedActivity checks see only what the
        // test's own taps start.
        shadowOf(app).clearNextStartedActivities(); // the permission request
        return home;
    }

    @Test
    public void freshStartStoresFetchedAds() throws Exception {
        start(liveUrl);
        waitFor(() -> AdConfig.interstitialLoaded);
        // The server logs the packageName it receives, which shows that the fetch names the app.
        assertTrue(serverLog.toString().contains("packageName=" + app.getPackageName()));
        // The statuses are read back from the app's stored settings: splash and interstitial came
        // back "1", exit "0".
        assertEquals("1", AdConfig.getSplashStatus(app));
        assertEquals("1", AdConfig.getInterstitialStatus(app));
        assertEquals("0", AdConfig.getExitStatus(app));
        // each table holds its own section only, though the sections share names
        AdSource ads = new AdSource();
        // The server's sections share app names, yet each loader returns only its own section's
        // two entries.
        assertEquals("[App1, App2]", names(ads.loadSplashAds(app)));
        assertEquals("[App2, App3]", names(ads.loadMoreApps(app)));
        assertEquals("[App3, App4]", names(ads.loadInterstitialAds(app)));
    }

    @Test
    public void backOnHomeShowsExitDialogWithMoreApps() throws Exception {
        start(liveUrl);
        waitFor(() -> AdConfig.exitLoaded);
        // Home is built only after the exit ads have loaded, so the exit dialog has items to show.
        SplashScreen home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's grid lay out its rows before getChildAt reads them.
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.tv_appName)).getText().toString());
        RecyclerView grid = dialog.findViewById(R.id.more_app_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());

        View item = grid.getChildAt(0);
        String name = ((TextView) item.findViewById(R.id.txt_app_name)).getText().toString();
        item.performClick();
        assertEquals("market://details?id=com." + name.toLowerCase(), shadowOf(app).getNextStartedActivity().getDataString());
        // substring(3) drops the "App" prefix, so a tap on App2 is reported as adID=2, and
        // screen=exit names the placement.
        String click = "click appID=" + app.getPackageName() + " adID=" + name.substring(3) + " screen=exit";
        // The click report reaches the server off the main thread, so the log is polled until it
        // appears.
        waitFor(() -> serverLog.toString().contains(click));

        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void savedInterstitialShowsBeforeMyCreations() throws Exception {
        start(liveUrl);
        waitFor(() -> AdConfig.interstitialLoaded);
        // The second start fetches from the dead address, so the interstitial shown below can only
        // come from what the first run saved.
        start(deadUrl); // the next run shows what the last one saved
        SplashScreen home = home();
        home.findViewById(R.id.linear_gallery).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the ad is up no activity has started; My Creations starts only once the ad is
        // closed.
        assertNull(shadowOf(app).getNextStartedActivity());
        String name = ((TextView) ad.findViewById(R.id.tv_appName)).getText().toString();
        // The ad's description is "About " followed by its app name.
        assertEquals("About " + name, ((TextView) ad.findViewById(R.id.tv_desc)).getText().toString());

        ad.findViewById(R.id.img_close).performClick();
        assertFalse(ad.isShowing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MYCREATION_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverDownNoAdsAndHomeStillWorks() throws Exception {
        start(deadUrl);
        // Gives the failing fetch time to finish. No loaded flag is ever set on failure, so there
        // is nothing to wait for.
        Thread.sleep(500);
        SplashScreen home = home();
        assertEquals("[]", names(new AdSource().loadMoreApps(app)));
        // Without a fetched interstitial the stored status stays "0".
        assertEquals("0", AdConfig.getInterstitialStatus(app));
        // no saved interstitial: My Creations opens at once
        home.findViewById(R.id.linear_gallery).performClick();
        assertEquals(MYCREATION_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the exit dialog still shows, with an empty grid, and Close leaves
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(home.isFinishing());
    }
}
