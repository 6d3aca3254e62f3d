/*
 * Base callback for permission results. Subclasses must handle the granted and denied cases. The
 * never-ask-again hooks have defaults that only log and then fall back to the plain denial path.
 */
package com.ralnovo.potrait.dslrcamera.PermissionCheker;

import android.content.Context;

import java.util.ArrayList;

/**
 * Receives the outcome of a permission request.
 */
public abstract class PermissionResultCallback {

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied(Context context, ArrayList<String> deniedPermissions);

    /**
     * When PermissionHelper.loggingEnabled is set, joins the permissions with spaces into one log
     * message; the result is false in either case.
     */
    public boolean checkNeverAskAgain(Context context, ArrayList<String> neverAskAgainPermissions) {
        if (PermissionHelper.loggingEnabled) {
            StringBuilder message = new StringBuilder();
            message.append("Set not to ask again:");
            for (String permission : neverAskAgainPermissions) {
                message.append(" ").append(permission);
            }
            PermissionHelper.log(message.toString());
        }
        return false;
    }

    /**
     * After optional logging, passes only deniedPermissions on to onPermissionDenied. A subclass
     * that does not override this therefore sees never-ask-again denials as ordinary ones.
     */
    public void onDeniedNeverAskAgain(Context context, ArrayList<String> neverAskAgainPermissions, ArrayList<String> deniedPermissions) {
        if (PermissionHelper.loggingEnabled) {
            StringBuilder message = new StringBuilder();
            message.append("Just set not to ask again:");
            for (String permission : neverAskAgainPermissions) {
                message.append(" ").append(permission);
            }
            PermissionHelper.log(message.toString());
        }
        onPermissionDenied(context, deniedPermissions);
    }

}
