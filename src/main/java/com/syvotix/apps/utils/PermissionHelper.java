/*
 * Turns permission or group names into concrete permissions for the running Android version and
 * reports through one of two listeners. If everything is already granted, the granted listener
 * runs right away. With no activity on screen, the denied listener gets DENIED. Otherwise a
 * confirm dialog on the top activity either reports DENIED or adds a view-less RequestFragment
 * that carries the permissions and listeners; that fragment asks the system, removes itself and
 * passes the outcome on.
 */
package com.syvotix.apps.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;

/**
 * Runtime permissions from anywhere: what is granted already runs the granted listener at once;
 * otherwise the reason is shown on the activity in front, then the system asks. The denied
 * listener gets DENIED, or DENIED_FOREVER when the system will not ask again (only the settings
 * page can grant it then, see show2SettingsDialog).
 */
public class PermissionHelper {

    /**
     * Values passed to onPermissionDenied, whose parameter carries these rather than a request
     * code; DENIED_FOREVER is the larger, so Math.max in RequestFragment keeps the stronger
     * outcome across several permissions.
     */
    public static final int DENIED = 0;
    public static final int DENIED_FOREVER = 1;
    /** The settings page is opened with this request code, so callers see the user come back. */
    public static final int REQUEST_SETTINGS = 200;

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied(int requestCode);
    }

    public static void requestStorage(String reason, OnPermissionGrantedListener granted, OnPermissionDeniedListener denied) {
        // Below API 33 this means reading and writing external storage; from 33 on it means only
        // READ_MEDIA_IMAGES (see expand).
        request(reason, granted, denied, "android.permission-group.STORAGE");
    }

    public static void requestPhone(String reason, OnPermissionGrantedListener granted, OnPermissionDeniedListener denied) {
        request(reason, granted, denied, "android.permission-group.PHONE");
    }

    /**
     * permissions: permission names or the groups "android.permission-group.CAMERA", "...STORAGE", "...PHONE".
     */
    public static void request(String reason, final OnPermissionGrantedListener granted,
                               final OnPermissionDeniedListener denied, String... permissions) {
        // Groups are expanded before the check, so it covers every concrete permission behind
        // them.
        final String[] wanted = expand(permissions);
        if (PermissionUtils.isGranted(wanted)) {
            granted.onPermissionGranted();
            return;
        }
        final Activity activity = getTopActivity();
        // The reason dialog needs an activity; without one the user is never asked and the answer
        // is DENIED.
        if (activity == null) {
            denied.onPermissionDenied(DENIED);
            return;
        }
        // Not cancelable, so the back key or an outside tap can't close the dialog without going
        // through one of the buttons.
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = wanted;
                    fragment.granted = granted;
                    fragment.denied = denied;
                    // commitAllowingStateLoss lets the add go through even if the activity has
                    // already saved its state.
                    activity.getFragmentManager().beginTransaction().add(fragment, "PermissionHelper").commitAllowingStateLoss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> denied.onPermissionDenied(DENIED))
                .show();
    }

    /**
     * Tells why the permission is needed and offers the app's settings page (opened for result with
     * REQUEST_SETTINGS); cancelling closes the activity when finishOnCancel is set.
     */
    public static void show2SettingsDialog(String reason, final Activity activity, final boolean finishOnCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_to_settings, (dialog, which) -> {
                    // The package: URI makes the settings page open on this app's own details,
                    // where the user can switch permissions on.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, REQUEST_SETTINGS);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Each group name becomes its permissions and anything else is kept as given, in order and
     * with duplicates kept: on API 30, {STORAGE group, CAMERA group} gives READ_EXTERNAL_STORAGE,
     * WRITE_EXTERNAL_STORAGE, CAMERA.
     */
    private static String[] expand(String... permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if ("android.permission-group.STORAGE".equals(permission)) {
                if (Build.VERSION.SDK_INT >= 33) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if ("android.permission-group.CAMERA".equals(permission)) {
                list.add(Manifest.permission.CAMERA);
            } else if ("android.permission-group.PHONE".equals(permission)) {
                list.add(Manifest.permission.READ_PHONE_STATE);
            } else {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }

    /** The resumed activity, or null. */
    private static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * Asks the system once it is added, hands the answer to the listeners and removes itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Plain fields rather than fragment arguments, so they are null again when the system
         * recreates the fragment.
         */
        String[] permissions;
        OnPermissionGrantedListener granted;
        OnPermissionDeniedListener denied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has nothing to ask for, so it only removes itself, and no
            // listener is called in that case.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // Removed first, so the fragment is gone whichever listener runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // -1 means no denial has been seen; otherwise it holds the largest of DENIED and
            // DENIED_FOREVER so far.
            int answer = -1;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, having no rationale to show is counted as DENIED_FOREVER.
                    // Example: CAMERA granted and READ_PHONE_STATE denied with the rationale false
                    // gives answer = max(-1, 1) = 1.
                    answer = Math.max(answer, shouldShowRequestPermissionRationale(names[i]) ? DENIED : DENIED_FOREVER);
                }
            }
            // An empty result array, from an interrupted request, reaches the denied listener as
            // max(-1, DENIED) = DENIED.
            if (results.length > 0 && answer < 0) {
                granted.onPermissionGranted();
            } else {
                denied.onPermissionDenied(Math.max(answer, DENIED));
            }
        }
    }
}
