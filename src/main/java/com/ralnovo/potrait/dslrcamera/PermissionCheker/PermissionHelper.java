package com.ralnovo.potrait.dslrcamera.PermissionCheker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for the permissions that are not granted yet, through a headless fragment added to the
 * calling activity, and reports the answer to a PermissionResultCallback.
 */
public class PermissionHelper {

    static boolean loggingEnabled = true;

    static void log(String message) {
        if (loggingEnabled) {
            Log.d("PermissionHelper", message);
        }
    }

    /**
     * Android shows no rationale both for a permission never asked for and for one set not to
     * be asked again, so the permissions asked for once are kept in SharedPreferences: one asked
     * before, still missing and without rationale is set not to be asked again. The two Strings
     * are unused.
     */
    public static void check(Activity activity, String[] permissions, String rationale, String options, PermissionResultCallback callback) {
        SharedPreferences asked = activity.getSharedPreferences("PermissionHelper", Context.MODE_PRIVATE);
        ArrayList<String> missing = new ArrayList<>();
        ArrayList<String> neverAskAgain = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (asked.getBoolean(permission, false) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAskAgain.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        if (!neverAskAgain.isEmpty() && callback.checkNeverAskAgain(activity, neverAskAgain)) {
            return;
        }
        SharedPreferences.Editor editor = asked.edit();
        for (String permission : missing) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing;
        fragment.neverAskAgain = neverAskAgain;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commit();
    }

    /**
     * Launches the request when created and removes itself once the answer is in.
     */
    public static class RequestFragment extends Fragment {

        ArrayList<String> permissions;
        ArrayList<String> neverAskAgain;
        PermissionResultCallback callback;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system (e.g. after a rotation), it has lost its callback; the
            // recreated activity asks again itself.
            if (savedInstanceState != null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            launcher.launch(permissions.toArray(new String[0]));
        }

        // A permission missing from the result (a cancelled request) counts as denied.
        private void onResult(Map<String, Boolean> result) {
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commit();
            ArrayList<String> denied = new ArrayList<>();
            ArrayList<String> justNeverAskAgain = new ArrayList<>();
            for (String permission : permissions) {
                if (!Boolean.TRUE.equals(result.get(permission))) {
                    denied.add(permission);
                    if (!neverAskAgain.contains(permission) && !shouldShowRequestPermissionRationale(permission)) {
                        justNeverAskAgain.add(permission);
                    }
                }
            }
            if (denied.isEmpty()) {
                callback.onPermissionGranted();
            } else if (!justNeverAskAgain.isEmpty()) {
                callback.onDeniedNeverAskAgain(activity, justNeverAskAgain, denied);
            } else {
                callback.onPermissionDenied(activity, denied);
            }
        }
    }
}
