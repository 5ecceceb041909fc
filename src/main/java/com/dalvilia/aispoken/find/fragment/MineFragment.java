/*
 * Shows the user's profile tab: a header that draws either a signed-in or a signed-out state,
 * membership text, and menu rows that each open a screen or run an action when tapped. Event-bus
 * "refresh" events reach onRefresh, which posts messages to the handler, most of them delayed. The
 * handler shows or hides the login loading dialog and redraws the header through updateUserView.
 * Drawing the header reads the user from UserInfoStore and membership state from UserPrefs. It
 * also writes the user id and sid into the shared AppConfigHolder config, and clears them when
 * signed out.
 */
package com.dalvilia.aispoken.find.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import log.util.core.Logger;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfigHolder;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.FragmentMineBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ClipboardHelper;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.PaymentManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.activity.mine.AboutActivity;
import com.dalvilia.aispoken.ui.activity.mine.BillsActivity;
import com.dalvilia.aispoken.ui.activity.mine.FeedBackActivity;
import com.dalvilia.aispoken.ui.activity.mine.FeedBackTypeActivity;
import com.dalvilia.aispoken.ui.activity.mine.PointUseHistoryActivity;
import com.dalvilia.aispoken.ui.activity.mine.ReportActivity;
import com.dalvilia.aispoken.ui.activity.mine.SetActivity;
import com.dalvilia.aispoken.ui.activity.mine.UserInfoActivity;
import com.dalvilia.aispoken.ui.activity.mine.WeChatServiceActivity;
import com.dalvilia.aispoken.ui.activity.mine.WordNoteActivity;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog;
import com.dalvilia.aispoken.ui.fragment.LazyFragment;
import com.dalvilia.aispoken.utils.CountdownTimerWrapper;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.glide.GlideLoader;
import com.snowplowanalytics.snowplow.Snowplow;

public class MineFragment extends LazyFragment<FragmentMineBinding> implements View.OnClickListener, MessageCallback {
    /**
     * Created lazily by showLoadingDialog and set back to null by both hide paths, so the next
     * login builds a fresh dialog.
     */
    private LoadingDialog loginLoadingDialog;

    /**
     * Only written, by updateVipStatus, which caches the membership status string read from
     * UserPrefs.
     */
    private String vipType;
    /**
     * Built on the first tap of the refresh-membership button and reused by later taps.
     */
    private CountdownTimerWrapper countdownTimer;

    // 常量定义
    private static final int MSG_USER_INFO = 5;
    /**
     * The handler switch matches on these what values, so each one must stay distinct from the
     * others.
     */
    private static final int MSG_REFRESH_INFO = 2;
    private static final int MSG_LOGGING_IN = 4;
    private static final int MSG_LOGIN_CANCEL = 6;

    /**
     * Runs on the thread whose looper is current when the fragment is built, so the view updates
     * it triggers happen there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_INFO:
                    onUserInfoRefreshed();
                    break;
                case MSG_LOGGING_IN:
                    onLoggingIn();
                    break;
                // Ends the login flow by hiding the dialog and redrawing the user views.
                case MSG_USER_INFO:
                    onLoginComplete();
                    break;
                case MSG_LOGIN_CANCEL:
                    handleLoginCancel();
                    break;
            }
        }
    };

    /**
     * Only wires up click handling; the header content is drawn later, in onLazyLoad.
     */
    @Override
    protected void initViews() {
        bindClickListeners();
    }

    @Override
    protected void onLazyLoad() {
        refreshView();
    }

    private void onUserInfoRefreshed() {
        Utils.createDirectory();
        dismissLoadingDialog();
        updateUserView();
    }

    private void onLoginComplete() {
        hideLoadingDialog();
        updateUserView();
    }

    private void onLoggingIn() {
        loginDialogShown = true;
        showLoadingDialog();
    }

    private void handleLoginCancel() {
        hideLoadingDialog();
    }

    private FragmentMineBinding getViewBinding() {
        return getBinding();
    }

    // 统一绑定点击事件
    private void bindClickListeners() {
        getViewBinding().userinfoLayout.setOnClickListener(this);
        getViewBinding().refreshVipText.setOnClickListener(this);
        getViewBinding().copyImage.setOnClickListener(this);
        getViewBinding().chargeImage.setOnClickListener(this);
        getViewBinding().wordBookImage.setOnClickListener(this);
        getViewBinding().chatReportImage.setOnClickListener(this);
        getViewBinding().billsLayout.setOnClickListener(this);
        getViewBinding().contactLayout.setOnClickListener(this);
        getViewBinding().aboutLayout.setOnClickListener(this);
        getViewBinding().feedbackLayout.setOnClickListener(this);
        getViewBinding().setLayout.setOnClickListener(this);
        getViewBinding().versionLayout.setOnClickListener(this);
        getViewBinding().vipLayout.setOnClickListener(this);
        // 积分使用记录按钮
        getViewBinding().pointsLayout.setOnClickListener(this);
    }

    /**
     * One Intent is created per tap and handed to whichever branch needs it. Branches that don't
     * start an activity simply ignore it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.m_userinfo_ll:
                goUserInfo(intent);
                break;
            case R.id.m_refresh_vip_tv:
                startVipRefresh();
                break;
            case R.id.m_copy_iv:
                copyUserId();
                break;
            case R.id.m_points_ll:
                intent.setClass(requireContext(), PointUseHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.m_charge_iv:
            case R.id.m_vip_ll:
                Utils.goCharge(requireActivity(), 0, false);
                break;
            case R.id.m_word_book_iv:
                intent.setClass(requireContext(), WordNoteActivity.class);
                startActivity(intent);
                break;
            case R.id.m_chat_report_iv:
                intent.setClass(requireContext(), ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.m_bills_ll:
                intent.setClass(requireContext(), BillsActivity.class);
                startActivity(intent);
                break;
            case R.id.m_contact_ll:
                openCustomerService();
                break;
            case R.id.m_about_ll:
                intent.setClass(requireContext(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.m_feedback_ll:
                goFeedback(intent);
                break;
            case R.id.m_set_ll:
                intent.setClass(requireContext(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.m_version_ll:
                // Reuses the error-message display to show the app version as a short notice.
                showError("当前版本为：" + Utils.getVersionName());
                break;
        }
    }

    private void goUserInfo(Intent intent) {
        // Signed-out users are sent to login instead of the profile screen.
        if (UserInfoStore.getInstance().isLoggedIn()) {
            intent.setClass(getActivity(), UserInfoActivity.class);
            startActivity(intent);
        } else {
            Utils.goLogin(getActivity());
        }
    }

    private void startVipRefresh() {
        // The button stays disabled until onCountdownEnd, which blocks repeated refresh requests
        // for ten seconds.
        getViewBinding().refreshVipText.setClickable(false);
        if (countdownTimer == null) {
            // A ten-second countdown that ticks once per second.
            countdownTimer = new CountdownTimerWrapper(10 * 1000, 1000);
        }
        countdownTimer.startTimer(new CountdownTimerWrapper.CountdownListener() {
            @Override
            public void onProgress(long millisUntilFinished) {
                // Whole seconds left, rounded down by integer division. For example, 9500 ms shows
                // 9s.
                getViewBinding().refreshVipText.setText("已刷新(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onCountdownEnd() {
                getViewBinding().refreshVipText.setText("刷新会员");
                getViewBinding().refreshVipText.setClickable(true);
            }
        }, "refresh_vip");
        // The membership query starts right away, alongside the countdown display.
        PaymentManager paymentManager = PaymentManager.getInstance(requireActivity());
        paymentManager.queryPaymentInfo("", null);
    }

    private void copyUserId() {
        UserInfo user = UserInfoStore.getInstance().getUserInfo();
        // Reads the user id from the stored user with no login check; the copy icon is only
        // visible in the signed-in view.
        ClipboardHelper.getInstance(getActivity()).copyWithPermissionCheck(getActivity(), user.userid);
    }

    private void openCustomerService() {
        // When the config flag is on, the generic service path is used for every user. Otherwise
        // only signed-in users reach the chat-service screen, and others go to login.
        if (ConfigManager.getInstance().isCustomerServiceEnabled()) {
            Utils.goService(0, requireActivity());
        } else {
            if (UserInfoStore.getInstance().isLoggedIn()) {
                startActivity(new Intent(requireActivity(), WeChatServiceActivity.class));
            } else {
                Utils.goLogin(requireActivity());
            }
        }
    }

    private void goFeedback(Intent intent) {
        // FeedBackActivity opens only when the feedback flag is off and isSpecialBrand is true;
        // every other combination opens the type picker.
        if (UserPrefs.getInstance().isShowFeedBack() || !isSpecialBrand()) {
            intent.setClass(requireContext(), FeedBackTypeActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(requireContext(), FeedBackActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending delayed message, so no handler callback redraws the header after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // 刷新消息
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = @Tag("refresh"))
    public void onRefresh(CouponItem item) {
        // The switch below maps each known code to handler messages; unknown codes do nothing.
        String code = item.code;
        if ("userinfo".equals(code)) {
            // Both the login-complete and refresh messages are queued with the same one-second
            // delay, so the dialog is closed twice and the header is drawn twice.
            handler.sendEmptyMessageDelayed(MSG_USER_INFO, 1000);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_INFO, 1000);
        } else if ("logining".equals(code)) {
            handler.sendEmptyMessageDelayed(MSG_LOGGING_IN, 1000);
        } else if ("login_cancel".equals(code)) {
            // Cancel is posted without delay, so the dialog closes at once.
            handler.sendEmptyMessage(MSG_LOGIN_CANCEL);
        } else if ("login_complete".equals(code)) {
            handler.sendEmptyMessageDelayed(MSG_USER_INFO, 1000);
        }
    }

    private boolean loginDialogShown = false;

    /**
     * Unlike hideLoadingDialog, this acts only while the dialog is showing, and it also resets
     * loginDialogShown.
     */
    private void dismissLoadingDialog() {
        if (loginLoadingDialog != null && loginLoadingDialog.isShowing()) {
            loginLoadingDialog.dismiss();
            loginDialogShown = false;
            loginLoadingDialog = null;
        }
    }

    /**
     * Updates the feedback entry first, then the header; showLoggedInView updates the feedback
     * entry again after updateVipStatus may have changed the flag.
     */
    private void refreshView() {
        updateContactVisibility();
        updateUserView();
    }

    /**
     * The single branch point between the two header states, used by lazy load and by every
     * login-related handler message.
     */
    private void updateUserView() {
        if (UserInfoStore.getInstance().isLoggedIn()) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }
    }

    /**
     * The tracker and shared config are updated before any view is touched.
     */
    private void showLoggedInView() {
        UserInfo user = UserInfoStore.getInstance().getUserInfo();
        updateTrackerUser(user);

        String displayName = getDisplayName(user);
        getViewBinding().nameText.setText(displayName);
        getViewBinding().userinfoText.setVisibility(View.VISIBLE);
        getViewBinding().userinfoText.setText(String.format("ID：%s", user.userid));
        getViewBinding().vipTimeText.setVisibility(View.VISIBLE);
        updateVipStatus();
        loadAvatar(user);
        getViewBinding().copyImage.setVisibility(View.VISIBLE);
        getViewBinding().refreshVipText.setVisibility(View.VISIBLE);
        updateContactVisibility();

    }

    /**
     * Fallback order is name, then auth name, then phone number, then the login prompt text. A
     * name stored as the literal text "null" counts as missing.
     */
    private String getDisplayName(UserInfo user) {
        if (StringUtil.isNotEmpty(user.name) && (!"null".equals(user.name))) {
            return user.name;
        } else {
            if (StringUtil.isNotEmpty(user.authName)) {
                return user.authName;
            } else {
                if (StringUtil.isNotEmpty(user.telephone)) {
                    return user.telephone;
                } else {
                    return getString(R.string.请登录);
                }
            }
        }
    }

    /**
     * Three cases. An empty status only sets the promo text and leaves the points row as it was.
     * Status "1" shows the points row. Any other status hides the points row, sets the feedback
     * flag and shows the promo text.
     */
    private void updateVipStatus() {
        vipType = UserPrefs.getInstance().getVipStatus();
        if (StringUtil.isEmpty(vipType)) {
            getViewBinding().vipTimeText.setText("开通会员尊享高级特权");
        } else if ("1".equals(vipType)) {
            String endTime = UserPrefs.getInstance().getVipEndTime();
            // At least ten characters are required because the expiry text shown is the first ten;
            // a shorter or empty end time leaves the previous text in place.
            if (StringUtil.isNotEmpty(endTime) && endTime.length() > 9) {
                // 获取年份并与当前年份比较
                int endYear = Integer.parseInt(endTime.substring(0, 4));
                // The current year is derived from the current time in seconds, formatted with the
                // pattern yyyy.
                String vipCVTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                int currentYear = Integer.parseInt(ApiUrls.formatTimestamp(vipCVTimeStamp, "yyyy"));
                // An end year more than 30 years ahead is shown as lifetime membership. For
                // example, a difference of 31 shows lifetime, while exactly 30 shows the expiry
                // text.
                if (endYear - currentYear > 30) {
                    getViewBinding().vipTimeText.setText("终身会员");
                } else {
                    getViewBinding().vipTimeText.setText("会员到期时间:" + endTime.substring(0, 10));
                }
                // Only members whose end time is readable set the feedback flag here; this in turn
                // makes the feedback entry visible in updateContactVisibility.
                UserPrefs.getInstance().setShowFeedBack(true);
            }
            getViewBinding().pointsLayout.setVisibility(View.VISIBLE);
            getViewBinding().pointsLine.setVisibility(View.VISIBLE);
        } else {
            UserPrefs.getInstance().setShowFeedBack(true);
            getViewBinding().pointsLayout.setVisibility(View.GONE);
            getViewBinding().pointsLine.setVisibility(View.GONE);
            getViewBinding().vipTimeText.setText("开通会员尊享高级特权");
        }
    }


    private void loadAvatar(UserInfo user) {
        String icon = user.photo;
        // The avatar loads only when the photo is non-null, non-empty and not the text "null";
        // otherwise the current head image is left unchanged.
        if (icon != null && ((!icon.isEmpty()) && (!"null".equals(icon)))) {
            GlideLoader.init(getActivity()).applyDefault().load(icon).into(getViewBinding().headImage);
        }
    }

    private void showLoggedOutView() {
        // Clears the shared user id and sid; any exception is printed and swallowed so the view
        // reset below still runs.
        try {
            AppConfigHolder.getInstance().getConfig().setUserid("");
            AppConfigHolder.getInstance().getConfig().setSid("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        getViewBinding().vipTimeText.setVisibility(View.GONE);
        getViewBinding().nameText.setText(getString(R.string.请登录));
        getViewBinding().userinfoText.setVisibility(View.GONE);
        getViewBinding().copyImage.setVisibility(View.GONE);
        getViewBinding().refreshVipText.setVisibility(View.GONE);
        getViewBinding().headImage.setImageResource(R.mipmap.icon_head_gray);
        getViewBinding().pointsLayout.setVisibility(View.GONE);
        getViewBinding().pointsLine.setVisibility(View.GONE);
    }

    // 更新反馈入口的显示
    private void updateContactVisibility() {
        // The feedback entry shows when the flag is set or isSpecialBrand is true, and is hidden
        // in every other case.
        if (UserPrefs.getInstance().isShowFeedBack() || isSpecialBrand()) {
            getViewBinding().feedbackLayout.setVisibility(View.VISIBLE);
        } else {
            getViewBinding().feedbackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the cached chat token contains either of two lowercase brand substrings. The check
     * is case-sensitive.
     */
    private boolean isSpecialBrand() {
        return AppConstants.cachedChatToken.contains("oppo") || AppConstants.cachedChatToken.contains("vivo");
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so it stays until a handler message
     * hides it.
     */
    private void showLoadingDialog() {
        if (loginLoadingDialog == null) {
            loginLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.登录中));
            loginLoadingDialog.setCanceledOnTouchOutside(false);
        }
        loginLoadingDialog.showDialog();
    }

    /**
     * Nulls the reference even if the dialog never showed, so the next showLoadingDialog builds a
     * new one.
     */
    private void hideLoadingDialog() {
        if (loginLoadingDialog != null) {
            loginLoadingDialog.hideDialog();
            loginLoadingDialog = null;
        }
    }

    /**
     * 更新跟踪器的用户信息
     *
     * @param user 用户信息
     */
    private void updateTrackerUser(UserInfo user) {
        // Sets the user id and sid, then serializes the entire shared config to JSON and uses that
        // as the tracker's app id. Any failure is logged and ignored, so header drawing continues.
        try {
            AppConfigHolder.getInstance().getConfig().setUserid(user.userid);
            AppConfigHolder.getInstance().getConfig().setSid(user.sid);
            // The tracker is looked up by the name "appTracker"; when it is absent only a debug
            // line is logged.
            if (Snowplow.getTracker("appTracker") != null) {
                Snowplow.getTracker("appTracker").setAppId(JsonUtil.toJson(AppConfigHolder.getInstance().getConfig()));
            } else {
                Logger.d("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
