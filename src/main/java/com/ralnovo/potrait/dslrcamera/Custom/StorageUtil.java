/*
 * Static helpers for files under the external storage root. Loading the class creates the hidden
 * temp image directory if it is missing. deleteRecursively removes a file or a whole tree and adds
 * the removed bytes to deletedBytes.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    public static File externalStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File appDir = new File(externalStorage, "Image_To_Video_Maker");
    public static final File tempImageDir = new File(appDir, ".temp_img");

    /**
     * Running total across all deleteRecursively calls; nothing here resets it.
     */
    public static long deletedBytes = 0;
    static {
        new File(appDir, ".temp_audio");
        new File(appDir, ".frame.png");
        if (!tempImageDir.exists()) {
            tempImageDir.mkdirs();
        }
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        // Children go first because a directory must be empty before its delete succeeds. Their
        // results are ignored; only this file's delete result is returned.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                int length = files.length;
                int i = 0;
                while (i < length) {
                    File f = files[i];
                    // The call counts f's own bytes.
                    deleteRecursively(f);
                    i += 1;
                }
            }
        }
        deletedBytes += file.length();
        return file.delete();
    }

    public static boolean deleteRecursively(String path) {
        return deleteRecursively(new File(path));
    }
}
