/*
 * Shows the about screen and sends each tap on it to the matching action. initView fills the title
 * bar and version text and makes the activity the click listener for every row. onClick then picks
 * an action by view id: close the screen, show a message, start another screen, or open a web page
 * through HelpActivity.startWithTitle. Tapping the logo three times within 1000 ms shows the app
 * channel in a toast. Static helpers can check whether a package is installed and open a market
 * details page, optionally in a chosen store app.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.AboutBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.activity.personal.PersonalActivity;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页
 */
public class AboutActivity extends BaseActivity<AboutBinding> implements View.OnClickListener, MessageCallback {
    /**
     * Number of logo taps that must land inside the time window; it also sets the size of
     * clickTimes.
     */
    final int clickCount = 3;
    /**
     * Sliding window of the most recent tap times in uptime milliseconds, with the oldest at index
     * 0; slots not yet filled hold 0.
     */
    long[] clickTimes = new long[clickCount];


    /// ///////////////////////////////////////////////////////////////////////////
    // 调用各应用市场详情
    /// ///////////////////////////////////////////////////////////////////////////

    private static final String PACKAGE_TENCENT = "com.tencent.android.qqdownloader";

    /**
     * Store app packages that openAppMarket checks in the same order as its if-chain, starting
     * with the constant declared above this group.
     */
    private static final String PACKAGE_HUAWEI = "com.huawei.appmarket";
    private static final String PACKAGE_VIVO = "com.bbk.appstore";
    private static final String PACKAGE_OPPO = "com.oppo.market";
    private static final String PACKAGE_SAMSUNG = "com.sec.android.app.samsungapps";
    private static final String PACKAGE_XIAOMI = "com.xiaomi.market";
    private static final String PACKAGE_360_MOBILE_ASSISTANT = "com.qihoo.appstore";
    private static final String PACKAGE_WANDOUJIA = "com.wandoujia.phoenix2";
    private static final String PACKAGE_TAOBAO_MOBILE_ASSISTANT = "com.taobao.appcenter";

    private static final String PACKAGE_HIAPK_MARKET = "com.hiapk.marketpho";
    private static final String PACKAGE_NDUOA = "cn.goapk.market";
    private static final String PACKAGE_BAIDU_MARKET = "com.baidu.appsearch";


    /**
     * Prefix of the market-scheme details URI; openMarketDetail appends the target app's package
     * name to it.
     */
    private static final String MARKET_URL = "market://details?id=";

    /**
     * Opens the first store in the chain that isAppInstalled reports as present, so on a device
     * with several stores the earliest match wins; if none match, nothing happens. Each check
     * queries the full installed-package list again.
     */
    private void openAppMarket() {
        if (isAppInstalled(this, PACKAGE_TENCENT)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_TENCENT);
        } else if (isAppInstalled(this, PACKAGE_HUAWEI)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_HUAWEI);
        } else if (isAppInstalled(this, PACKAGE_VIVO)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_VIVO);
        } else if (isAppInstalled(this, PACKAGE_OPPO)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_OPPO);
        } else if (isAppInstalled(this, PACKAGE_SAMSUNG)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_SAMSUNG);
        } else if (isAppInstalled(this, PACKAGE_XIAOMI)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_XIAOMI);
        } else if (isAppInstalled(this, PACKAGE_360_MOBILE_ASSISTANT)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_360_MOBILE_ASSISTANT);
        } else if (isAppInstalled(this, PACKAGE_WANDOUJIA)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_WANDOUJIA);
        } else if (isAppInstalled(this, PACKAGE_TAOBAO_MOBILE_ASSISTANT)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_TAOBAO_MOBILE_ASSISTANT);
        } else if (isAppInstalled(this, PACKAGE_HIAPK_MARKET)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_HIAPK_MARKET);
        } else if (isAppInstalled(this, PACKAGE_NDUOA)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_NDUOA);
        } else if (isAppInstalled(this, PACKAGE_BAIDU_MARKET)) {
            AboutActivity.openMarketDetail(this, "com.mingyangtek.fye", PACKAGE_BAIDU_MARKET);
        }

    }

    /**
     * 检查是否安装了应用
     */
    public static boolean
    isAppInstalled(Context context, String packageName) {
        // Asks for every installed package with flags 0 and copies their names into a list, then
        // searches that list one entry at a time, so the cost grows with the number of installed
        // apps.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        List<String> packageList = new ArrayList<>();
        // A null package list leaves packageList empty, so the method returns false.
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                packageList.add(info.get(i).packageName);
            }
        }
        return packageList.contains(packageName);
    }

    /**
     * 打开应用市场详情
     *
     * @param packageName     查找的应用商店包名
     */
    public static void openMarketDetail(Context context, String appPkgName, String packageName) {
        // Any exception thrown while building or starting the intent, such as having no app that
        // handles the URI, is caught and printed, so a failed launch shows nothing to the user.
        try {
            Uri uri = Uri.parse(MARKET_URL + appPkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When no store package is given, the intent stays implicit and the system resolves
            // the market URI to any app that handles it.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK is added so the launch also works when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查连续点击
     *
     * @param clickCount    要求连击次数
     * @param continueClick 有效点击间隔
     */
    private void checkRapidClicks(int clickCount, long continueClick) {
        // Shifts every entry one slot left and drops the oldest; the newest time then goes in the
        // last slot. Example with 3 taps and a 1000 ms window: taps at 5000, 5400 and 5900 give
        // [5000,5400,5900], and 5000 >= 5900-1000 = 4900, so the toast shows. If the first tap was
        // at 4800, then 4800 < 4900 and nothing happens.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果最早一次点击在continueClick毫秒内，即视为连续点击
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - continueClick)) {
            // Resets the window to zeros, so the next toast needs a full new run of taps instead
            // of firing on every extra tap. The new array's length comes from the parameter, not
            // the field.
            clickTimes = new long[clickCount];
            Toast.makeText(AboutActivity.this, Utils.getAppChannel(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        binding.includeBinding.titleTv.setText(getString(R.string.关于));
        Utils.setStatusBar(this, binding.includeBinding.statusBar);
        // The version label is a string resource followed by the version name that Utils reports.
        binding.mVersionNumTv.setText(getString(R.string.版本号) + Utils.getVersionName());

        // Each of these views sends its clicks to onClick, which tells them apart by view id.
        binding.includeBinding.backIv.setOnClickListener(this);
        binding.logo.setOnClickListener(this);
        binding.mVersionLl.setOnClickListener(this);
        binding.mContactLl.setOnClickListener(this);
        binding.mEvaLl.setOnClickListener(this);
        binding.mPrivacyLl.setOnClickListener(this);
        binding.mUserStatementLl.setOnClickListener(this);
        binding.mPersonalLl.setOnClickListener(this);
        binding.icpTv.setOnClickListener(this);
        binding.mPublicityLl.setOnClickListener(this);
        binding.mFeedbackLl.setOnClickListener(this);
        binding.logLayout.setOnClickListener(this);
        binding.mShareSdkLl.setOnClickListener(this);

        // The log row is hidden from the start, so its LogActivity case in onClick only runs once
        // that row is made visible.
        binding.logLayout.setVisibility(View.GONE);
    }

    @Override
    protected View getLayoutView() {
        // Sets the binding field that initView and onClick read before the root view is returned.
        binding = AboutBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // One Intent serves the cases that start a screen by class; the other cases ignore it.
        final Intent intent = new Intent();
        // A click from a view whose id is not listed falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_version_ll:
                // The version row always shows the fixed "latest version" string through
                // showError; no update check is made.
                showError(getString(R.string.最新版));
                break;
            case R.id.logo:
                // Each logo tap is fed to the detector with a window of 1000 ms and clickCount
                // taps.
                checkRapidClicks(clickCount, 1000);
                break;
            case R.id.m_contact_ll:
                intent.setClass(AboutActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.m_eva_ll:
                intent.setClass(AboutActivity.this, EvaActivity.class);
                startActivity(intent);
                break;
            case R.id.m_privacy_ll:
                // The privacy page title is the app name joined directly to the privacy policy
                // string.
                HelpActivity.startWithTitle(AboutActivity.this, getString(R.string.app_name)+getString(R.string.隐私政策), Utils.getPrivacyUrl());
                break;
            case R.id.m_user_statement_ll:
                HelpActivity.startWithTitle(AboutActivity.this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;
            case R.id.m_share_sdk_ll:
                HelpActivity.startWithTitle(AboutActivity.this, "第三方SDK共享清单", Utils.getThirdSdkUrl());
                break;
            case R.id.m_personal_ll:
                intent.setClass(AboutActivity.this, PersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.icp_tv:
                // The filing row opens a fixed government filing site inside HelpActivity.
                HelpActivity.startWithTitle(AboutActivity.this, "ICP备案", "https://beian.miit.gov.cn/#");
                break;
            case R.id.m_publicity_ll:
                intent.setClass(AboutActivity.this, PublicityActivity.class);
                startActivity(intent);
                break;
            case R.id.m_feedback_ll:
                intent.setClass(AboutActivity.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.m_log_ll:
                intent.setClass(AboutActivity.this, LogActivity.class);
                startActivity(intent);

                break;

        }
    }

}
