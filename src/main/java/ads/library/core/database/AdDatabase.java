/*
 * Keeps three SQLite tables of the same shape, one each for splash, interstitial and exit ads, in
 * house_ads.db at schema version 1. Each kind has thin public wrappers over the private getAds,
 * insertAd and hasAd, which differ only in table name. Readers get a cursor ordered by the
 * autoincrement key, so rows come back in insertion order. Clearing a table and then inserting
 * again replaces the stored list.
 */
package ads.library.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The house ads of the last fetch, one table per place they are shown. Column 0 is the row key;
 * columns 1 to 8 are id, name, icon, packageName, appLink, banner, shortDescription, animated,
 * then the device id the ads were fetched for.
 */
public class AdDatabase extends SQLiteOpenHelper {
    private static final String SPLASH = "splash_ads";
    private static final String INTERSTITIAL = "interstitial_ads";
    private static final String EXIT = "exit_ads";

    public AdDatabase(Context context) {
        // Nothing is opened here. The first getReadableDatabase or getWritableDatabase call
        // creates house_ads.db and runs onCreate.
        super(context, "house_ads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created, so a schema change here reaches existing
        // installs only through a higher version and onUpgrade.
        for (String table : new String[]{SPLASH, INTERSTITIAL, EXIT}) {
            // The autoincrement _id keeps rising even after a clear, so ordering by it gives
            // insertion order.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, icon TEXT, packageName TEXT, appLink TEXT, banner TEXT, shortDescription TEXT, animated INTEGER, deviceId TEXT)");
        }
    }

    // there is only the first version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getSplashAds() {
        return getAds(SPLASH);
    }

    public Cursor getInterstitialAds() {
        return getAds(INTERSTITIAL);
    }

    public Cursor getExitAds() {
        return getAds(EXIT);
    }

    public void clearSplashAds() {
        getWritableDatabase().delete(SPLASH, null, null);
    }

    public void clearInterstitialAds() {
        getWritableDatabase().delete(INTERSTITIAL, null, null);
    }

    public void clearExitAds() {
        getWritableDatabase().delete(EXIT, null, null);
    }

    public void insertSplashAd(String id, String name, String icon, String packageName, String appLink, String banner, String shortDescription, int animated, String deviceId) {
        insertAd(SPLASH, id, name, icon, packageName, appLink, banner, shortDescription, animated, deviceId);
    }

    public void insertInterstitialAd(String id, String name, String icon, String packageName, String appLink, String banner, String shortDescription, int animated, String deviceId) {
        insertAd(INTERSTITIAL, id, name, icon, packageName, appLink, banner, shortDescription, animated, deviceId);
    }

    public void insertExitAd(String id, String name, String icon, String packageName, String appLink, String banner, String shortDescription, int animated, String deviceId) {
        insertAd(EXIT, id, name, icon, packageName, appLink, banner, shortDescription, animated, deviceId);
    }

    public boolean hasSplashAd(String name) {
        return hasAd(SPLASH, name);
    }

    public boolean hasInterstitialAd(String name) {
        return hasAd(INTERSTITIAL, name);
    }

    public boolean hasExitAd(String name) {
        return hasAd(EXIT, name);
    }

    private Cursor getAds(String table) {
        // Returns every column, ordered by _id; the caller closes the returned cursor.
        return getReadableDatabase().query(table, null, null, null, null, null, "_id");
    }

    private void insertAd(String table, String id, String name, String icon, String packageName, String appLink, String banner, String shortDescription, int animated, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("icon", icon);
        values.put("packageName", packageName);
        values.put("appLink", appLink);
        values.put("banner", banner);
        values.put("shortDescription", shortDescription);
        values.put("animated", animated);
        values.put("deviceId", deviceId);
        // SQLiteDatabase.insert reports a failed insert by returning -1 rather than by throwing.
        getWritableDatabase().insert(table, null, values);
    }

    private boolean hasAd(String table, String name) {
        // True when one or more rows have exactly this name. Duplicate names are allowed and still
        // count.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, "name = ?", new String[]{name}) > 0;
    }
}
