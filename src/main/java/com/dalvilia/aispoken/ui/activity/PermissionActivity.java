/*
 * Walks the user through a list of Android permissions passed in the intent, one at a time, while
 * a list shows each permission's tip and label. initView builds two lookup maps (display label and
 * preference key per permission), fills the adapter and starts at index 0. Each step is chained
 * through callbacks: requestCurrentPermission picks a direct request, a confirm tip or an
 * app-settings dialog, and every outcome ends in advanceToNextPermission, which moves currentIndex
 * forward or finishes the activity after the last entry. Refusals are remembered in SPUtils so a
 * later run sends refused permissions to the settings dialog instead.
 */
package com.dalvilia.aispoken.ui.activity;

import android.view.View;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.PermissionBinding;
import com.dalvilia.aispoken.common.listener.ItemClickListener;
import com.dalvilia.aispoken.ui.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PermissionAdapter;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionActivity extends BaseActivity<PermissionBinding> {

    List<String> tips = new ArrayList<>();
    List<String> permissions = new ArrayList<>();
    PermissionAdapter permissionAdapter;
    HashMap<String, String> permissionTextMap;
    HashMap<String, String> refuseKeys;
    List<String> permissionTexts;
    /**
     * Position in permissions of the permission being handled; it only moves forward, through
     * advanceToNextPermission.
     */
    int currentIndex;
    /**
     * Set when the settings dialog reports type 1, so that onResume moves on once the user
     * returns.
     */
    boolean waitingForAppSettings;

    @Override
    protected View createContentView() {
        binding = PermissionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.statusBar);
        tips = getIntent().getStringArrayListExtra("tips");
        // The intent must carry a non-null, non-empty permissions list, because the loop below
        // iterates it and requestCurrentPermission reads index 0.
        permissions = getIntent().getStringArrayListExtra("permissions");
        permissionTextMap = new HashMap<>();
        // Several storage permissions share one label, so the list can show the same text on more
        // than one row.
        permissionTextMap.put("android.permission.READ_MEDIA_IMAGES", getString(R.string.读取手机存储权限));
        permissionTextMap.put("android.permission.READ_MEDIA_VIDEO", getString(R.string.读取手机存储权限));
        permissionTextMap.put("android.permission.READ_MEDIA_AUDIO", getString(R.string.读取手机存储权限));
        permissionTextMap.put("android.permission.MANAGE_EXTERNAL_STORAGE", getString(R.string.读取手机存储权限));
        permissionTextMap.put("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.读取手机存储权限));
        permissionTextMap.put("android.permission.CAMERA", getString(R.string.相机权限));
        permissionTextMap.put("android.permission.RECORD_AUDIO", getString(R.string.录音权限));
        permissionTextMap.put("android.permission.READ_CONTACTS",  getString(R.string.读取通讯录权限));
        permissionTextMap.put("android.permission.SYSTEM_ALERT_WINDOW", getString(R.string.悬浮框权限));
        // Preference keys remembering whether a permission was refused before
        refuseKeys = new HashMap<>();
        // The three media permissions share refuse_sdcard2, so one stored flag covers all of them.
        refuseKeys.put("android.permission.READ_MEDIA_IMAGES", "refuse_sdcard2");
        refuseKeys.put("android.permission.READ_MEDIA_VIDEO", "refuse_sdcard2");
        refuseKeys.put("android.permission.READ_MEDIA_AUDIO", "refuse_sdcard2");
        refuseKeys.put("android.permission.MANAGE_EXTERNAL_STORAGE", "refuse_sdcard");
        refuseKeys.put("android.permission.WRITE_EXTERNAL_STORAGE", "refuse_sdcard");
        refuseKeys.put("android.permission.CAMERA", "refuse_camera");
        refuseKeys.put("android.permission.RECORD_AUDIO", "refuse_record");
        refuseKeys.put("android.permission.READ_CONTACTS", "refuse_read_contacts");
        refuseKeys.put("android.permission.SYSTEM_ALERT_WINDOW", "refuse_system_alert");
        permissionTexts = new ArrayList<>();
        // permissionTexts stays index-aligned with permissions; a permission missing from the map
        // adds null here.
        for (String permission : permissions) {
            permissionTexts.add(permissionTextMap.get(permission));
        }
        permissionAdapter = new PermissionAdapter(this);
        permissionAdapter.setTips(tips);
        permissionAdapter.setPermissionTexts(permissionTexts);
        binding.permissionList.setAdapter(permissionAdapter);
        currentIndex = 0;
        waitingForAppSettings = false;
        // Only the first request starts here; each later one is started from a callback.
        requestCurrentPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the app settings screen moves on to the next permission
        if (waitingForAppSettings) {
            advanceToNextPermission();
        }
    }

    private void requestCurrentPermission() {
        waitingForAppSettings = false;
        // Captured once so the anonymous callbacks below write the flag of the permission they
        // were created for.
        String refuseKey = refuseKeys.get(permissions.get(currentIndex));
        boolean isRefuse = (boolean) SPUtils.get(refuseKey, false);

        // Media permissions skip the stored refusal flag and are always requested directly, though
        // requestPermission still updates that flag.
        if (permissions.get(currentIndex).equals("android.permission.READ_MEDIA_IMAGES")
                || permissions.get(currentIndex).equals("android.permission.READ_MEDIA_VIDEO")
                || permissions.get(currentIndex).equals("android.permission.READ_MEDIA_AUDIO")) {
            requestPermission(refuseKey);
        } else if (!isRefuse) {
            if (permissions.get(currentIndex).equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                // An explanatory tip comes before the request; position 1 is the confirm button,
                // any other choice skips this permission.
                Utils.showTip(PermissionActivity.this, getString(R.string.授予读写权限), getString(R.string.取消), getString(R.string.确定), new ItemClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            requestPermission(refuseKey);
                        } else {
                            advanceToNextPermission();
                        }
                    }
                });
            } else if (permissions.get(currentIndex).equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                Utils.showTip(PermissionActivity.this, getString(R.string.授予悬浮框权限), getString(R.string.取消), getString(R.string.确定), new ItemClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            requestPermission(refuseKey);
                        } else {
                            advanceToNextPermission();
                        }
                    }
                });
            } else {
                requestPermission(refuseKey);
            }
        } else {
            showSettingsDialog();
        }
    }

    /**
     * Denial stores true and grant stores false under refuseKey; both then advance, so a denied
     * permission is not asked again in this run.
     */
    private void requestPermission(String refuseKey) {
        PermissionUtils.requestPermission(this, permissions.get(currentIndex), new PermissionUtils.OnPermissionListener() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                SPUtils.put(refuseKey, true);
                advanceToNextPermission();
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                SPUtils.put(refuseKey, false);
                advanceToNextPermission();
            }
        });
    }

    private void showSettingsDialog() {
        // The dialog shows the label at the same index as the current permission, which relies on
        // the alignment built in initView.
        PermissionUtils.showToAppSettingDialog(this, permissionTexts.get(currentIndex), new PermissionUtils.OnPermissionListener() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                advanceToNextPermission();
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                advanceToNextPermission();
            }

            @Override
            public void toAppSetting(int type) {
                // Type 1 defers the advance to onResume; any other type advances at once.
                if (type == 1) {
                    waitingForAppSettings = true;
                } else {
                    advanceToNextPermission();
                }
            }
        });
    }

    private void advanceToNextPermission() {
        // With three permissions, index 2 is the last: 2 + 1 == 3 finishes the activity, while
        // index 1 moves on to index 2.
        if (currentIndex + 1 == permissions.size()) {
            waitingForAppSettings = false;
            finish();
        } else {
            // requestCurrentPermission clears this flag again as its first step.
            waitingForAppSettings = true;
            currentIndex ++;
            requestCurrentPermission();
        }
    }
}
