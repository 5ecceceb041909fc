/*
 * Robolectric tests drive the Word tab, plan, study, look-up, reading and camera screens through
 * real taps and check the toasts, dialogs, labels and screens that follow. Screen and account
 * helpers come from the static imports of WordJobsTest and from AppTest. Most tests sign in a new
 * phone number so that each account starts with its own plan, history and free-read count. The
 * local helpers read wheel items by reflection, open the plan screen with given counts and set the
 * system's all-files access choice.
 */
package com.dalvilia.aispoken.ui.activity.word;

import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.close;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.label;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.lookUp;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.makePlan;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.next;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.nextWords;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.openWordTab;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.text;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.toasted;
import static com.dalvilia.aispoken.ui.activity.word.WordJobsTest.wordTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.mine.PreLoginActivity;
import com.dalvilia.aispoken.ui.activity.permission.PermissionActivity;
import com.dalvilia.aispoken.ui.dialog.NoVipDialog;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.widget.wheelview.WheelView;
import com.dalvilia.aispoken.widget.wheelview.adapters.AbstractWheelTextAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.server.Purchases;

/** The rules the Word tab's jobs rest on: login, plan counts, study checks, entry checks, the free reads and VIP. */
public class WordRulesTest extends AppTest {

    /**
     * Reads the wheel's private adapter field by reflection and returns the text of each item view
     * in order; every item view must be a TextView or the cast fails.
     */
    static List<String> wheelItems(WheelView wheel) {
        AbstractWheelTextAdapter adapter = ReflectionHelpers.getField(wheel, "adapter");
        List<String> items = new ArrayList<>();
        for (View item : adapter.getItemViews()) {
            items.add(((TextView) item).getText().toString());
        }
        return items;
    }

    /**
     * Builds the plan screen from intent extras alone, always with plan id "102", and settles
     * pending work so the wheels are filled before the caller reads them.
     */
    static StudyPlanActivity planScreen(String status, int totalSize, int studySize) {
        Intent intent = new Intent(app(), StudyPlanActivity.class).putExtra("status", status)
                .putExtra("totalSize", totalSize).putExtra("studySize", studySize).putExtra("planId", "102");
        StudyPlanActivity screen = open(Robolectric.buildActivity(StudyPlanActivity.class, intent));
        settle();
        return screen;
    }

    /** The user's choice in the system's all-files access settings. */
    static void allFilesAccess(int mode) {
        // Sets the app-op mode on the shadow AppOpsManager for this app's own uid and package,
        // which is where the screen's all-files access check reads it.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:manage_external_storage", app().getApplicationInfo().uid, app().getPackageName(), mode);
    }

    @Test
    public void wordTabAndLookUpNeedLogin() {
        // No account is signed in here, so each guarded action should open the pre-login screen
        // instead of doing its job.
        View word = openWordTab(startMain());
        tap(word.findViewById(R.id.m_book_tv));
        waitForActivity(PreLoginActivity.class);
        tap(word.findViewById(R.id.m_find_iv));
        waitForActivity(PreLoginActivity.class);

        ReadActivity read = open(Robolectric.buildActivity(ReadActivity.class,
                new Intent(app(), ReadActivity.class).putExtra("word", "coffee")));
        tap(read.findViewById(R.id.m_record_tv));
        waitForActivity(PreLoginActivity.class);
        tap(read.findViewById(R.id.m_collect_iv));
        waitForActivity(PreLoginActivity.class);

        StudyPlanActivity plan = planScreen("creater", 30, 0);
        tap(plan.findViewById(R.id.m_change_tv));
        waitForActivity(PreLoginActivity.class);
        // The first tap on the signed-out plan screen opens pre-login, and the second is expected
        // to close the plan screen itself.
        tap(plan.findViewById(R.id.m_change_tv));
        assertTrue(plan.isFinishing());
    }

    @Test
    public void dailyCountsAndDays() {
        StudyPlanActivity create = planScreen("creater", 20, 0);
        // The word wheel offers steps of 5 up to the number of unlearned words; with 20 of 20 left
        // the steps are 5, 10, 15 and 20.
        assertEquals(List.of("5个", "10个", "15个", "20个"), wheelItems(create.findViewById(R.id.m_word_wv)));
        // The days are the unlearned words divided by the daily count, rounded up: 20/5=4,
        // 20/10=2, 20/15=1.33 rounds to 2, 20/20=1.
        assertEquals(List.of("4天", "2天", "2天", "1天"), wheelItems(create.findViewById(R.id.m_day_wv)));

        // Changing a plan with 20 of 30 words studied still lists counts up to the book size 30,
        // but days come from the 10 that remain: 10/5=2 and 1 for each larger count.
        StudyPlanActivity change = planScreen("change", 30, 20);
        assertEquals(List.of("5个", "10个", "15个", "20个", "25个", "30个"), wheelItems(change.findViewById(R.id.m_word_wv)));
        assertEquals(List.of("2天", "1天", "1天", "1天", "1天", "1天"), wheelItems(change.findViewById(R.id.m_day_wv)));
        assertTrue(text(change, R.id.m_tip_tv).startsWith("待背10个"));
        ((WheelView) change.findViewById(R.id.m_day_wv)).setCurrentItem(0, true);
        settle();
        assertEquals(0, ((WheelView) change.findViewById(R.id.m_word_wv)).getCurrentItem());
    }

    @Test
    public void todaysCountThenMore() {
        View word = wordTab("13800100101");
        makePlan(word, 0, 0);
        // The new plan shows 5 as today's count before any studying.
        assertEquals("5", text(word, R.id.m_number_tv));
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        nextWords(study.get(), 5);
        // After today's fifth word the left button label should change to the study-again label.
        assertEquals("再学一次", label(study.get().findViewById(R.id.m_left_tv)));
        close(study);
        // When today's words are done, the main button switches to the review label, the
        // study-more button appears and the count is hidden.
        waitUntil("today done", () -> label(word.findViewById(R.id.m_remember_tv)).equals("开始复习"));
        assertEquals(View.VISIBLE, word.findViewById(R.id.m_study_tv).getVisibility());
        assertEquals(View.GONE, word.findViewById(R.id.m_number_tv).getVisibility());

        tap(word.findViewById(R.id.m_study_tv));
        ActivityController<StudyWordActivity> more = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(more.get(), R.id.paraphrase).isEmpty());
        // Studying more continues at the sixth word of the book, so the first card shows
        // "morning"; 5 more words bring progress to 10 of the 30.
        assertEquals("morning", text(more.get(), R.id.paraphrase));
        nextWords(more.get(), 5);
        close(more);
        waitUntil("the progress", () -> text(word, R.id.m_studyed_tv).equals("已学习: 10/30"));
    }

    @Test
    public void studyCardChecks() {
        View word = wordTab("13800100102");
        makePlan(word, 0, -1);
        tap(word.findViewById(R.id.m_remember_tv));
        StudyWordActivity study = next(StudyWordActivity.class).get();
        waitUntil("the words", () -> !text(study, R.id.paraphrase).isEmpty());
        // Going back on the first card is refused with a toast.
        assertTrue(toasted("当前已是第一个单词", () -> tap(study.findViewById(R.id.m_left_tv))));
        // Settling lets the first toast clear before the next check.
        settle();
        // A second tap on next right after the first is treated as too fast, so the card stays on
        // the first word "hi".
        assertTrue(toasted("请好好学习，不要快速点击!", () -> {
            tap(study.findViewById(R.id.m_right_tv));
            tap(study.findViewById(R.id.m_right_tv));
        }));
        assertEquals("hi", text(study, R.id.paraphrase));
    }

    @Test
    public void lookUpEntryChecks() {
        View word = wordTab("13800100103");
        tap(word.findViewById(R.id.m_find_iv));
        ActivityController<FindWordActivity> find = next(FindWordActivity.class);
        EditText input = find.get().findViewById(R.id.m_input_et);
        View search = find.get().findViewById(R.id.m_search_iv);
        // Empty input, punctuation only and Chinese text are each rejected on the find screen
        // before any look-up starts.
        assertTrue(toasted("请输入你想说的短语或单词", () -> tap(search)));
        input.setText("?!");
        assertTrue(toasted("请输入你想说的短语或单词", () -> tap(search)));
        input.setText("你好");
        assertTrue(toasted("请输入你想说的英文短语或单词!", () -> tap(search)));

        input.setText("123");
        // Digits pass the find screen's check, so the read screen opens and then refuses the word
        // itself.
        tap(search);
        // The toast log is cleared after the tap, so the wait below can only succeed on the
        // refusal shown later by the read screen.
        ShadowToast.reset();
        ActivityController<ReadActivity> read = next(ReadActivity.class);
        waitUntil("the refusal", () -> read.get().isFinishing() && ShadowToast.showedToast("请输入正确的单词!"));
        close(read);

        ReadActivity shown = lookUp(word, "coffee").get();
        // The read screen's own search box repeats the empty and non-English checks.
        assertTrue(toasted("输入查询单词为空!", () -> tap(shown.findViewById(R.id.m_search_iv))));
        ((EditText) shown.findViewById(R.id.m_input_et)).setText("咖啡");
        assertTrue(toasted("请输入你想说的英文短语或单词!", () -> tap(shown.findViewById(R.id.m_search_iv))));

        tap(find.get().findViewById(R.id.m_delele_iv));
        assertEquals("确定要清空历史记录吗？", text(latestDialog().getWindow().getDecorView(), R.id.message));
        tap(latestDialog().findViewById(R.id.positive));
        assertEquals(View.GONE, find.get().findViewById(R.id.m_search_rv).getVisibility());
        tap(word.findViewById(R.id.m_find_iv));
        // The history list stays hidden when the find screen is opened again, so clearing it lasts
        // beyond the one screen.
        assertEquals(View.GONE, waitForActivity(FindWordActivity.class).findViewById(R.id.m_search_rv).getVisibility());
    }

    @Test
    public void freeReadsThenVipGate() {
        View word = wordTab("13800100104");
        // The free-read count is kept per user under this key, and reads as 10 when nothing is
        // stored.
        String key = "readWordNum_" + UserInfoStore.getInstance().getUserInfo().userid;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        ActivityController<ReadActivity> read = lookUp(word, "hi");
        View record = read.get().findViewById(R.id.m_record_tv);
        // Each pass starts and stops one take, and the stored count must drop by one, from 10 down
        // to 0, before the next pass.
        for (int left = 9; left >= 0; left--) {
            // The loop variable changes, so it is copied into a final local that the lambda may
            // capture.
            int expected = left;
            tap(record);
            tap(record);
            waitUntil("the take scored", () -> (int) SPUtils.get(key, 10) == expected && !latestDialog().isShowing());
        }
        // An eleventh take is refused: a toast, the VIP dialog, and the record button keeps its
        // start label.
        assertTrue(toasted("指导次数已用完~", () -> tap(record)));
        assertTrue(latestDialog() instanceof NoVipDialog);
        assertEquals("点击朗读", label(record));
        close(read);

        // Marking the account paid on the test server and reopening the main screen lets the VIP
        // state load before reading again.
        Purchases.setPaid(server(), UserInfoStore.getInstance().getUserInfo().userid, 30);
        View vipWord = openWordTab(startMain());
        waitUntil("the VIP state", () -> ChargeManager.getInstance().isVip());
        ReadActivity vipRead = lookUp(vipWord, "hi").get();
        // As VIP, the same button starts a take with no count check and ends it with a similarity
        // score.
        tap(vipRead.findViewById(R.id.m_record_tv));
        assertEquals("结束朗读", label(vipRead.findViewById(R.id.m_record_tv)));
        tap(vipRead.findViewById(R.id.m_record_tv));
        waitUntil("the score", () -> text(vipRead, R.id.m_similar_tv).startsWith("你的发音与母语者有"));
    }

    @Test
    public void recordingNeedsTheMicrophone() {
        View word = wordTab("13800100105");
        ReadActivity read = lookUp(word, "hi").get();
        // Microphone permission was not granted in this test, so the tap should ask for it through
        // the permission screen and must not start recording.
        tap(read.findViewById(R.id.m_record_tv));
        Intent asked = waitForActivity(PermissionActivity.class).getIntent();
        assertEquals(List.of("android.permission.RECORD_AUDIO"), asked.getStringArrayListExtra("permissions"));
        assertEquals("点击朗读", label(read.findViewById(R.id.m_record_tv)));
    }

    @Test
    public void photoTranslationGates() {
        startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        CameraActivity camera = open(Robolectric.buildActivity(CameraActivity.class));
        // Signed out, the album button shows a login dialog whose confirm button leads to
        // pre-login.
        tap(camera.findViewById(R.id.album_button));
        assertEquals("您尚未登录，请先登录", text(latestDialog().getWindow().getDecorView(), R.id.message));
        tap(latestDialog().findViewById(R.id.positive));
        waitForActivity(PreLoginActivity.class);

        login("13800100106");
        // With all-files access denied, the album button asks for that access first.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        CameraActivity signedIn = open(Robolectric.buildActivity(CameraActivity.class));
        tap(signedIn.findViewById(R.id.album_button));
        assertEquals(List.of("android.permission.MANAGE_EXTERNAL_STORAGE"),
                waitForActivity(PermissionActivity.class).getIntent().getStringArrayListExtra("permissions"));
        // With access allowed, a signed-in user without VIP gets the VIP dialog instead.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        tap(signedIn.findViewById(R.id.album_button));
        assertTrue(latestDialog() instanceof NoVipDialog);
        // The first dialog is dismissed and settled so the last check can only pass on a new
        // dialog from the photo button.
        latestDialog().dismiss();
        settle();
        tap(signedIn.findViewById(R.id.take_photo_button));
        assertTrue(latestDialog() instanceof NoVipDialog && latestDialog().isShowing());
    }

    @Test
    public void smallBookPlan() {
        // A 10-word book offers only 5 and 10 a day, taking 2 days and 1 day.
        StudyPlanActivity small = planScreen("creater", 10, 0);
        assertEquals(List.of("5个", "10个"), wheelItems(small.findViewById(R.id.m_word_wv)));
        assertEquals(List.of("2天", "1天"), wheelItems(small.findViewById(R.id.m_day_wv)));
        assertTrue(text(small, R.id.m_tip_tv).startsWith("待背10个"));
    }

    @Test
    public void reviewBeforeAnyWordIsStudied() {
        startMain();
        login("13800100107");
        // The main screen is started again after login so the Word tab loads as the signed-in
        // user.
        com.dalvilia.aispoken.ui.activity.MainActivity main = startMain();
        View word = openWordTab(main);
        makePlan(word, 0, -1);
        // The plan id is read from the tab's private field, since the review screen needs it as an
        // extra.
        Object tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dalvilia.aispoken.find.fragment.StudyPlanFragment).findFirst().get();
        String planId = ReflectionHelpers.getField(tab, "planId");
        // A review with zero words studied today should show the finished layout with the
        // study-again label right away.
        StudyWordActivity review = open(Robolectric.buildActivity(StudyWordActivity.class, new Intent(app(), StudyWordActivity.class)
                .putExtra("planId", planId).putExtra("studyNumToday", "0").putExtra("status", "review")));
        waitUntil("the empty review", () -> review.findViewById(R.id.m_over_ll).getVisibility() == View.VISIBLE);
        assertEquals("重新学习", label(review.findViewById(R.id.m_left_tv)));
    }
}
