/*
 * Requests Android runtime permissions for an Activity or Fragment that implements
 * PermissionCallback. The static requestPermissions first checks the caller. It reports every
 * permission as granted at once when PermissionUtils says the device is older than Marshmallow or
 * when none is denied. Otherwise it asks the system only for the denied permissions. A small
 * builder started by with(activity) collects the request code and permissions, and request() hands
 * them to requestPermissions.
 */
package com.solmelix.permissionutil;

import android.annotation.TargetApi;
import android.app.Activity;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.permission.PermissionUtils;

import java.util.Arrays;
import java.util.List;

public class EasyPermission {

    @StringRes
    private int positiveButtonText = android.R.string.ok;
    @StringRes
    private int negativeButtonText = android.R.string.cancel;
    private int requestCode;
    private String message;
    private String[] permissions;
    private Object caller;

    private EasyPermission(Object caller) {
        this.caller = caller;
    }

    /**
     * Accepts support fragments, platform fragments and activities. The caller must also implement
     * PermissionCallback, because requestPermissions casts it to that type.
     */
    private static void checkCaller(Object caller) {
        if (!(caller instanceof Fragment) && !(caller instanceof Activity) && !(caller instanceof android.app.Fragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
        if (!(caller instanceof PermissionCallback)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallback.");
        }
    }

    @TargetApi(23)
    private static void requestPermissionsFor(Object caller, String[] perms, int requestCode) {
        checkCaller(caller);
        if (caller instanceof Activity)
            ActivityCompat.requestPermissions((Activity) caller, perms, requestCode);
        else if (caller instanceof Fragment)
            ((Fragment) caller).requestPermissions(perms, requestCode);
        else if (caller instanceof android.app.Fragment)
            ((android.app.Fragment) caller).requestPermissions(perms, requestCode);
    }

    public static void requestPermissions(Object caller, String message, @StringRes int positiveButtonText,
                                           @StringRes int negativeButtonText, int requestCode, String... permissions) {
        checkCaller(caller);

        PermissionCallback callback = (PermissionCallback) caller;
        if (!PermissionUtils.isMarshmallowOrLater()) {
            // Before Marshmallow, permissions are granted at install time, so every requested
            // permission is reported as granted without asking.
            callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }

        List<String> deniedPerms = PermissionUtils.findDeniedPermissions(PermissionUtils.getActivity(caller), permissions);

        // Becomes true as soon as any denied permission needs a rationale, and stays true for the
        // rest of the loop.
        boolean shouldShowRationale = false;
        for (String perm : deniedPerms)
            if (shouldShowRationale || PermissionUtils.shouldShowRationale(caller, perm))
                shouldShowRationale = true;


        // An empty denied list means every permission is already held, so the full requested list
        // goes to onPermissionsGranted.
        if (PermissionUtils.isEmpty(deniedPerms)) {
            callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            String[] deniedPermsArray = deniedPerms.toArray(new String[deniedPerms.size()]);


            // When a rationale is due, the request is dropped if no activity can be found for the
            // caller. Otherwise both branches make the same request, for the denied permissions
            // only.
            if (shouldShowRationale) {
                if (PermissionUtils.getActivity(caller) == null) return;
                requestPermissionsFor(caller, deniedPermsArray, requestCode);
            } else
                requestPermissionsFor(caller, deniedPermsArray, requestCode);
        }
    }


    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }


    /**
     * Builder setters return this so calls can chain, as in
     * with(this).setRequestCode(11).setPermissions(...).request().
     */
    public EasyPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }


    public EasyPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }


    /**
     * message stays null and the button texts keep their ok and cancel defaults, since the builder
     * has no setters for them.
     */
    public void request() {
        requestPermissions(caller, message, positiveButtonText, negativeButtonText, requestCode, permissions);
    }


    /**
     * The system's answer to a request comes through onRequestPermissionsResult, inherited from
     * ActivityCompat's callback.
     */
    public interface PermissionCallback extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);
    }
}
