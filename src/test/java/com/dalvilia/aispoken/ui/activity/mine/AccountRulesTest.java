/*
 * Checks the rules behind the login and account jobs: phone and code validation, the agreement
 * prompt, the daily SMS limit, the logged-out gate on the Mine tab and settings, the profile's
 * required fields, lifetime membership and a failing login request. Most tests call startMain,
 * then build MobileLoginActivity directly with Robolectric instead of navigating to it. Results
 * are read from toasts through tapFor, from the latest dialog, and from UserInfoStore. sendCode is
 * the shared step that requests a code for a phone and returns the new code recorded by SmsInbox.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import static com.dalvilia.aispoken.ui.activity.mine.AccountJobsTest.mine;
import static com.dalvilia.aispoken.ui.activity.mine.AccountJobsTest.tapOpening;
import static com.dalvilia.aispoken.ui.activity.mine.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import standin.server.Purchases;
import standin.server.SmsInbox;

/** The rules the account jobs rest on: the phone and code checks, the agreement, the SMS quota, the login gate. */
public class AccountRulesTest extends AppTest {

    static MobileLoginActivity loginScreen() {
        // setup drives the activity through create, start and resume, so its views are ready to
        // tap.
        return Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Compares the latest toast after the tap; if the tap shows no toast, an earlier toast with
     * the same text would still pass.
     */
    static void tapFor(View view, String toast) {
        tap(view);
        settle();
        assertEquals(toast, latestToast());
    }

    static String sendCode(MobileLoginActivity screen, String phone) {
        type(screen, R.id.m_phone_et, phone);
        // Remembering the previous code means a repeated request for the same phone waits for a
        // new code; on the first request before is null and any code ends the wait.
        String before = SmsInbox.lastCode(server(), phone);
        tap(screen.findViewById(R.id.m_code_tv));
        waitUntil("the SMS code", () -> SmsInbox.lastCode(server(), phone) != null && !SmsInbox.lastCode(server(), phone).equals(before));
        return SmsInbox.lastCode(server(), phone);
    }

    @Test
    public void phoneAndCodeChecks() {
        startMain();
        MobileLoginActivity screen = loginScreen();
        // An empty phone field is rejected before any code is requested.
        tapFor(screen.findViewById(R.id.m_code_tv), "请输入手机号码!");
        // Ten digits, one short of the eleven used elsewhere, fail the format check.
        type(screen, R.id.m_phone_et, "1380012020");
        tapFor(screen.findViewById(R.id.m_code_tv), "手机号格式不正确!");
        type(screen, R.id.m_phone_et, "13800120201");
        // Login with a valid phone but no code is refused with its own message.
        tapFor(screen.findViewById(R.id.m_login_tv), "请输入验证码!");

        String code = sendCode(screen, "13800120201");
        waitUntil("the sent message", () -> "验证码已发送!".equals(latestToast()));
        // Once a code is sent, the code button is locked.
        assertFalse(screen.findViewById(R.id.m_code_tv).isClickable());
        // Chooses a six-digit code that surely differs from the sent one: 111111 if the server
        // sent 000000, else 000000.
        type(screen, R.id.m_code_et, code.equals("000000") ? "111111" : "000000");
        tap(screen.findViewById(R.id.m_choice_iv));
        tapFor(screen.findViewById(R.id.m_login_tv), "验证码不正确!");
        assertFalse(UserInfoStore.getInstance().isLoggedIn());

        // 61 seconds of main-looper time is enough for the code button to unlock and get back its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.findViewById(R.id.m_code_tv).isClickable());
        assertEquals("获取验证码", text(screen.getWindow().getDecorView(), R.id.m_code_tv));
    }

    @Test
    public void untickedAgreementAsksFirst() {
        startMain();
        MobileLoginActivity screen = loginScreen();
        type(screen, R.id.m_code_et, sendCode(screen, "13800120202"));
        // With the agreement unticked, a login tap shows an AgreementDialog instead of logging in.
        tap(screen.findViewById(R.id.m_login_tv));
        assertTrue(latestDialog() instanceof AgreementDialog);
        tap(latestDialog().findViewById(R.id.m_cancle_tv));
        // Waits for the code reply to reach the screen before checking that cancelling left the
        // user logged out.
        waitUntil("the code's reply", () -> SmsInbox.lastCode(server(), "13800120202").equals(screen.authCode));
        assertFalse(UserInfoStore.getInstance().isLoggedIn());

        tap(screen.findViewById(R.id.m_login_tv));
        // Confirming in the dialog is enough to log in, without ticking the box by hand.
        tap(latestDialog().findViewById(R.id.m_sure_tv));
        waitUntil("the login", () -> UserInfoStore.getInstance().isLoggedIn());
    }

    @Test
    public void smsQuotaPerDay() {
        startMain();
        MobileLoginActivity screen = loginScreen();
        // Ten codes are requested, each followed by 61 seconds so the button unlocks; the eleventh
        // request gets the daily-limit message.
        for (int i = 0; i < 10; i++) {
            sendCode(screen, "13800120203");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        }
        tap(screen.findViewById(R.id.m_code_tv));
        waitUntil("the quota message", () -> "短信条数超出每日最大值".equals(latestToast()));
    }

    @Test
    public void loggedOutUserMeetsTheLoginGate() {
        View mine = mine(startMain());
        assertEquals("请登录", text(mine, R.id.m_name_tv));
        // Logged out, the copy and refresh buttons are hidden, and settings hides logout and
        // account deletion.
        assertEquals(View.GONE, mine.findViewById(R.id.m_copy_iv).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.m_refresh_vip_tv).getVisibility());
        SetActivity set = tapOpening(mine.findViewById(R.id.m_set_ll), SetActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.m_out_login_tv).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.m_unregister_ll).getVisibility());
        // The account row leads to the pre-login screen instead of the profile.
        tapOpening(mine.findViewById(R.id.m_userinfo_ll), PreLoginActivity.class);
    }

    @Test
    public void profileNeedsPhoneAndName() {
        View mine = mine(startMain());
        MobileLoginActivity screen = loginScreen();
        // The agreement is ticked first so the wx button logs in straight away, leaving an account
        // with no phone number.
        tap(screen.findViewById(R.id.m_choice_iv));
        tap(screen.findViewById(R.id.wx));
        waitUntil("the WeChat login", () -> UserInfoStore.getInstance().isLoggedIn());
        settle();
        UserInfoActivity profile = tapOpening(mine.findViewById(R.id.m_userinfo_ll), UserInfoActivity.class);
        // Without a phone the phone field holds the binding prompt text, and saving asks for a
        // number.
        assertEquals("绑定手机号", text(profile.getWindow().getDecorView(), R.id.m_phone_et));
        tapFor(profile.findViewById(R.id.m_save_tv), "请输入手机号码");
        type(profile, R.id.m_phone_et, "13800120204");
        // With a phone typed but the name emptied, saving asks for a name and the profile stays
        // open.
        type(profile, R.id.m_username_et, "");
        tapFor(profile.findViewById(R.id.m_save_tv), "请输入用户名");
        assertFalse(profile.isFinishing());
    }

    @Test
    public void lifetimeMembership() {
        MainActivity main = startMain();
        String userid = login("13800120205");
        View mine = mine(main);
        // 365 * 40 = 14,600 paid days is shown as lifetime membership rather than an end date.
        Purchases.setPaid(server(), userid, 365 * 40);
        tap(mine.findViewById(R.id.m_refresh_vip_tv));
        waitUntil("the VIP state", () -> text(mine, R.id.m_viptime_tv).equals("终身会员"));
    }

    @Test
    public void failedLoginRequestIsToldAndCloses() {
        startMain();
        MobileLoginActivity screen = loginScreen();
        type(screen, R.id.m_code_et, sendCode(screen, "13800120209"));
        tap(screen.findViewById(R.id.m_choice_iv));
        // Makes the next ThirdPartyLogin request fail with HTTP 500; the screen shows the error
        // code as a toast, closes, and no one is logged in.
        server().failNext("ThirdPartyLogin", 500);
        tap(screen.findViewById(R.id.m_login_tv));
        waitUntil("the failure", () -> "http_error_500".equals(latestToast()));
        assertTrue(screen.isFinishing());
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
    }
}
