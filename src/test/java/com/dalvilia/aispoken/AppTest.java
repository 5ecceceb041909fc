package com.dalvilia.aispoken;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.SplashActivity;
import com.dalvilia.aispoken.ui.activity.mine.MobileLoginActivity;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.SmsInbox;
import standin.server.StandInServer;

/** Base of the app's tests: Robolectric through the manifest's application, with the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public abstract class AppTest {

    /** What a device has and Robolectric leaves out: the app's package listed for its uid, a shared storage volume. */
    @Before
    public void setUpDevice() throws IOException, ReflectiveOperationException {
        shadowOf(app().getPackageManager()).setPackagesForUid(app().getApplicationInfo().uid, app().getPackageName());
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("sdcard").toPath());
        // A fresh process: the double-tap guard's last tap (static, kept between tests while the clock restarts).
        java.lang.reflect.Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // and no chat usage limit heard yet (kept in memory only, as in a new process)
        com.dalvilia.aispoken.manager.ChargeManager.getInstance().setLimitReached(false);
    }

    protected static StandInServer server() {
        try {
            return StandInServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Sets an activity up and keeps it to be destroyed after the test, so that it leaves the app's static event bus
     * and cannot receive a later test's events.
     */
    protected static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.close();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app itself
            }
        }
        opened.clear();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending work (and replies already on their way) run for a while of app time. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the launcher as a returning user (consent given before) and waits for the main screen. */
    protected static MainActivity startMain() {
        SPUtils.put(SplashActivity.VERSION_KEY, Utils.getVersionCode());
        open(Robolectric.buildActivity(SplashActivity.class));
        return (MainActivity) waitForActivity(MainActivity.class);
    }

    /** Waits until an activity of that class has been started, then creates and resumes it. */
    protected static <T extends Activity> T waitForActivity(Class<T> type) {
        return open(Robolectric.buildActivity(type, waitForStart(type)));
    }

    /** Waits until an activity of that class has been started and returns the intent that started it. */
    protected static Intent waitForStart(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Logs in with a phone number on the login screen as a user does: number, code from the SMS, agreement
     * ticked. Returns the user id the server gave.
     */
    protected static String login(String phone) {
        MobileLoginActivity screen = open(Robolectric.buildActivity(MobileLoginActivity.class));
        ((EditText) screen.findViewById(R.id.m_phone_et)).setText(phone);
        screen.findViewById(R.id.m_code_tv).performClick();
        waitUntil("the SMS code", () -> SmsInbox.lastCode(server(), phone) != null);
        waitUntil("the code's reply", () -> SmsInbox.lastCode(server(), phone).equals(ReflectionHelpers.getField(screen, "authCode")));
        ((EditText) screen.findViewById(R.id.m_code_et)).setText(SmsInbox.lastCode(server(), phone));
        screen.findViewById(R.id.m_choice_iv).performClick();
        screen.findViewById(R.id.m_login_tv).performClick();
        waitUntil("the login", () -> UserInfoStore.getInstance().isLoggedIn());
        settle();
        return UserInfoStore.getInstance().getUserInfo().userid;
    }

    /**
     * Taps a view as a user does: it must be shown with a size and, once its scrolling parents have brought it in,
     * lie on the screen; a view the user cannot see cannot be tapped.
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        tapNow(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap with no work of the main thread run before or after it (a tap while something still loads). */
    protected static void tapNow(View view) {
        String name = view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        if (view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Rect visible = new Rect();
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(visible)
                && visible.width() * 2 >= Math.min(view.getWidth(), 96) && visible.height() * 2 >= Math.min(view.getHeight(), 96));
        view.performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under a view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
