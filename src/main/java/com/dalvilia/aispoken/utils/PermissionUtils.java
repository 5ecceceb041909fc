/*
 * Answers permission checks directly and runs each request through a headless RequestFragment
 * added to the given activity, since a fragment receives the system's result callbacks.
 * requestPermission adds the fragment with commitNow, then request either shows the runtime dialog
 * or opens the matching settings page. Whichever result callback arrives calls finish, which
 * removes the fragment and answers the listener. On return from a settings page, checkPermission
 * decides the outcome. Before Android 11 (R), MANAGE_EXTERNAL_STORAGE is checked and asked as
 * WRITE_EXTERNAL_STORAGE.
 */
package com.dalvilia.aispoken.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks and asks for permissions. Storage management and drawing over other apps are granted in the
 * system settings, so asking for those opens the settings page and checks again on return.
 */
public class PermissionUtils {
    private static final String FRAGMENT_TAG = "permission_request";

    public interface OnPermissionListener {
        void onGranted(List<String> permissions, boolean all);

        /**
         * @param never true when the system will not ask again, so only the settings can grant it
         */
        void onDenied(List<String> permissions, boolean never);

        /**
         * @param count 1 when the settings page was opened, 0 when it could not be
         */
        default void toAppSetting(int count) {
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        // MANAGE_EXTERNAL_STORAGE exists only from R; on an older release, such as Android 10, the
        // check falls through to whether WRITE_EXTERNAL_STORAGE is granted.
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            // Before M the code counts overlay drawing as granted; from M on,
            // Settings.canDrawOverlays decides.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one permission; the answer comes to the listener once the user has chosen.
     */
    public static void requestPermission(FragmentActivity activity, String permission, OnPermissionListener listener) {
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.listener = listener;
        // commitNow attaches the fragment synchronously, because request needs requireContext and
        // the fragment's request calls, which fail on a fragment not yet added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.request();
    }

    /**
     * Offers to open the app's settings page for a permission refused before. Cancelling counts as a
     * lasting denial.
     */
    public static void showToAppSettingDialog(Activity activity, String title, OnPermissionListener listener) {
        // showTip reports 1 for the second button. If the settings page cannot be started,
        // toAppSetting hears 0 rather than a denial.
        Utils.showTip(activity, "请在设置中开启" + title, "取消", "去设置", position -> {
            if (position == 1) {
                try {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
                    listener.toAppSetting(1);
                } catch (Exception e) {
                    listener.toAppSetting(0);
                }
            } else {
                listener.onDenied(Collections.emptyList(), true);
            }
        });
    }

    /**
     * Carries one request and its answer, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Both result callbacks check this code, so answers to other requests made through this
         * fragment are ignored.
         */
        private static final int REQUEST_CODE = 1200;
        /**
         * Set by requestPermission before the fragment is added; both fields must be set before
         * request runs.
         */
        String permission;
        OnPermissionListener listener;

        void request() {
            Intent settings = null;
            // A settings intent is built only on releases where that page exists; otherwise
            // settings stays null and the runtime dialog is used.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                settings = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            }
            if (settings == null) {
                // Before R, MANAGE_EXTERNAL_STORAGE is asked as WRITE_EXTERNAL_STORAGE, matching
                // checkPermission. The listener still gets the name that was passed in, since
                // finish reports the permission field.
                String asked = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
                requestPermissions(new String[]{asked}, REQUEST_CODE);
                return;
            }
            // The package URI opens this app's own entry instead of the list of all apps.
            settings.setData(Uri.parse("package:" + requireContext().getPackageName()));
            try {
                startActivityForResult(settings, REQUEST_CODE);
            } catch (Exception e) {
                // A device without the settings page gets a lasting denial at once, and the
                // fragment is removed.
                finish(false, true);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array counts as refused.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // never is true only for a refusal after which the system no longer shows its
            // rationale, as after the user chose not to be asked again; a first plain refusal
            // still shows one, so never stays false.
            finish(granted, !granted && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0]));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                // The settings page gives no answer of its own, so the result code is ignored and
                // the permission is checked afresh; never is always false on this path.
                finish(checkPermission(requireContext(), permission), false);
            }
        }

        private void finish(boolean granted, boolean never) {
            // A new mutable list is built for each answer and holds just the one permission.
            List<String> list = new ArrayList<>(Collections.singletonList(permission));
            // commitAllowingStateLoss avoids an exception when the answer arrives after the
            // activity has saved its state, as can happen while the settings page is in front.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                // all is always true, since only one permission is asked.
                listener.onGranted(list, true);
            } else {
                listener.onDenied(list, never);
            }
        }
    }
}
