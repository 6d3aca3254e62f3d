/*
 * SQLite helper for the database IMAGE_DB_API at version 1, holding three tables keyed by an
 * autoincrement id. The landscape and portrait frame tables each store I_URL, I_IMAGE, I_TYPE and
 * I_FLAG as text. The sticker table stores the same columns without I_TYPE.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageDbHelper extends SQLiteOpenHelper {


    public ImageDbHelper(Context context) {
        super(context, "IMAGE_DB_API", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String landScapeTable = "CREATE TABLE Image_Landscape_FRAME" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "I_URL TEXT, " +
                "I_IMAGE TEXT, " +
                "I_TYPE TEXT, " +
                "I_FLAG TEXT); ";


        String portraitTable = "CREATE TABLE Image_Portrait_FRAME" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "I_URL TEXT, " +
                "I_IMAGE TEXT, " +
                "I_TYPE TEXT, " +
                "I_FLAG TEXT); ";


        String stickerTable = "CREATE TABLE Image_STICKER" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "I_URL TEXT, " +
                "I_IMAGE TEXT, " +
                "I_FLAG TEXT); ";
        // All three tables are created in this one onCreate, which SQLiteOpenHelper runs when the
        // database file is first created.
        sqLiteDatabase.execSQL(landScapeTable);
        sqLiteDatabase.execSQL(portraitTable);
        sqLiteDatabase.execSQL(stickerTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops all three tables and rebuilds them empty, so stored rows are
        // lost on upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Image_Landscape_FRAME");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Image_Portrait_FRAME");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Image_STICKER");
        onCreate(sqLiteDatabase);

    }


}
