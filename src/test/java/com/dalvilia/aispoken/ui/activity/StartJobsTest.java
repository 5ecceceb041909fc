/*
 * Exercises the launch path end to end against the test server. It covers a first start's consent
 * dialogs, a returning user's start-up, update offers, the forced exit of an unsupported version,
 * the four tabs of the bottom bar, and the timers that refresh the token and the config while the
 * app runs. Releases and Purchases set what the server's config and payment calls answer before
 * each start.
 */
package com.dalvilia.aispoken.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.find.fragment.FindFragment;
import com.dalvilia.aispoken.find.fragment.HomeFragment;
import com.dalvilia.aispoken.find.fragment.MineFragment;
import com.dalvilia.aispoken.find.fragment.StudyPlanFragment;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.dict.RecommendDictRepository;
import com.dalvilia.aispoken.ui.dialog.PrivacyDialog;
import com.dalvilia.aispoken.ui.fragment.LazyFragment;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipFile;

import standin.server.Purchases;
import standin.server.Releases;

/** First start and consent, start-up, updates, the four tabs, background refresh. */
public class StartJobsTest extends StartTestSupport {

    /**
     * Reads a page through the pager adapter's getItem, which the checks treat as the fragment at
     * that index.
     */
    private static Fragment page(MainActivity main, int index) {
        return ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(index);
    }

    @Test
    public void launcherAcceptReachesHome() {
        SplashActivity splash = launch();
        Dialog consent = dialogOf(splash);
        assertTrue(consent instanceof PrivacyDialog);
        assertTrue(texts(consent.getWindow().getDecorView()).contains("欢迎使用AI口语"));
        // Agreeing closes the consent and starts MainActivity, which open then builds. Pager index
        // 0 is Home, marked by its label in the theme colour.
        tap(consent.findViewById(R.id.agreement));
        MainActivity main = open(MainActivity.class).get();
        assertEquals(0, main.getBinding().viewPager.getCurrentItem());
        assertTrue(page(main, 0) instanceof HomeFragment);
        assertEquals(ContextCompat.getColor(main, R.color.theme_color), main.getBinding().homeTv.getCurrentTextColor());
        // Agreeing stores the current version code under VERSION_KEY, the same value startMain
        // writes by hand to skip consent.
        assertEquals(Utils.getVersionCode(), (int) SPUtils.get(SplashActivity.VERSION_KEY, 0));
    }

    /** First start: refusing brings the agreement dialog back; refusing that too leaves the app. */
    @Test
    public void refusingAsksAgainThenLeaves() {
        SplashActivity splash = launch();
        tap(dialogOf(splash).findViewById(R.id.disagreement));
        settle();
        // After one refusal, the dialog shown is no longer a PrivacyDialog but a second prompt.
        // Its first text is the welcome title, and its second asks the user to accept both
        // agreements.
        assertFalse(dialogOf(splash) instanceof PrivacyDialog);
        List<String> again = dialogTexts(splash);
        assertEquals("欢迎使用AI口语", again.get(0));
        assertTrue(again.get(1).contains("需请您先同意《用户协议》与《隐私协议》"));
        // The refusal is stored as agree_permission false; the default true makes the check fail
        // when nothing was stored.
        assertFalse((boolean) SPUtils.get("agree_permission", true));
        // The second refusal ends the app with status 0, and VERSION_KEY stays unset (read as 0)
        // because no consent was recorded.
        assertEquals(0, exitStatus(() -> tap(dialogOf(splash).findViewById(R.id.disagreement))));
        assertEquals(0, (int) SPUtils.get(SplashActivity.VERSION_KEY, 0));
    }

    /** First start: Back counts as refusing; agreeing in the dialog it brings starts the app. */
    @Test
    public void backIsRefusalAndAgreeingStarts() {
        SplashActivity splash = launch();
        // Back goes both to the dialog and, as a key event, to the splash activity; the second
        // prompt is then expected, as after a tap on refusal.
        dialogOf(splash).onBackPressed();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("欢迎使用AI口语", dialogTexts(splash).get(0));
        tap(dialogOf(splash).findViewById(R.id.agreement));
        assertEquals(Utils.getVersionCode(), (int) SPUtils.get(SplashActivity.VERSION_KEY, 0));
        open(MainActivity.class);
    }

    /** A returning (VIP) user's start: storage, config, token, word books, payment state, then Home. */
    @Test
    public void startUpInitialisesAndOpensHome() {
        // A first returning start is closed before logging in, so the next start runs for a
        // logged-in user marked paid with 30.
        startReturning().close();
        String userid = login("13800140001");
        Purchases.setPaid(server(), userid, 30);
        // An empty access_token means a token has to be fetched during start-up; the test waits
        // for it below.
        SPUtils.put("access_token", "");
        MainActivity main = startReturning().get();
        assertTrue(Hawk.isBuilt());
        assertTrue(AppDatabase.getHistoryDao() != null);
        // The ad URL starts with the server's base URL, showing that the config reply was read
        // during start-up.
        assertTrue(ConfigManager.getInstance().getAdUrl().startsWith(server().getBaseUrl()));
        assertTrue(RecommendDictRepository.getInstance().hasDicts());
        waitUntil("the VIP state", () -> ChargeManager.getInstance().isVip());
        waitUntil("the token", () -> !((String) SPUtils.get("access_token", "")).isEmpty());
        assertEquals(0, main.getBinding().viewPager.getCurrentItem());
    }

    /** Updates: a newer release in the config is offered, downloaded from the server and handed to the installer. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Publishing the current version code plus 1 makes the served config announce a newer
        // release with that note.
        Releases.publish(server(), Utils.getVersionCode() + 1, "更流畅的对话");
        // the platform's reading of the downloaded archive, which Robolectric cannot parse: this app, same key
        Signature key = new Signature(new byte[]{1, 2, 3, 4});
        // The installed package and the downloaded archive carry one and the same Signature, so
        // comparing their signatures finds a match.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{key};
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/tmp.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{key};
        // Registers the archive info for the exact path where the download lands.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        MainActivity main = startReturning().get();
        assertTrue(dialogTexts(main).contains("更流畅的对话"));
        tap(dialogOf(main).findViewById(R.id.update));
        Intent[] installer = {null};
        // Started activities are drained until an ACTION_VIEW one appears; the assignment inside
        // the condition keeps that intent for the checks below.
        waitUntil("the installer", () -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(installer[0].getAction()));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer receives a content URI from the app's update file provider, with read
        // permission granted, instead of a file path.
        assertEquals("content://com.dalvilia.aispoken.updatefileprovider/download/tmp.apk", installer[0].getData().toString());
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (ZipFile zip = new ZipFile(apk)) {
            // The downloaded file is a real zip whose manifest text carries the published version
            // code, so it came from the server's release.
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest.contains("versionCode=\"" + (Utils.getVersionCode() + 1) + "\""));
        }
    }

    /** Updates: a version the config no longer supports gets the exit dialog; confirming it leaves. */
    @Test
    public void unsupportedVersionShowsExitDialog() {
        Releases.publish(server(), Utils.getVersionCode() + 1, "");
        // Support ends one below the current version code, so the running version counts as
        // unsupported.
        Releases.supportUpTo(server(), Utils.getVersionCode() - 1);
        MainActivity main = startReturning().get();
        Dialog exit = null;
        // The exit dialog is found by its message among all shown dialogs, because it need not be
        // the latest one.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("当前版本已停止使用，请安装最新版本")) {
                exit = d;
            }
        }
        assertTrue(exit != null);
        Dialog shown = exit;
        assertEquals(0, exitStatus(() -> tap(shown.findViewById(R.id.positive))));
    }

    /** The bottom bar switches the four tabs; Back twice within 2 s leaves. */
    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity main = startReturning().get();
        // The three arrays run in parallel: tab i must bring page i and colour label i. Home comes
        // last, so the loop ends where it began.
        int[] tabs = {R.id.m_word_ll, R.id.m_find_ll, R.id.m_mine_ll, R.id.m_home_ll};
        Class<?>[] pages = {StudyPlanFragment.class, FindFragment.class, MineFragment.class, HomeFragment.class};
        int[] labels = {R.id.m_word_tv, R.id.m_find_tv, R.id.m_mine_tv, R.id.m_home_tv};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            settle();
            int index = main.getBinding().viewPager.getCurrentItem();
            Fragment page = page(main, index);
            assertEquals(pages[i], page.getClass());
            // Each page must be resumed and report isLoaded from LazyFragment, not merely
            // selected.
            assertTrue(page.isResumed() && ((LazyFragment<?>) page).isLoaded());
            assertEquals(ContextCompat.getColor(main, R.color.theme_color),
                    ((android.widget.TextView) main.findViewById(labels[i])).getCurrentTextColor());
        }
        // The first Back only warns with a toast. The second comes right after it, inside the 2 s
        // window, and finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Background refresh: a token near its end is replaced at start; a release published meanwhile reaches the running app. */
    @Test
    public void tokenAndConfigRefreshInBackground() {
        SPUtils.put("access_token", "old");
        // Expiry is in epoch seconds, 600 s ahead, which start-up treats as near its end; the new
        // expiry must lie more than 3600 s ahead.
        SPUtils.put("token_expires_time", System.currentTimeMillis() / 1000 + 600);
        ActivityController<MainActivity> main = startReturning();
        waitUntil("a new token", () -> !"old".equals(SPUtils.get("access_token", "")));
        assertTrue((long) SPUtils.get("token_expires_time", 0L) > System.currentTimeMillis() / 1000 + 3600);

        String newer = String.valueOf(Utils.getVersionCode() + 1);
        Releases.publish(server(), Utils.getVersionCode() + 1, "后台刷新");
        // the config timer's period is the config's RefreshTime (the server's default: 1 minute)
        long end = System.nanoTime() + Duration.ofSeconds(ConfigManager.getInstance().getRefreshTime() / 1000 + 10).toNanos();
        while (!newer.equals(ConfigManager.getInstance().getNewVersionCode())) {
            assertTrue("the config refresh", System.nanoTime() < end);
            settle();
        }
        // After a pause and resume, the running screen shows an update offer that carries the note
        // published while it ran.
        main.pause().resume();
        assertTrue(dialogTexts(main.get()).contains("后台刷新"));
    }
}
