/*
 * Works through the permission names passed in the intent one at a time and finishes after the
 * last one. Each permission maps to a display title, shown with the intent's tips through
 * PermissionAdapter, and to a preference key that records whether it was last denied.
 * requestCurrentPermission chooses a route for the entry at currentIndex: a direct request, a
 * confirm dialog before the request, or an app-settings dialog for a permission already denied.
 * Every route ends in requestNext, which advances the index or finishes. waitingForSettings lets
 * onResume continue the chain after a return from settings.
 */
package com.dalvilia.aispoken.ui.activity.permission;

import android.Manifest;
import android.view.View;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityPermissionBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PermissionAdapter;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionActivity extends BaseActivity<ActivityPermissionBinding> {

    /**
     * Index into permissions of the entry being handled. It starts at 0 and is only increased by
     * requestNext.
     */
    int currentIndex;

    List<String> tips = new ArrayList<>();
    List<String> permissions = new ArrayList<>();
    /**
     * Keyed by platform permission name. All five storage-related permissions share one title.
     */
    HashMap<String, String> permissionMessages = new HashMap<>();

    /**
     * Runs parallel to permissions, with the same index. An entry is null for a permission that
     * has no title in permissionMessages.
     */
    List<String> permissionTitles;

    /**
     * Preference key for each permission. The three media permissions share one key and the two
     * older storage permissions share another, so a result for one permission sets the flag for
     * its whole group.
     */
    HashMap<String, String> refuseKeys = new HashMap<>();
    PermissionAdapter adapter;

    /**
     * Set true by toAppSetting when count is 1. requestCurrentPermission clears it at the start of
     * every step.
     */
    boolean waitingForSettings;

    @Override
    protected void initView() {

        Utils.setStatusBar(this, binding.titleBar);

        // Both lists come from the intent. permissions must be non-empty, because
        // requestCurrentPermission reads index 0 straight away.
        tips = getIntent().getStringArrayListExtra("tips");
        permissions = getIntent().getStringArrayListExtra("permissions");

        permissionMessages = new HashMap<>();
        permissionMessages.put(Manifest.permission.READ_MEDIA_IMAGES, getString(R.string.读取手机存储权限));
        permissionMessages.put(Manifest.permission.READ_MEDIA_VIDEO, getString(R.string.读取手机存储权限));
        permissionMessages.put(Manifest.permission.READ_MEDIA_AUDIO, getString(R.string.读取手机存储权限));
        permissionMessages.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, getString(R.string.读取手机存储权限));
        permissionMessages.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.读取手机存储权限));
        permissionMessages.put(Manifest.permission.CAMERA, getString(R.string.相机权限));
        permissionMessages.put(Manifest.permission.RECORD_AUDIO, getString(R.string.录音权限));
        permissionMessages.put(Manifest.permission.READ_CONTACTS, getString(R.string.读取通讯录权限));
        permissionMessages.put(Manifest.permission.SYSTEM_ALERT_WINDOW, getString(R.string.悬浮框权限));

        refuseKeys = new HashMap<>();
        refuseKeys.put(Manifest.permission.READ_MEDIA_IMAGES, "refuse_sdcard2");
        refuseKeys.put(Manifest.permission.READ_MEDIA_VIDEO, "refuse_sdcard2");
        refuseKeys.put(Manifest.permission.READ_MEDIA_AUDIO, "refuse_sdcard2");
        refuseKeys.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "refuse_sdcard");
        refuseKeys.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "refuse_sdcard");
        refuseKeys.put(Manifest.permission.CAMERA, "refuse_camera");
        refuseKeys.put(Manifest.permission.RECORD_AUDIO, "refuse_record");
        refuseKeys.put(Manifest.permission.READ_CONTACTS, "refuse_read_contacts");
        refuseKeys.put(Manifest.permission.SYSTEM_ALERT_WINDOW, "refuse_system_alert");

        permissionTitles = new ArrayList<>();
        for (String permission : permissions) {
            permissionTitles.add(permissionMessages.get(permission));
        }

        adapter = new PermissionAdapter(this);
        adapter.setTips(tips);
        adapter.setPermissionNames(permissionTitles);

        binding.recyclerView.setAdapter(adapter);

        currentIndex = 0;
        waitingForSettings = false;
        requestCurrentPermission();

    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPermissionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back while the flag is set moves on to the next permission. The permission the
        // user left for is not checked again.
        if (waitingForSettings) {
            requestNext();
        }
    }

    /**
     * Reads the stored denial flag for the current permission, which is false when nothing is
     * stored. Media permissions ignore the flag and are always requested directly. For any other
     * permission, a stored denial opens the settings dialog instead of a request. Example:
     * [CAMERA] with refuse_camera stored as true leads to showSettingDialog. All-file access and
     * the overlay permission get a confirm dialog first, and anything else is requested directly.
     */
    private void requestCurrentPermission() {
        waitingForSettings = false;
        String refuseKey = refuseKeys.get(permissions.get(currentIndex));
        boolean refuse = (boolean) SPUtils.get(refuseKey, false);

        if (permissions.get(currentIndex).equals(Manifest.permission.READ_MEDIA_IMAGES) || permissions.get(currentIndex).equals(Manifest.permission.READ_MEDIA_VIDEO) || permissions.get(currentIndex).equals(Manifest.permission.READ_MEDIA_AUDIO)) {
            requestPermission(refuseKey);
        } else {
            if (refuse) {
                showSettingDialog();
            } else {
                if (permissions.get(currentIndex).equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {

                    Utils.showTip(this, getString(R.string.授予读写权限), getString(R.string.取消), getString(R.string.确定), new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int pos) {
                            // Only the confirm button (position 1) goes on to the request. Cancel
                            // moves on to the next permission.
                            if (pos == 1) {
                                requestPermission(refuseKey);
                            } else {
                                requestNext();
                            }
                        }
                    });
                } else if (permissions.get(currentIndex).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    // The same confirm-then-request pattern as the storage case above, here for
                    // the overlay permission.
                    Utils.showTip(this, getString(R.string.授予悬浮框权限), getString(R.string.取消), getString(R.string.确定), new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int pos) {
                            if (pos == 1) {
                                requestPermission(refuseKey);
                            } else {
                                requestNext();
                            }
                        }
                    });
                } else {
                    requestPermission(refuseKey);
                }

            }
        }

    }

    /**
     * Finishes once the current entry is the last one. For example, with 3 permissions, handling
     * index 2 gives 2+1 == 3. Otherwise it advances the index and starts the next step, which
     * clears waitingForSettings again at its start.
     */
    private void requestNext() {
        if (currentIndex + 1 == permissions.size()) {
            waitingForSettings = false;
            finish();
        } else {
            waitingForSettings = true;
            currentIndex++;
            requestCurrentPermission();
        }

    }


    /**
     * The request result updates the group's stored flag: a grant clears it and a denial sets it.
     * Both outcomes continue the chain, so a denial does not stop the permissions that come after
     * it.
     */
    private void requestPermission(String refuseKey) {
        PermissionUtils.requestPermission(this, permissions.get(currentIndex), new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                SPUtils.put(refuseKey, false);
                requestNext();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                SPUtils.put(refuseKey, true);
                requestNext();
            }
        });
    }

    /**
     * Used for a permission that was denied before. The dialog shows the title at currentIndex,
     * and a grant or a denial moves straight on to the next entry.
     */
    private void showSettingDialog() {
        PermissionUtils.showToAppSettingDialog(this, permissionTitles.get(currentIndex), new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                requestNext();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                requestNext();
            }

            @Override
            public void toAppSetting(int count) {

                // With count 1, the next step waits for onResume through waitingForSettings. Any
                // other count moves on at once.
                if (count == 1) {
                    waitingForSettings = true;
                } else {
                    requestNext();
                }
            }
        });
    }
}
