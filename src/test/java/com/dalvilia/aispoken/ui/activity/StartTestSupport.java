package com.dalvilia.aispoken.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import standin.server.Releases;

/** What the start's tests share: the launcher, the screens it opens (closed after each test), their dialogs. */
abstract class StartTestSupport extends AppTest {

    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        // the served config back to its defaults, and the app's copy of it
        Releases.reset(server());
        refreshConfig();
    }

    /** Starts the launcher activity with the launcher's intent, as the home screen does. */
    protected SplashActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        screens.add(c);
        return c.get();
    }

    /** The launcher as a returning user who accepted the terms of this version, up to the main screen. */
    protected ActivityController<MainActivity> startReturning() {
        SPUtils.put(SplashActivity.VERSION_KEY, Utils.getVersionCode());
        launch();
        return open(MainActivity.class);
    }

    /** The next started activity of that class, created and resumed. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, waitForStart(type)).setup();
        screens.add(c);
        return c;
    }

    /** Fetches the config (GrayControl) as the app's refresh does, and waits for it. */
    protected static void refreshConfig() {
        boolean[] done = {false};
        ConfigManager.getInstance().refreshConfig(() -> done[0] = true);
        waitUntil("the config", () -> done[0]);
    }

    /** The dialog an activity shows on top, or null. */
    protected static Dialog dialogOf(Activity owner) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == owner && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static List<String> dialogTexts(Activity owner) {
        Dialog dialog = dialogOf(owner);
        assertTrue("a dialog on " + owner.getClass().getSimpleName(), dialog != null);
        return texts(dialog.getWindow().getDecorView());
    }

    /** Runs an action that ends the process; returns the exit status it asked for (-1: none). */
    protected static int exitStatus(Runnable action) {
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped here
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
