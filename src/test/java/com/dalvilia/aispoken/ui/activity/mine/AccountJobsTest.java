/*
 * Drives the Mine tab end to end under Robolectric, as a user would: each test starts the main
 * activity, taps through to a screen, and checks the views, the user store, the clipboard, files
 * or the server's records. The static helpers mine, text, tapDialog and tapOpening are also used
 * by AccountRulesTest. Each helper pairs a tap with settle or waitForActivity, so the next step
 * sees the screen that the tap produced. Tests that need an account call login with their own
 * phone number before opening the Mine tab.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.find.fragment.MineFragment;
import com.dalvilia.aispoken.manager.ClipboardHelper;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.SplashActivity;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import standin.server.Purchases;
import standin.server.SmsInbox;

/** The account, settings and information jobs, each from the Mine tab as a user runs it. */
public class AccountJobsTest extends AppTest {

    /** Opens the Mine tab and returns its view. */
    public static View mine(MainActivity main) {
        // Settling after the tab tap lets the fragment transaction run, so the fragment list
        // searched below already holds the Mine fragment.
        tap(main.findViewById(R.id.m_mine_ll));
        settle();
        // Returns the view of the first MineFragment found among the attached fragments; if none
        // is attached, the AssertionError below fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    static String text(View root, int id) {
        // The cast means id must name a TextView or a subclass such as EditText; any other view
        // throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view of the latest dialog. */
    static void tapDialog(int id) {
        // latestDialog must be the dialog opened by the previous tap; settle lets the work started
        // by the dialog's click run before the caller checks anything.
        tap(latestDialog().findViewById(id));
        settle();
    }

    static <T extends Activity> T tapOpening(View view, Class<T> opens) {
        tap(view);
        // Returns the instance of the given activity class that the tap started, once
        // waitForActivity has seen it.
        return waitForActivity(opens);
    }

    @Test
    public void readLegalPageFromAbout() throws Exception {
        View mine = mine(startMain());
        AboutActivity about = tapOpening(mine.findViewById(R.id.m_about_ll), AboutActivity.class);
        HelpActivity help = tapOpening(about.findViewById(R.id.m_privacy_ll), HelpActivity.class);
        // The help screen's title is the app name followed by the policy suffix, so a wrong page
        // or a missing title text fails here.
        assertEquals(help.getString(R.string.app_name) + "隐私政策", text(help.getWindow().getDecorView(), R.id.m_title_tv));
        String url = shadowOf((WebView) help.findViewById(R.id.m_webview)).getLastLoadedUrl();
        assertEquals(Utils.getPrivacyUrl(), url);
        // Fetching the loaded URL checks that the page exists and contains the policy heading, not
        // just that the WebView was pointed at it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }

    @Test
    public void loginWithWechatAfterAgreeing() {
        View mine = mine(startMain());
        PreLoginActivity pre = tapOpening(mine.findViewById(R.id.m_userinfo_ll), PreLoginActivity.class);
        // Tapping the sign-in button alone must not log in; the user is still logged out until the
        // dialog's confirm button is tapped.
        tap(pre.findViewById(R.id.sign_weixin_btn));
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        tapDialog(R.id.m_sure_tv);
        // Login finishes asynchronously, so the test polls the user store instead of asserting
        // straight away.
        waitUntil("the WeChat login", () -> UserInfoStore.getInstance().isLoggedIn());
        waitUntil("the Mine header", () -> text(mine, R.id.m_name_tv).startsWith("微信用户"));
        assertEquals("weixin", UserInfoStore.getInstance().getUserInfo().authType);
        // After a successful login the pre-login screen has closed itself.
        assertTrue(pre.isFinishing());
    }

    @Test
    public void loginWithPhoneAndSmsCode() {
        View mine = mine(startMain());
        PreLoginActivity pre = tapOpening(mine.findViewById(R.id.m_userinfo_ll), PreLoginActivity.class);
        MobileLoginActivity login = tapOpening(pre.findViewById(R.id.sign_other_btn), MobileLoginActivity.class);
        String phone = "13800120001";
        ((EditText) login.findViewById(R.id.m_phone_et)).setText(phone);
        tap(login.findViewById(R.id.m_code_tv));
        // Two waits: first for the server to record a code for this phone, then for the activity's
        // authCode to match it, which shows the code request's reply has reached the screen before
        // the code is typed.
        waitUntil("the SMS code", () -> SmsInbox.lastCode(server(), phone) != null);
        waitUntil("the code's reply", () -> SmsInbox.lastCode(server(), phone).equals(login.authCode));
        ((EditText) login.findViewById(R.id.m_code_et)).setText(SmsInbox.lastCode(server(), phone));
        // Ticks the agreement; without it a login tap asks for agreement first, as
        // AccountRulesTest.untickedAgreementAsksFirst shows.
        tap(login.findViewById(R.id.m_choice_iv));
        tap(login.findViewById(R.id.m_login_tv));
        waitUntil("the login", () -> login.isFinishing());
        waitUntil("the Mine header", () -> text(mine, R.id.m_name_tv).equals(phone));
        // Once logged in, the account line reads the "ID：" prefix followed by the stored userid.
        assertEquals("ID：" + UserInfoStore.getInstance().getUserInfo().userid, text(mine, R.id.m_userinfo_tv));
    }

    @Test
    public void editProfileName() {
        MainActivity main = startMain();
        // Logging in after startMain and before opening the tab means the tab is built for a
        // logged-in user.
        login("13800120002");
        View mine = mine(main);
        UserInfoActivity profile = tapOpening(mine.findViewById(R.id.m_userinfo_ll), UserInfoActivity.class);
        assertEquals("13800120002", ((EditText) profile.findViewById(R.id.m_phone_et)).getText().toString());
        ((EditText) profile.findViewById(R.id.m_username_et)).setText("小明");
        tap(profile.findViewById(R.id.m_save_tv));
        waitUntil("the profile saved", profile::isFinishing);
        waitUntil("the Mine header", () -> text(mine, R.id.m_name_tv).equals("小明"));
        // Saving a new name leaves the stored phone number unchanged.
        assertEquals("13800120002", UserInfoStore.getInstance().getUserInfo().telephone);
    }

    @Test
    public void logoutFromProfile() {
        MainActivity main = startMain();
        login("13800120003");
        View mine = mine(main);
        UserInfoActivity profile = tapOpening(mine.findViewById(R.id.m_userinfo_ll), UserInfoActivity.class);
        // Logout from the profile takes effect at once in the store, while the Mine header only
        // catches up later, hence the wait below.
        tap(profile.findViewById(R.id.m_right_tv));
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        waitUntil("the Mine header", () -> text(mine, R.id.m_name_tv).equals("请登录"));
    }

    @Test
    public void vipStateCopyIdAndRefresh() {
        MainActivity main = startMain();
        String userid = login("13800120004");
        View mine = mine(main);
        // Waiting for the account line makes sure the header has loaded this user before the VIP
        // fields are read.
        waitUntil("the account", () -> text(mine, R.id.m_userinfo_tv).equals("ID：" + userid));
        // A user who has not paid sees the upsell text, and the points row stays hidden.
        assertEquals("开通会员尊享高级特权", text(mine, R.id.m_viptime_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.m_points_ll).getVisibility());

        tap(mine.findViewById(R.id.m_copy_iv));
        tapDialog(R.id.positive);
        assertEquals(userid, ClipboardHelper.getInstance(app()).readClipboardText());

        // Marks the user as paid for 30 days on the server; the tab only learns of it through the
        // refresh tap below.
        Purchases.setPaid(server(), userid, 30);
        tap(mine.findViewById(R.id.m_refresh_vip_tv));
        // Right after the tap the refresh button is unclickable, and it becomes clickable again
        // after 10 seconds of main-looper time.
        assertFalse(mine.findViewById(R.id.m_refresh_vip_tv).isClickable());
        // The expected end date is today plus 30 days: 30L * 86400000 = 2,592,000,000 ms, which
        // needs the long literal because it exceeds Integer.MAX_VALUE.
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 30L * 86400000));
        waitUntil("the VIP state", () -> text(mine, R.id.m_viptime_tv).equals("会员到期时间:" + end));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.m_points_ll).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(mine.findViewById(R.id.m_refresh_vip_tv).isClickable());

        // The version row on the Mine tab answers with a toast holding the version name.
        tap(mine.findViewById(R.id.m_version_ll));
        settle();
        assertEquals("当前版本为：" + Utils.getVersionName(), latestToast());
    }

    @Test
    public void logoutFromSettings() {
        MainActivity main = startMain();
        login("13800120005");
        View mine = mine(main);
        SetActivity set = tapOpening(mine.findViewById(R.id.m_set_ll), SetActivity.class);
        tap(set.findViewById(R.id.m_out_login_tv));
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        // Logout from settings closes the settings screen as well as clearing the store.
        assertTrue(set.isFinishing());
        waitUntil("the Mine header", () -> text(mine, R.id.m_name_tv).equals("请登录"));
    }

    @Test
    public void clearCache() {
        View mine = mine(startMain());
        File conf = new File(CommonConfig.getConfPath());
        // Creating the config directory first makes its removal by the clear-cache action
        // observable.
        conf.mkdirs();
        SetActivity set = tapOpening(mine.findViewById(R.id.m_set_ll), SetActivity.class);
        tap(set.findViewById(R.id.m_clear_ll));
        tapDialog(R.id.positive);
        assertFalse(conf.exists());
        assertEquals("清除缓存成功", latestToast());
    }

    @Test
    public void withdrawConsent() {
        MainActivity main = startMain();
        login("13800120006");
        SetActivity set = tapOpening(mine(main).findViewById(R.id.m_set_ll), SetActivity.class);
        tap(set.findViewById(R.id.m_withdraw_ll));
        tapDialog(R.id.m_submit_tv);
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        // Withdrawing consent resets the stored splash version key to 0 (read with 0 as default)
        // and sends the user to the phone login screen.
        assertEquals(0, SPUtils.get(SplashActivity.VERSION_KEY, 0));
        assertNotNull(waitForActivity(MobileLoginActivity.class));
    }

    @Test
    public void resetAndRestart() {
        MainActivity main = startMain();
        login("13800120007");
        SetActivity set = tapOpening(mine(main).findViewById(R.id.m_set_ll), SetActivity.class);
        File root = new File(CommonConfig.getRootPath());
        // Creating the root directory first lets the test see that the reset deleted it.
        root.mkdirs();
        tap(set.findViewById(R.id.m_reset_ll));
        SecurityManager before = System.getSecurityManager();
        // NoExit is installed only around the tap that triggers the restart, and the finally block
        // puts the previous manager back for later tests.
        System.setSecurityManager(new NoExit());
        try {
            tap(latestDialog().findViewById(R.id.positive));
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        assertFalse(root.exists());
        // The restart kills the current process, which Robolectric's process shadow records
        // instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNotNull(waitForActivity(SplashActivity.class));
    }

    /** Keeps restartApp's System.exit from ending the test JVM. */
    static class NoExit extends SecurityManager {
        /**
         * Doing nothing here grants every other permission, so only exit is refused once this
         * manager is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing makes System.exit raise a SecurityException, with the exit status in its
            // message, instead of stopping the JVM.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void deleteAccount() {
        MainActivity main = startMain();
        String userid = login("13800120008");
        View mine = mine(main);
        SetActivity set = tapOpening(mine.findViewById(R.id.m_set_ll), SetActivity.class);
        UnregisterActivity unregister = tapOpening(set.findViewById(R.id.m_unregister_ll), UnregisterActivity.class);
        tap(unregister.findViewById(R.id.confirm));
        tapDialog(R.id.positive);
        waitUntil("the account deleted", unregister::isFinishing);
        assertEquals("注销成功", latestToast());
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        // Logging in again with the same phone gets a different userid, which shows the old
        // account was really removed on the server.
        assertFalse(userid.equals(login("13800120008")));
    }

    @Test
    public void aboutPageAndSubPages() {
        View mine = mine(startMain());
        AboutActivity about = tapOpening(mine.findViewById(R.id.m_about_ll), AboutActivity.class);
        tap(about.findViewById(R.id.m_version_ll));
        assertEquals("已是最新版", latestToast());
        // Three taps on the logo make the about screen show the app channel as a toast.
        for (int i = 0; i < 3; i++) {
            tap(about.findViewById(R.id.logo));
        }
        assertEquals(Utils.getAppChannel(), latestToast());
        // The contact and publicity sub-pages are identified by their title text.
        ContactActivity contact = tapOpening(about.findViewById(R.id.m_contact_ll), ContactActivity.class);
        assertEquals("联系我们", text(contact.getWindow().getDecorView(), R.id.m_title_tv));
        PublicityActivity publicity = tapOpening(about.findViewById(R.id.m_publicity_ll), PublicityActivity.class);
        assertEquals("算法备案公示", text(publicity.getWindow().getDecorView(), R.id.m_title_tv));
    }
}
