/*
 * Runs the settings screen, whose rows clear the cache, reset the app, withdraw privacy consent,
 * log out, unregister and open subscription records. initView routes every row's click to the
 * single onClick, which switches on the view id. The destructive actions first ask for
 * confirmation through Utils.showTip and act only on position 1. logout is shared by three of
 * them: it wipes local account state, tells other screens through RxBus "refresh" events, and
 * finishes this activity. onResume shows the account-only rows on every return to the screen, but
 * only when a user is logged in.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivitySetBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SetActivity extends BaseActivity<ActivitySetBinding> implements View.OnClickListener {

    @Override
    protected void initView() {
        binding.commonTitle.titleTv.setText(getString(R.string.设置));
        Utils.setStatusBar(this, binding.commonTitle.statusBar);
        // All seven listeners point at this activity, so each bound view's id must appear as a
        // case in onClick or its click falls through to default and does nothing.
        binding.commonTitle.backIv.setOnClickListener(this);
        binding.resetLl.setOnClickListener(this);
        binding.clearLl.setOnClickListener(this);
        binding.unregisterLl.setOnClickListener(this);
        binding.outLoginTv.setOnClickListener(this);
        binding.withdrawLl.setOnClickListener(this);
        binding.subscribeLl.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivitySetBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_clear_ll:
                Utils.showTip(this, getString(R.string.清除缓存), getString(R.string.取消), getString(R.string.清除),
                        new OnItemClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                // Only position 1 triggers the deletion; any other position closes
                                // the dialog with no effect.
                                if (position == 1) {
                                    // Deletes only the directory from CommonConfig.getConfPath(),
                                    // while app reset deletes getRootPath(). The user stays logged
                                    // in and the activity stays open.
                                    FileUtil.deleteDir(CommonConfig.getConfPath());
                                    showError(getString(R.string.清除缓存成功));
                                }
                            }
                        });
                break;
            case R.id.m_out_login_tv:
                logout();
                break;
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_withdraw_ll: {
                Utils.showTip(this,
                        "撤回隐私政策授权",
                        "如您撤回隐私政策授权，将无法体验APP的全部功能",
                        "我再想想",
                        "确认撤回", new OnItemClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    SPUtils.put("version", 0);
                                    SPUtils.put("agree_permission", false);
                                    logout();

                                    // NEW_TASK together with CLEAR_TASK removes every activity in
                                    // the current task, so the login screen becomes the only one
                                    // left. It still starts even though logout() has already
                                    // called finish().
                                    Intent intent = new Intent(SetActivity.this, MobileLoginActivity.class);
                                    intent.setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
            }
            break;
            case R.id.m_reset_ll: {
                Utils.showTip(this,
                        getString(R.string.应用重置),
                        getString(R.string.取消),
                        getString(R.string.重置), new OnItemClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    // logout runs first so account state and RxBus listeners are
                                    // cleared before the root directory is deleted. restartApp
                                    // then relaunches the application instead of returning to this
                                    // screen.
                                    logout();
                                    FileUtil.deleteDir(CommonConfig.getRootPath());
                                    BaseApplication.getInstance().restartApp();
                                }
                            }
                        });
            }
            break;
            case R.id.m_unregister_ll:
                // Reached only when the row is visible, which onResume allows only while logged
                // in.
                UnregisterActivity.start(this);
                break;
            case R.id.m_subscribe_ll:
                startActivity(new Intent(this, SubscribeRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from RxBus when it is destroyed; the "refresh" posts in logout
        // do not depend on this registration.
        RxBus.get().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in initView, so returning here after
        // UnregisterActivity has cleared the user info hides the unregister and logout rows.
        if (UserInfoStore.getInstance().isLoggedIn()) {
            binding.unregisterLl.setVisibility(View.VISIBLE);
            binding.outLoginTv.setVisibility(View.VISIBLE);
        } else {
            binding.unregisterLl.setVisibility(View.GONE);
            binding.outLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the SPUtils store, drops the SHARE_MEDIA.WEIXIN authorization, clears the cached user
     * and resets the VIP fields to "" and "-1". It then posts two events and finishes. finish
     * comes last, so the cleanup and posts all run while the activity is still valid.
     */
    public void logout() {
        SPUtils.clear();
        UMShareAPI.get(SetActivity.this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UserInfoStore.getInstance().clearUserInfo();
        UserPrefs.getInstance().setVipEndTime("");
        UserPrefs.getInstance().setVipStatus("-1");
        // Both events use the "refresh" tag, and subscribers tell them apart by the CouponItem
        // string ("userinfo" versus "refresh_study_plan").
        RxBus.get().post("refresh", new CouponItem("userinfo"));
        RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
        finish();
    }
}
