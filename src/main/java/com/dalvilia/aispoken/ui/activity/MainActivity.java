/*
 * Hosts the app's four main pages in a ViewPager, driven by a custom bottom tab bar, and performs
 * once-per-launch and once-per-day setup. initView builds the fragment list and adapter, attaches
 * the pager, runs daily-state and storage setup, and wires the tab clicks. Tab changes, in-app
 * navigation, the login follow-up, storage re-initialisation and closing the activity all arrive
 * as RxBus "refresh" events handled in onRefresh; launchWithIndex is the static entry that posts
 * such an event. currentTab is the shared record of the selected tab, written by selectTab and
 * read by the keyboard handler and the two fragment-reload methods.
 */
package com.dalvilia.aispoken.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.MainBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.ui.fragment.LazyFragment;
import com.dalvilia.aispoken.find.fragment.FindFragment;
import com.dalvilia.aispoken.find.fragment.HomeFragment;
import com.dalvilia.aispoken.find.fragment.MineFragment;
import com.dalvilia.aispoken.find.fragment.StudyPlanFragment;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.PaymentManager;
import com.dalvilia.aispoken.manager.PaymentTracker;
import com.dalvilia.aispoken.manager.SoftUpdater;
import com.dalvilia.aispoken.manager.StudyWordCache;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.dict.RecommendDictRepository;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.dialog.CommonDialog2;
import com.dalvilia.aispoken.ui.dialog.DialogHelper;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import log.util.core.Logger;

public class MainActivity extends BaseVBActivity<MainBinding> {

    /**
     * The list order defines the tab indices below: home 0, word 1, find 2, mine 3.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    int currentTab = 0;
    public static final long EXIT_INTERVAL_MS = 2000;
    /**
     * Zero means back has not been pressed yet, so the first press always shows the exit hint.
     */
    private long lastBackPressTime = 0;
    private static final int HOME_TAB_INDEX = 0;
    private static final int WORD_TAB_INDEX = 1;
    private static final int FIND_TAB_INDEX = 2;
    private static final int MINE_TAB_INDEX = 3;

    /**
     * ViewPager keeps this many pages alive on each side of the current one, and four is more than
     * the three other pages, so no tab's fragment is torn down when it goes off screen.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 4;

    private PagerAdapter pagerAdapter;

    private SoftUpdater versionChecker;

    @Override

    protected void initView() {
        // Must run before initViewPager, because it creates pagerAdapter; attaching the pager
        // first would set a null adapter.
        initFragments();

        initViewPager();

        checkAppState();

        initBackPressHandler();

        // Also reached later through the "init_sdcard" event, so its steps must tolerate running
        // more than once.
        initStorage();

        bindClickListeners();

    }

    private void initViewPager() {
        getBinding().viewPager.setAdapter(pagerAdapter);

        getBinding().viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

        // currentTab is still 0 at this point, so the pager opens on the home page.
        getBinding().viewPager.setCurrentItem(currentTab);

        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the home tab refreshes its data when selected
                Fragment fragment = pagerAdapter.getItem(position);
                // Selecting home resumes its playback; selectTab pauses and stops audio when
                // leaving home, so the two form a pause/resume pair.
                if (position == HOME_TAB_INDEX && fragment instanceof HomeFragment) {
                    Logger.d("onPageSelected: " + position);
                    ((HomeFragment) fragment).onResumePlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragments() {
        fragments.add(new HomeFragment());
        fragments.add(new StudyPlanFragment());
        fragments.add(new FindFragment());
        fragments.add(new MineFragment());

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        pagerAdapter.setFragments(fragments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onKeyboardStateChanged(ToggleEvent event) {

        // Index 2 is the find tab: the keyboard toggle hides or shows the bottom bar only there,
        // and any other tab forces the bar visible so it never stays hidden after switching away.
        if (currentTab == 2) {

            if (event.checked) {
                if (getBinding().bottomLayout.getVisibility() == View.VISIBLE) {
                    getBinding().bottomLayout.setVisibility(View.GONE);
                }
            } else {
                if (getBinding().bottomLayout.getVisibility() == View.GONE) {
                    getBinding().bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (getBinding().bottomLayout.getVisibility() != View.VISIBLE) {
                getBinding().bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private void showInvalidVersionDialog() {
        // Confirming ends the whole process rather than just this activity; cancelling leaves the
        // app running.
        DialogHelper.showDialog(this, new CommonDialog2.CommonDialogListener() {
            @Override
            public void onDialogConfirm() {
                System.exit(0);
            }

            @Override
            public void onDialogCancel() {
            }
        }, getString(R.string.invalid_version));
    }

    private void doNothing() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The emptiness check runs before equals, so only a non-empty "state" extra reaches the
        // comparison; any value other than "logout" is ignored.
        String state = intent.getStringExtra("state");
        if (!StringUtil.isEmpty(state)) {
            if (state.equals("logout")) {
                Utils.goLogin(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem data) {
        // Event codes with no matching case fall through the switch and are ignored.
        switch (data.code) {
            case "login":
                UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
                // The follow-up runs once per account: clearing isFirstLogin and saving it stops a
                // later "login" event from repeating the grant and the registration report.
                if (userInfo.isFirstLogin) {
                    userInfo.isFirstLogin = false;
                    UserInfoStore.getInstance().saveUserInfo(userInfo);
                    // The free word allowance is stored per user by appending the user id, e.g.
                    // user 42 gets key readWordNum_42.
                    SPUtils.put("readWordNum_" + userInfo.userid, ConfigManager.getInstance().getFreeReadWordNum());

                    if (StringUtil.isEmpty(AppConstants.cachedChatToken)) {
                        AppConstants.cachedChatToken = Utils.getAppChannel();
                    }
                    PaymentTracker.getInstance().onRegistered(this);
                }
                break;
            case "init_sdcard":
                initStorage();
                break;
            case "HOME_INDEX":
                // type carries the tab index set by launchWithIndex; the count field with the
                // caller's origin is not read here.
                selectTab(data.type);
                break;
            case "reset":
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on every resume, so returning to the app from the background re-runs the version
        // check.
        checkVersion();
    }

    //检查版本是否有新版
    private void checkVersion() {
        if (versionChecker == null) {
            // Created lazily on the first resume and reused afterwards.
            versionChecker = new SoftUpdater(this);
        }

        if (!versionChecker.isVersionSupported()) {
            showInvalidVersionDialog();
        }

        // The update check runs whether or not the invalid-version dialog was shown.
        versionChecker.checkUpdate(1);
    }

    private void initStorage() {
        RecommendDictRepository.getInstance().fetchRecommendDicts();

        Utils.createCacheDirectory();

        if (getApplication() != null) {
            boolean clearUserInfo = (boolean) SPUtils.get("clearUserInfo", false);
            // clearUserInfo is set true on both branches, so the user data is cleared at most
            // once: only when the version code is 3, someone is logged in, and the flag was still
            // false on this first pass.
            if (Utils.getVersionCode() == 3 && UserInfoStore.getInstance().isLoggedIn() && !clearUserInfo) {
                SPUtils.put("clearUserInfo", true);

                UserInfoStore.getInstance().clearUserInfo();
            } else {
                SPUtils.put("clearUserInfo", true);
            }
        }

        // Directories are created only when the storage-management permission is already granted;
        // otherwise this step is skipped without asking.
        if (PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            Utils.createDirectory();
        }

        PaymentManager.getInstance(this).queryPaymentInfo("", null);

        String logFile = CommonConfig.getTmpPath2() + "log2.txt";
        FileUtil.createFile(logFile);
    }

    private void bindClickListeners() {
        getBinding().mHomeLl.setOnClickListener(this::onHomeTabClick);
        getBinding().mWordLl.setOnClickListener(this::onWordTabClick);
        getBinding().mFindLl.setOnClickListener(this::onFindTabClick);
        getBinding().mMineLl.setOnClickListener(this::onMineTabClick);
    }

    private void initBackPressHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                long currentTime = System.currentTimeMillis();

                // A second press within EXIT_INTERVAL_MS closes the activity. Example: press at
                // 10000 ms shows the hint; a press at 11500 ms (gap 1500) finishes; a press at
                // 12500 ms instead (gap 2500) shows the hint again and restarts the window.
                if (lastBackPressTime == 0 || (currentTime - lastBackPressTime) > EXIT_INTERVAL_MS) {
                    lastBackPressTime = currentTime;
                    showError("再按一次退出程序");
                } else {
                    finish();
                }
            }
        });
    }

    private void checkAppState() {
        // A missing config file is taken as a fresh start and reported to PaymentTracker.
        if (!FileUtil.exists(CommonConfig.getConfPath())) {
            PaymentTracker.getInstance().onAppStart(this);
        }

        String storedDate = UserPrefs.getInstance().getToday();
        // formatDate receives seconds since the epoch as a string, and the yyyy-MM-dd result is
        // compared as text with the stored day.
        String currentDate = ApiUrls.formatDate(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd");
        if (!currentDate.equals(storedDate)) {
            // Runs only on the first launch of a calendar day, resetting per-day counters.
            resetUserSession(currentDate);
        }

        String storedLoginDate = UserPrefs.getInstance().getRetainToday();
        if (!currentDate.equals(storedLoginDate)) {
            // A stored value of "0" only records today's date without reporting a login; any other
            // stale date reports a login to PaymentTracker.
            if (!storedLoginDate.equals("0")) {
                if (StringUtil.isEmpty(AppConstants.cachedChatToken)) {
                    AppConstants.cachedChatToken = Utils.getAppChannel();
                }
                PaymentTracker.getInstance().onLogin(this);
            } else {
                UserPrefs.getInstance().setRetainToday(currentDate);
            }
        }

        Unicorn.initSdk();
    }

    private void resetUserSession(String date) {
        SPUtils.put("charge_time", 0L);
        UserPrefs.getInstance().setToday(date);

        // Clears the cached study words along with the charge time so each day starts fresh.
        StudyWordCache.getInstance().clearStudyWords();
    }

    /**
     * Only highlights the chosen tab; resetTabIcons must run first or the previously selected tab
     * stays highlighted. An index outside 0 to 3 highlights nothing.
     */
    private void updateTabIcons(int index) {
        switch (index) {
            case HOME_TAB_INDEX:
                getBinding().homeImage.setImageResource(R.mipmap.icon_home_checked);
                getBinding().homeTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                break;
            case WORD_TAB_INDEX:

                getBinding().wordImage.setImageResource(R.mipmap.icon_word_checked);
                getBinding().wordTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                break;
            case FIND_TAB_INDEX:
                getBinding().findImage.setImageResource(R.mipmap.icon_find_checked);
                getBinding().findTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                break;
            case MINE_TAB_INDEX:
                getBinding().mineImage.setImageResource(R.mipmap.icon_mine_checked);
                getBinding().mineTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                break;
        }
    }

    private void resetTabIcons() {
        // Reset all icons to default
        getBinding().homeImage.setImageResource(R.mipmap.icon_home_unchecked);
        getBinding().homeTv.setTextColor(ContextCompat.getColor(this, R.color.third_color));
        getBinding().wordImage.setImageResource(R.mipmap.icon_word_unchecked);
        getBinding().wordTv.setTextColor(ContextCompat.getColor(this, R.color.third_color));
        getBinding().findImage.setImageResource(R.mipmap.icon_find_unchecked);
        getBinding().findTv.setTextColor(ContextCompat.getColor(this, R.color.third_color));
        getBinding().mineImage.setImageResource(R.mipmap.icon_mine_unchecked);
        getBinding().mineTv.setTextColor(ContextCompat.getColor(this, R.color.third_color));
    }

    /**
     * Posts the tab change on the "refresh" bus topic; onRefresh handles the "HOME_INDEX" code by
     * calling selectTab with index.
     */
    public static void launchWithIndex(Context context, int index, int from) {
        CouponItem couponItem = new CouponItem("HOME_INDEX");
        couponItem.type = index;
        couponItem.count = from;
        RxBus.get().post("refresh", couponItem);

        if (!(context instanceof MainActivity)) {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and delivers the
            // intent to onNewIntent instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    private void selectTab(int index) {
        // Leaving home pauses network media and stops the audio player so sound does not continue
        // under another tab.
        if (index != HOME_TAB_INDEX) {
            NetMediaManager.pause();
            AudioPlayer.stop();
        }

        currentTab = index;
        resetTabIcons();
        updateTabIcons(index);

        // false jumps straight to the page without the sliding animation.
        getBinding().viewPager.setCurrentItem(index, false);

    }

    private void onHomeTabClick(View v) {

        selectTab(HOME_TAB_INDEX);
    }

    private void onWordTabClick(View v) {

        selectTab(WORD_TAB_INDEX);
    }

    private void onFindTabClick(View v) {

        selectTab(FIND_TAB_INDEX);
    }

    private void onMineTabClick(View v) {

        selectTab(MINE_TAB_INDEX);
    }

    /**
     * forceLoad is asked of the fragment at currentTab; the bounds check protects against an index
     * outside the list, and fragments that are not LazyFragment are left alone.
     */
    public void reloadCurrentFragment() {
        if (currentTab >= 0 && currentTab < fragments.size()) {
            Fragment currentFragment = fragments.get(currentTab);

            if (currentFragment instanceof LazyFragment) {
                ((LazyFragment) currentFragment).forceLoad();
            }
        }
    }

    /**
     * Same lookup as reloadCurrentFragment, but calls reload on the fragment instead of forceLoad.
     */
    public void refreshCurrentFragment() {
        if (currentTab >= 0 && currentTab < fragments.size()) {
            Fragment currentFragment = fragments.get(currentTab);

            if (currentFragment instanceof LazyFragment) {
                ((LazyFragment) currentFragment).reload();
            }
        }
    }
}
