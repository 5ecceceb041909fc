package com.dalvilia.aispoken.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.dict.RecommendDictRepository;
import com.dalvilia.aispoken.ui.dialog.PrivacyDialog;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.Releases;

/** The rules the start rests on: consent kept per version, the version checks, the token kept while fresh. */
public class StartRulesTest extends StartTestSupport {

    private static final int CURRENT = Utils.getVersionCode();

    @Test
    public void consentIsKeptUntilTheVersionChanges() {
        tap(dialogOf(launch()).findViewById(R.id.agreement));
        open(MainActivity.class);
        // accepted once: the next start goes straight on
        SplashActivity again = launch();
        assertNull(dialogOf(again));
        open(MainActivity.class);
        // accepted for an older version: asked again
        SPUtils.put(SplashActivity.VERSION_KEY, CURRENT - 1);
        assertTrue(dialogOf(launch()) instanceof PrivacyDialog);
    }

    /** Which of the two version dialogs MainActivity shows when it resumes with the server's current config. */
    private static List<String> versionDialogs(ActivityController<MainActivity> main) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        refreshConfig();
        main.pause().resume();
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.update) != null) {
                out.add("update");
            } else if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("当前版本已停止使用，请安装最新版本")) {
                out.add("exit");
            }
        }
        return out;
    }

    @Test
    public void versionChecks() {
        ActivityController<MainActivity> main = startReturning();
        assertEquals(List.of(), versionDialogs(main));
        // the installed version is not offered again
        Releases.publish(server(), CURRENT, "");
        assertEquals(List.of(), versionDialogs(main));
        // a newer one is; this version is still supported up to the next release's limit
        Releases.publish(server(), CURRENT + 1, "");
        Releases.supportUpTo(server(), CURRENT);
        assertEquals(List.of("update"), versionDialogs(main));
        // past the limit, but no newer release offered: still supported
        Releases.publish(server(), 0, "");
        Releases.supportUpTo(server(), CURRENT - 1);
        assertEquals(List.of(), versionDialogs(main));
    }

    /** The installer is only started for an archive of this app signed with the installed app's key. */
    @Test
    public void otherSignatureIsNotInstalled() {
        Releases.publish(server(), CURRENT + 1, "");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1})};
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/tmp.apk");
        apk.delete();
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{new Signature(new byte[]{2})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        MainActivity main = startReturning().get();
        tap(dialogOf(main).findViewById(R.id.update));
        waitUntil("the download", () -> dialogOf(main) == null);
        assertTrue(apk.length() > 0);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    /** Without all-files access (MANAGE_EXTERNAL_STORAGE) the update dialog closes without a download. */
    @Test
    public void downloadNeedsAllFilesAccess() {
        Releases.publish(server(), CURRENT + 1, "");
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:manage_external_storage", app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ERRORED);
        // no download left on the device by an earlier test (the shadow storage outlives a test)
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/tmp.apk");
        apk.delete();
        MainActivity main = startReturning().get();
        tap(dialogOf(main).findViewById(R.id.update));
        waitUntil("the download dialog to close", () -> dialogOf(main) == null);
        assertFalse(apk.exists());
    }

    @Test
    public void tokenIsKeptWhileFresh() {
        SPUtils.put("access_token", "fresh");
        SPUtils.put("token_expires_time", System.currentTimeMillis() / 1000 + 7200);
        startReturning();
        settle();
        assertEquals("fresh", SPUtils.get("access_token", ""));
    }

    /** The bundled recommended word books stand in when the server's cannot be fetched. */
    @Test
    public void recommendedBooksFallBackWhenTheFetchFails() {
        RecommendDictRepository.getInstance().clearDicts();
        server().failNext("getRecommendDict", 500);
        startReturning();
        waitUntil("the bundled books", () -> RecommendDictRepository.getInstance().hasDicts());
        assertEquals("全国等级考试词汇必备第一级", RecommendDictRepository.getInstance().getDicts().get(0).getDictName());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartAskAgain() throws InterruptedException {
        MainActivity main = startReturning().get();
        main.onBackPressed();
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
    }

    /** The background refresh after a first start: the splash is counted from its start, so its stop leaves the main screen in front. */
    @Test
    public void firstStartAfterConsentStaysInTheForeground() {
        SplashActivity splash = launch();
        tap(dialogOf(splash).findViewById(R.id.agreement));
        open(MainActivity.class);
        assertTrue(splash.isFinishing());
        screens.get(0).pause().stop().destroy();
        assertTrue(BaseApplication.getInstance().isAppInForeground());
    }

    /** The config refresh runs only in the foreground: stopping the last screen leaves it. */
    @Test
    public void stoppedScreensLeaveTheForeground() {
        ActivityController<MainActivity> main = startReturning();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop();
        }
        assertFalse(BaseApplication.getInstance().isAppInForeground());
        main.start();
        assertTrue(BaseApplication.getInstance().isAppInForeground());
    }
}
