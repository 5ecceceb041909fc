/*
 * Walks the Word tab as a user: choosing a book and daily count, studying and reviewing cards, the
 * new-word list, looking up words and phrases with scored recordings, saving a looked-up word, and
 * restarting, switching and deleting books. It also runs photo translation as a VIP. Robolectric
 * does not launch the screens the app starts, so next() builds a controller from each started
 * intent and drives it to resumed, and close() finishes it and runs it down to destroy; a test
 * thus decides when each screen ends. makePlan chains the book picker and plan screens and waits
 * for the Word tab to show the chosen book, which most tests build on.
 */
package com.dalvilia.aispoken.ui.activity.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.find.fragment.StudyPlanFragment;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.StudyWordCache;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.fragment.CategoryFragment;
import com.dalvilia.aispoken.ui.fragment.StudyBookFragment;
import com.dalvilia.aispoken.widget.wheelview.WheelView;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import standin.server.Purchases;
import standin.server.WordBook;
import android.media.MediaPlayer;

/** The Word tab's jobs and the photo translation screen, as a user runs them. */
public class WordJobsTest extends AppTest {

    /** The device plays whatever URL it is given (Robolectric's player needs to be told what a source holds). */
    @Before
    public void setUpPlayer() {
        // Every source reports a 600000 ms duration with a 10 ms preparation delay, so played
        // words keep NetMediaManager and AudioPlayer playing while they are polled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    /** A logged-in user on a fresh main screen, on the Word tab; returns the tab's view. */
    static View wordTab(String phone) {
        // The first startMain hosts the login, and the second gives a main screen created after
        // login, whose Word tab is then opened.
        startMain();
        login(phone);
        return openWordTab(startMain());
    }

    static View openWordTab(MainActivity main) {
        tap(main.findViewById(R.id.m_word_ll));
        settle();
        // The tab's view is the first StudyPlanFragment among the activity's fragments. get()
        // throws if the tab tap added none.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudyPlanFragment).findFirst().get().getView();
    }

    /** The next started screen of that class, created and resumed, with its controller to close it by. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // waitForStart supplies the intent the app started, and building an activity from it
        // creates a fresh instance of that screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, waitForStart(type));
        open(screen);
        return screen;
    }

    /** Leaves a screen as the system does once it has finished. */
    static void close(ActivityController<? extends Activity> screen) {
        // finish() is called only if the screen has not already finished itself. The controller
        // then still runs pause, stop and destroy, and settle() handles what those posted.
        if (!screen.get().isFinishing()) {
            screen.get().finish();
        }
        screen.pause().stop().destroy();
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text a GradientView button shows. */
    static String label(View button) {
        // This reads the button's field named text by reflection. String.valueOf turns an unset
        // label into "null".
        return String.valueOf((CharSequence) ReflectionHelpers.getField(button, "text"));
    }

    static String dialogMessage() {
        return text(latestDialog().getWindow().getDecorView(), R.id.message);
    }

    static void confirm() {
        tap(latestDialog().findViewById(R.id.positive));
        settle();
    }

    /** Whether the tap showed that toast (toasts are posted to the main thread; others may come meanwhile). */
    static boolean toasted(String message, Runnable tap) {
        // The toast record is reset before the tap, so earlier toasts do not count. idle() then
        // runs the posted toast so showedToast can find it.
        ShadowToast.reset();
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedToast(message);
    }

    static String date(int daysFromToday) {
        // This formats today plus n days with the year–month–day pattern the plan texts use. The
        // int is multiplied by a long literal, so the sum is long arithmetic. For example, 1 gives
        // tomorrow.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }

    /** The book list of one sub-type page (0: 生活口语, 1: 旅行出行) of the first book type, once loaded. */
    static ListView bookList(StudyBookActivity books, int page) {
        // The ViewPager's adapter appears once the book types have loaded. Only then do the
        // CategoryFragment and its pages exist.
        waitUntil("the book types", () -> ((ViewPager) books.findViewById(R.id.viewpager)).getAdapter() != null);
        settle();
        CategoryFragment category = (CategoryFragment) books.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CategoryFragment).findFirst().get();
        // Pages are taken by index among the category fragment's child fragments, so page 0 and
        // page 1 follow the order those fragments were added.
        ListView list = category.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.m_book_lv);
        waitUntil("the books", () -> list.getAdapter().getCount() > 0);
        settle();
        return list;
    }

    /** The "在学" page of the book picker opened from the Word tab. */
    static View studying(StudyBookActivity books) {
        waitUntil("the book types", () -> ((ViewPager) books.findViewById(R.id.viewpager)).getAdapter() != null);
        // This is a one-element array so the polling lambda can return the page view it found.
        View[] page = new View[1];
        waitUntil("the books studied", () -> {
            page[0] = books.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof StudyBookFragment).map(f -> f.getView()).findFirst().orElse(null);
            if (page[0] == null) {
                return false;
            }
            ListView studied = page[0].findViewById(R.id.m_studied_lv);
            // The page counts as loaded when its empty state is visible or the current book's name
            // is filled in, and every studied book has a laid-out row (child count equals adapter
            // count).
            return (page[0].findViewById(R.id.m_empty_ll).getVisibility() == View.VISIBLE
                    || !text(page[0], R.id.m_book_name_tv).isEmpty())
                    && studied.getChildCount() == studied.getAdapter().getCount();
        });
        return page[0];
    }

    /** Word tab -> 选择词书 -> a book of the page -> confirm -> a daily count on the wheel (-1: its default) -> confirm. */
    static void makePlan(View word, int page, int countIndex) {
        tap(word.findViewById(R.id.m_book_tv));
        ActivityController<StudyBookActivity> books = next(StudyBookActivity.class);
        ListView list = bookList(books.get(), page);
        // The first book's name is read before the click, so the Word tab can be waited on for
        // that same name at the end.
        String book = text(list.getChildAt(0), R.id.m_book_name_tv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm();
        // The picker finishes itself on confirm, and close() still tears its controller down
        // before the plan screen is taken.
        close(books);
        ActivityController<StudyPlanActivity> plan = next(StudyPlanActivity.class);
        settle();
        // With -1 the wheel keeps its default. Any other index is selected with animation, then
        // settle() lets the wheel's listeners update the plan texts.
        if (countIndex >= 0) {
            ((WheelView) plan.get().findViewById(R.id.m_word_wv)).setCurrentItem(countIndex, true);
            settle();
        }
        tap(plan.get().findViewById(R.id.m_change_tv));
        confirm();
        waitUntil("the plan", () -> plan.get().isFinishing());
        close(plan);
        waitUntil("the plan on the Word tab", () -> text(word, R.id.m_book_name_tv).equals(book));
    }

    /** Goes through n word cards with "下一个". */
    static void nextWords(Activity study, int n) {
        // settle() runs before each tap so the previous card's update lands before the next "下一个".
        for (int i = 0; i < n; i++) {
            settle();
            tap(study.findViewById(R.id.m_right_tv));
        }
        settle();
    }

    @Test
    public void todayProgress() {
        View word = wordTab("13800100001");
        assertEquals("暂未选择词书", text(word, R.id.m_book_name_tv));
        assertEquals("选择词书", label(word.findViewById(R.id.m_remember_tv)));

        makePlan(word, 0, -1);
        assertEquals("生活口语高频词", text(word, R.id.m_book_name_tv));
        // The default plan on page 0 is a 30-word book studied 15 a day.
        assertEquals("已学习: 0/30", text(word, R.id.m_studyed_tv));
        assertEquals("15", text(word, R.id.m_number_tv));

        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        nextWords(study.get(), 3);
        tap(study.get().findViewById(R.id.m_back_iv));
        close(study);
        // Three next taps and then back leave 4 of 30 counted, and the day's remaining count drops
        // from 15 to 11.
        waitUntil("the progress", () -> text(word, R.id.m_studyed_tv).equals("已学习: 4/30"));
        assertEquals("11", text(word, R.id.m_number_tv));
        assertEquals("开始背诵", label(word.findViewById(R.id.m_remember_tv)));
    }

    /** Words whose submission failed are sent again the next time they are studied. */
    @Test
    public void progressOfAFailedSubmitIsSentAgain() {
        View word = wordTab("13800100011");
        makePlan(word, 0, -1);
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        nextWords(study.get(), 3);
        // The failure is registered before the back tap, so the progress submission sent on
        // leaving meets a 500.
        server().failNext("submitStudy", 500);
        tap(study.get().findViewById(R.id.m_back_iv));
        close(study);
        // The failed words must drop studyStatus "2" in StudyWordCache. The Word tab then still
        // shows 0 of 30.
        waitUntil("the failed words put back", () -> StudyWordCache.getInstance().getStudyWords().values().stream()
                .noneMatch(studied -> "2".equals(studied.studyStatus)));
        assertEquals("已学习: 0/30", text(word, R.id.m_studyed_tv));

        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> again = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(again.get(), R.id.paraphrase).isEmpty());
        nextWords(again.get(), 3);
        tap(again.get().findViewById(R.id.m_back_iv));
        close(again);
        // Studying the same three cards again and leaving reaches 4 of 30, the same count as an
        // unfailed round.
        waitUntil("the progress", () -> text(word, R.id.m_studyed_tv).equals("已学习: 4/30"));
    }

    @Test
    public void chooseBookAndMakePlan() {
        View word = wordTab("13800100002");
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyBookActivity> books = next(StudyBookActivity.class);
        ListView list = bookList(books.get(), 0);
        // A new user's "在学" page shows its empty state, and the picker opens on pager item 1.
        assertEquals(View.VISIBLE, studying(books.get()).findViewById(R.id.m_empty_ll).getVisibility());
        assertEquals(1, ((ViewPager) books.get().findViewById(R.id.viewpager)).getCurrentItem());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("确定切换到\n生活口语高频词\n大纲词汇继续学习？", dialogMessage());
        confirm();
        // The picker must finish itself once the switch is confirmed.
        assertTrue(books.get().isFinishing());
        close(books);

        ActivityController<StudyPlanActivity> plan = next(StudyPlanActivity.class);
        settle();
        // 30 words at the default 15 a day take two days counting today, so the plan ends on
        // date(1).
        assertEquals("待背30个，预计" + date(1) + "背完", text(plan.get(), R.id.m_tip_tv));
        tap(plan.get().findViewById(R.id.m_change_tv));
        assertEquals("确定制定计划\n每日学习15个,预计" + date(1) + "背完", dialogMessage());
        confirm();
        waitUntil("the plan", () -> plan.get().isFinishing());
        close(plan);
        waitUntil("the new book", () -> text(word, R.id.m_book_name_tv).equals("生活口语高频词"));
        assertEquals("15", text(word, R.id.m_number_tv));

        tap(word.findViewById(R.id.m_book_tv));
        ActivityController<StudyBookActivity> again = next(StudyBookActivity.class);
        assertEquals("生活口语高频词", text(studying(again.get()), R.id.m_book_name_tv));
        ListView same = bookList(again.get(), 0);
        // Picking the book already being studied only shows the toast, without a dialog.
        assertTrue(toasted("当前词书正在学习!", () -> same.performItemClick(same.getChildAt(0), 0, 0)));
    }

    @Test
    public void changeDailyCount() {
        View word = wordTab("13800100003");
        makePlan(word, 0, -1);
        tap(word.findViewById(R.id.m_change_tv));
        ActivityController<StudyPlanActivity> change = next(StudyPlanActivity.class);
        settle();
        ((WheelView) change.get().findViewById(R.id.m_word_wv)).setCurrentItem(1, true);
        settle();
        assertEquals(1, ((WheelView) change.get().findViewById(R.id.m_day_wv)).getCurrentItem());
        assertEquals("待背30个，预计" + date(2) + "背完", text(change.get(), R.id.m_tip_tv));
        tap(change.get().findViewById(R.id.m_change_tv));
        assertEquals("确定制定计划\n每日学习10个,预计" + date(2) + "背完", dialogMessage());
        confirm();
        waitUntil("the changed plan", () -> text(word, R.id.m_number_tv).equals("10"));
        assertTrue(change.get().isFinishing());
    }

    @Test
    public void restartSwitchDeletePlans() {
        View word = wordTab("13800100004");
        // This uses page 1's first book with wheel index 3. Twenty next taps then reach its end,
        // and the Word tab turns to the restart label. The finished book's row later reads 20 of
        // 20.
        makePlan(word, 1, 3);
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        nextWords(study.get(), 20);
        close(study);
        waitUntil("the finished book", () -> label(word.findViewById(R.id.m_remember_tv)).equals("重新学习"));
        makePlan(word, 0, -1);
        waitUntil("the second book", () -> text(word, R.id.m_book_name_tv).equals("生活口语高频词"));

        tap(word.findViewById(R.id.m_book_tv));
        ActivityController<StudyBookActivity> books = next(StudyBookActivity.class);
        View page = studying(books.get());
        ListView finished = page.findViewById(R.id.m_studied_lv);
        assertEquals("已学习: 20/20", text(finished.getChildAt(0), R.id.m_studyed_tv));
        // On the finished book's row, the more menu's m_retry_tv gives the switch dialog.
        tap(finished.getChildAt(0).findViewById(R.id.m_more_iv));
        tap(latestDialog().findViewById(R.id.m_retry_tv));
        assertEquals("切换词书\n将会切换到该词书的学习计划,\n标记收藏的单词将会保留", dialogMessage());
        confirm();
        waitUntil("the switch", () -> text(word, R.id.m_book_name_tv).equals("旅行必备词"));
        waitUntil("the list", () -> text(page, R.id.m_book_name_tv).equals("旅行必备词"));

        tap(page.findViewById(R.id.m_more_iv));
        // The same menu item on the current book gives the restart dialog instead, which resets
        // its progress to 0 of 20.
        tap(latestDialog().findViewById(R.id.m_retry_tv));
        assertEquals("重新学习词书\n将会清除该词书的背诵记录,\n但标记收藏的单词将会保留", dialogMessage());
        confirm();
        waitUntil("the restart", () -> text(word, R.id.m_studyed_tv).equals("已学习: 0/20"));
        assertEquals("开始背诵", label(word.findViewById(R.id.m_remember_tv)));

        tap(page.findViewById(R.id.m_more_iv));
        tap(latestDialog().findViewById(R.id.m_delele_tv));
        assertEquals("删除词书\n将会清除该词书的背诵记录,\n但标记收藏的单词将会保留", dialogMessage());
        confirm();
        // Deleting the current book falls back to the other book of this user.
        waitUntil("the deletion", () -> text(word, R.id.m_book_name_tv).equals("生活口语高频词"));
        waitUntil("the list", () -> text(page, R.id.m_book_name_tv).equals("生活口语高频词"));
    }

    @Test
    public void memoriseAndReview() {
        View word = wordTab("13800100005");
        makePlan(word, 0, -1);
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        Activity card = study.get();
        assertEquals("hello", text(card, R.id.paraphrase));
        assertEquals("/həˈləʊ/", text(card, R.id.m_pronounce_tv));
        assertEquals("int. 你好", text(card, R.id.m_paraphrase_tv));
        tap(card.findViewById(R.id.m_play_ll));
        waitUntil("the word spoken", NetMediaManager::isPlaying);
        settle();
        // Marking the card as a new word flips the button's label once the change is applied.
        tap(card.findViewById(R.id.m_join_tv));
        waitUntil("the new word marked", () -> label(card.findViewById(R.id.m_join_tv)).equals("取消生词本"));

        nextWords(card, 15);
        // After 15 cards, the day's count, the over panel shows with the study-again option.
        assertEquals(View.VISIBLE, card.findViewById(R.id.m_over_ll).getVisibility());
        assertEquals("再学一次", label(card.findViewById(R.id.m_left_tv)));
        waitUntil("the progress", () -> text(word, R.id.m_studyed_tv).equals("已学习: 15/30"));
        assertEquals("开始复习", label(word.findViewById(R.id.m_remember_tv)));
        tap(card.findViewById(R.id.m_right_tv));
        // The right button on the over panel ends the screen.
        assertTrue(card.isFinishing());
        close(study);

        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> review = next(StudyWordActivity.class);
        // With the day's words done, the Word tab starts StudyWordActivity with the status
        // "review".
        assertEquals("review", review.get().getIntent().getStringExtra("status"));
        waitUntil("the words", () -> !text(review.get(), R.id.paraphrase).isEmpty());
        assertEquals("hello", text(review.get(), R.id.paraphrase));
        assertEquals("取消生词本", label(review.get().findViewById(R.id.m_join_tv)));
        nextWords(review.get(), 14);
        // Starting from hello, 14 next taps land on weather, the fifteenth card of the round, and
        // the marked state carries over into review.
        assertEquals("weather", text(review.get(), R.id.paraphrase));
    }

    @Test
    public void newWordList() {
        View word = wordTab("13800100006");
        makePlan(word, 0, -1);
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        for (int i = 0; i < 2; i++) {
            tap(study.get().findViewById(R.id.m_join_tv));
            waitUntil("the new word marked", () -> label(study.get().findViewById(R.id.m_join_tv)).equals("取消生词本"));
            // The first two cards are marked, and each mark is waited on before moving to the next
            // card.
            nextWords(study.get(), 1);
        }
        close(study);

        tap(word.findViewById(R.id.m_new_iv));
        ActivityController<WordBookActivity> book = next(WordBookActivity.class);
        ListView list = book.get().findViewById(R.id.m_word_lv);
        waitUntil("the new words", () -> list.getAdapter().getCount() == 2);
        settle();
        assertEquals("hello", text(list.getChildAt(0), R.id.m_word_tv));
        // The list shows the two marked words in study order.
        assertEquals("int. 嗨", text(list.getChildAt(1), R.id.m_translate_tv));
        tap(list.getChildAt(0).findViewById(R.id.m_speak_iv));
        waitUntil("the word spoken", () -> NetMediaManager.getPlayer() != null && NetMediaManager.isPlaying());
        tap(list.getChildAt(0).findViewById(R.id.m_del_iv));
        // Deleting the first entry leaves one entry, and the list reopened below must still hold
        // one.
        waitUntil("the deletion", () -> list.getAdapter().getCount() == 1);
        settle();
        assertEquals("hi", text(list.getChildAt(0), R.id.m_word_tv));
        close(book);

        tap(word.findViewById(R.id.m_new_iv));
        ListView again = next(WordBookActivity.class).get().findViewById(R.id.m_word_lv);
        waitUntil("the kept list", () -> again.getAdapter().getCount() == 1);
    }

    /** Word tab -> 查单词 -> search the text; the look-up screen it opens. */
    static ActivityController<ReadActivity> lookUp(View word, String entry) {
        tap(word.findViewById(R.id.m_find_iv));
        ActivityController<FindWordActivity> find = next(FindWordActivity.class);
        ((EditText) find.get().findViewById(R.id.m_input_et)).setText(entry);
        tap(find.get().findViewById(R.id.m_search_iv));
        close(find);
        ActivityController<ReadActivity> read = next(ReadActivity.class);
        waitUntil("the meaning", () -> text(read.get(), R.id.m_word_tv).equals(entry));
        return read;
    }

    @Test
    public void lookUpWordOrPhrase() {
        View word = wordTab("13800100007");
        ActivityController<ReadActivity> read = lookUp(word, "coffee");
        assertEquals("/ˈkɒfi/", text(read.get(), R.id.m_pronunciation_tv));
        assertEquals("n. 咖啡", text(read.get(), R.id.m_paraphrase_tv));
        // Opening a looked-up word plays it on AudioPlayer without a tap.
        waitUntil("the word spoken", AudioPlayer::isPlaying);

        ((EditText) read.get().findViewById(R.id.m_input_et)).setText("good morning");
        tap(read.get().findViewById(R.id.m_search_iv));
        waitUntil("the phrase", () -> text(read.get(), R.id.m_word_tv).equals("good morning"));
        assertEquals("好的早晨。", text(read.get(), R.id.m_paraphrase_tv));
        close(read);

        tap(word.findViewById(R.id.m_find_iv));
        FindWordActivity find = waitForActivity(FindWordActivity.class);
        RecyclerView history = find.findViewById(R.id.m_search_rv);
        assertEquals(2, history.getAdapter().getItemCount());
        // The find screen's history lists both searches in the order they were made.
        assertEquals(java.util.List.of("coffee", "good morning"), texts(history));
    }

    @Test
    public void pronounceAndScore() {
        View word = wordTab("13800100008");
        // RECORD_AUDIO is granted here, because this class has no @Before grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        ActivityController<ReadActivity> read = lookUp(word, "coffee");
        View record = read.get().findViewById(R.id.m_record_tv);
        tap(record);
        assertEquals("结束朗读", label(record));
        // The first tap starts recording and switches the label. The second tap stops recording,
        // which leads to the score.
        tap(record);
        waitUntil("the score", () -> text(read.get(), R.id.m_similar_tv).startsWith("你的发音与母语者有"));
        // Every non-digit is stripped. For example, "你的发音与母语者有 72% 的相似度" gives 72, and 60 or more
        // must show the correct status.
        int score = Integer.parseInt(text(read.get(), R.id.m_similar_tv).replaceAll("\\D", ""));
        assertEquals(score >= 60 ? "发音正确" : "有待提高", text(read.get(), R.id.m_status_tv));
        // The read list must hold four entries after one scored take.
        assertEquals(4, ((ListView) read.get().findViewById(R.id.m_read_lv)).getAdapter().getCount());
        tap(read.get().findViewById(R.id.m_play_record_iv));
        waitUntil("my take played", AudioPlayer::isPlaying);
        close(read);

        ActivityController<ReadActivity> phrase = lookUp(word, "good morning");
        tap(phrase.get().findViewById(R.id.m_record_tv));
        tap(phrase.get().findViewById(R.id.m_record_tv));
        waitUntil("the score", () -> text(phrase.get(), R.id.m_similar_tv).startsWith("你的发音与母语者有"));
        TextView words = phrase.get().findViewById(R.id.m_word_tv);
        ClickableSpan[] spans = ((Spanned) words.getText()).getSpans(0, words.length(), ClickableSpan.class);
        // The phrase text holds a clickable span per word, and span 1 is "morning", which opens
        // that word's dialog with its own similarity line.
        spans[1].onClick(words);
        View dialog = latestDialog().getWindow().getDecorView();
        assertEquals("morning", text(dialog, R.id.m_word_tv));
        assertEquals("/ˈmɔːnɪŋ/", text(dialog, R.id.m_phonetic_tv));
        assertTrue(text(dialog, R.id.m_similar_tv).matches("你的发音与母语者有 \\d+% 的相似度"));
    }

    @Test
    public void saveLookedUpWord() {
        View word = wordTab("13800100009");
        ActivityController<ReadActivity> read = lookUp(word, "coffee");
        // The collect tap waits until the screen's wordId field is set.
        waitUntil("the collect state", () -> ReflectionHelpers.getField(read.get(), "wordId") != null);
        tap(read.get().findViewById(R.id.m_collect_iv));
        close(read);
        // WordBook.has checks server() for the word under the logged-in user's id.
        waitUntil("the word saved on the server", () -> WordBook.has(server(), UserInfoStore.getInstance().getUserInfo().userid, "coffee"));
        ActivityController<ReadActivity> again = lookUp(word, "coffee");
        // A new look-up of the saved word must show the collected icon, checked by the drawable's
        // resource id.
        waitUntil("the saved word", () -> shadowOf(((ImageView) again.get().findViewById(R.id.m_collect_iv)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_collect);
        assertEquals(R.mipmap.icon_collect, shadowOf(((ImageView) again.get().findViewById(R.id.m_collect_iv)).getDrawable())
                .getCreatedFromResId());
    }

    @Test
    public void translatePhoto() throws IOException {
        startMain();
        Purchases.setPaid(server(), login("13800100010"), 30);
        startMain();
        waitUntil("the VIP state", () -> ChargeManager.getInstance().isVip());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // The manage_external_storage app op is set to allowed for this app's uid and package,
        // alongside the CAMERA grant.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:manage_external_storage", app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        CameraActivity camera = open(Robolectric.buildActivity(CameraActivity.class));
        assertEquals("英语", text(camera, R.id.m_language_tv));

        tap(camera.findViewById(R.id.m_language_ll));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        ((WheelView) popup.getContentView().findViewById(R.id.lans_wv)).setCurrentItem(0, true);
        settle();
        tap(popup.getContentView().findViewById(R.id.m_sure_iv));
        assertEquals("中文", text(camera, R.id.m_language_tv));

        tap(camera.findViewById(R.id.album_button));
        // The album button starts PickerActivity for a result, and the test answers it with
        // receiveResult.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(app().getExternalFilesDir(null), "menu.png");
        // A 320×200 solid blue PNG is written to the app's external files directory and returned
        // as the one picked Media under "select_result".
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(picture.getPath()));
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        ImageView result = camera.findViewById(R.id.m_translate_iv);
        waitUntil("the translated picture", () -> result.getVisibility() == View.VISIBLE);
        Bitmap translated = ((BitmapDrawable) result.getDrawable()).getBitmap();
        // The translated picture must keep the 320×200 size of the picked one.
        assertEquals(320, translated.getWidth());
        assertEquals(200, translated.getHeight());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.m_copy_iv).getVisibility());
        settle();
        // settle() runs before the save tap, whose toast must be the success one.
        assertTrue(toasted("图片保存成功", () -> tap(camera.findViewById(R.id.m_copy_iv))));
    }

    @Test
    public void wordAudioStopsAndPlaysAgain() {
        View word = wordTab("13800100108");
        makePlan(word, 0, -1);
        tap(word.findViewById(R.id.m_remember_tv));
        ActivityController<StudyWordActivity> study = next(StudyWordActivity.class);
        waitUntil("the words", () -> !text(study.get(), R.id.paraphrase).isEmpty());
        View play = study.get().findViewById(R.id.m_play_ll);
        tap(play);
        waitUntil("the word spoken", NetMediaManager::isPlaying);
        settle();
        tap(play);
        // The second tap stops playback. The player is then either null or a shadow not in END
        // state, so it can be used again.
        assertTrue("still playing after the stop tap", !NetMediaManager.isPlaying());
        MediaPlayer shared = NetMediaManager.getPlayer();
        assertTrue("NetMediaManager keeps a released player", shared == null
                || shadowOf(shared).getState() != ShadowMediaPlayer.State.END);
        settle();
        tap(play);
        // A third tap must start the word playing again.
        waitUntil("the word spoken again", NetMediaManager::isPlaying);
    }
}
