/*
 * Covers points, the word book, past chat reports, bills and subscriptions, each test starting
 * from mineTab with its own phone number and, where needed, becomeVip from VipJobsTest. The data
 * behind every list comes from server requests and arrives later, so the helpers wait until an
 * expected text appears before reading rows with texts. ViewPager pages are read by child index,
 * with index 0 and 1 taken as the first and second tab.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.type;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.becomeVip;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.RightsManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import standin.server.Purchases;
import standin.server.WordBook;
import android.content.Intent;
import org.robolectric.Robolectric;

/** Points and their use, the word book, past reports, bills and subscriptions. */
public class RecordsJobsTest extends AppTest {

    static String text(android.app.Activity screen, int id) {
        // Same as AccountJobsTest.text, but looks the view up in an activity.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows a ListView shows, after its data has come and it has been laid out. */
    static List<String> rows(ListView list, String expected) {
        // Waits until the expected text shows, then reads again, so the result holds all rows laid
        // out at that moment, not only the matching one.
        waitUntil(expected, () -> texts(list).contains(expected));
        return texts(list);
    }

    static void tapRow(ListView list, int position) {
        // Uses the position as the child index and the id, which points at the right row only
        // while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static PointUseHistoryActivity openPoints(MainActivity main) {
        tap(main.findViewById(R.id.m_points_ll));
        return waitForActivity(PointUseHistoryActivity.class);
    }

    /** The records shown on a tab of "我的积分" (0 获取记录, 1 消耗记录). */
    static List<String> pointRecords(PointUseHistoryActivity points, int tab, String expected) {
        ViewPager pager = points.findViewById(R.id.m_view_pager);
        pager.setCurrentItem(tab);
        // Only the page at the chosen tab is read; its records come from the server after the tab
        // is selected.
        waitUntil(expected, () -> texts(pager.getChildAt(tab)).contains(expected));
        return texts(pager.getChildAt(tab));
    }

    @Test
    public void pointsBalanceAndHistory() {
        MainActivity main = mineTab("13800130301");
        becomeVip(main, 30);
        PointUseHistoryActivity points = openPoints(main);
        // After becoming VIP the total reads 1020.0, of which 1000.0 is the monthly grant and 0.0
        // the top-up amount, and the gain tab lists +1000.
        waitUntil("the totals", () -> text(points, R.id.m_total_tv).equals("1020.0"));
        assertEquals("1000.0积分", text(points, R.id.m_mouth_tv));
        assertEquals("0.0积分", text(points, R.id.m_fuel_tv));
        assertTrue(pointRecords(points, 0, "会员赠送积分").contains("+1000"));
    }

    @Test
    public void rightsUseRecorded() {
        MainActivity main = mineTab("13800130302");
        becomeVip(main, 30);
        // Spending 30 points on chat through RightsManager brings the total from 1020.0 to 990.0
        // and adds a -30 row to the spending tab.
        RightsManager.getInstance().consumeRights("30", "chat");
        PointUseHistoryActivity points = openPoints(main);
        waitUntil("the totals", () -> text(points, R.id.m_total_tv).equals("990.0"));
        assertTrue(pointRecords(points, 1, "使用功能 chat").contains("-30"));
    }

    @Test
    public void wordBookPlayAndDelete() {
        MainActivity main = mineTab("13800130303");
        WordBookManager.addWordBook("apple", "苹果", "", null);
        WordBookManager.addWordBook("How are you", "你好吗", "", null);
        String userid = UserInfoStore.getInstance().getUserInfo().userid;
        // Both entries are added through the manager, then the test waits until the server holds
        // them, so the word book opens with both.
        waitUntil("the words in the word book", () -> WordBook.has(server(), userid, "apple") && WordBook.has(server(), userid, "How are you"));
        tap(main.findViewById(R.id.m_word_book_iv));
        WordNoteActivity book = waitForActivity(WordNoteActivity.class);
        ViewPager pager = book.findViewById(R.id.viewpager);
        ListView all = pager.getChildAt(0).findViewById(R.id.m_word_lv);
        // The first page lists words and sentences with their translations; the second page lists
        // words only, so the sentence is absent there.
        assertTrue(rows(all, "apple").containsAll(List.of("How are you", "你好吗", "苹果")));
        ListView words = pager.getChildAt(1).findViewById(R.id.m_word_lv);
        assertFalse(rows(words, "apple").contains("How are you"));

        // Every media source reports 1000 ms of audio and a 10 ms prepare delay, so playback can
        // start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
        // Row order is not fixed, so the apple row's index is found from its text.
        int apple = texts(all.getChildAt(0)).contains("apple") ? 0 : 1;
        tap(all.getChildAt(apple).findViewById(R.id.m_speak_iv));
        waitUntil("the word played", AudioPlayer::isPlaying);
        String url = ((SceneInfo) all.getAdapter().getItem(apple)).speakUrl;
        // The player is loaded with the speakUrl of the tapped row's item.
        assertEquals(DataSource.toDataSource(url), shadowOf(AudioPlayer.getPlayer()).getDataSource());

        tap(book.findViewById(R.id.m_edit_tv));
        // Deleting in edit mode with nothing selected only shows a prompt; the second delete runs
        // after the apple row is ticked.
        tap(pager.getChildAt(0).findViewById(R.id.m_bottom_ll).findViewById(R.id.m_delele_ll));
        waitUntil("the message", () -> "请选择要删除的单词或句子！".equals(latestToast()));
        tap(all.getChildAt(apple).findViewById(R.id.m_choice_iv));
        tap(pager.getChildAt(0).findViewById(R.id.m_bottom_ll).findViewById(R.id.m_delele_ll));
        // the refresh empties the lists before the server's answer fills them again
        waitUntil("the deletion", () -> !texts(all).contains("apple") && !texts(words).contains("apple")
                && texts(all).contains("How are you"));
        // After the deletion the edit button is back to its normal label.
        assertEquals("编辑", text(book, R.id.m_edit_tv));
        assertTrue(texts(all).contains("How are you"));
    }

    /** Home -> "开始聊天", until the tutor's greeting is there. */
    static ChatActivity chat(MainActivity main) {
        tap(main.findViewById(R.id.m_home_ll));
        tap(main.findViewById(R.id.m_chat_tv));
        ChatActivity chat = waitForActivity(ChatActivity.class);
        RecyclerView messages = chat.findViewById(R.id.m_chat_rv);
        // The chat opens with exactly one message, the tutor's greeting.
        waitUntil("the greeting", () -> messages.getAdapter().getItemCount() == 1);
        return chat;
    }

    @Test
    public void pastReportAndItsDetail() {
        MainActivity main = mineTab("13800130304");
        ChatActivity chat = chat(main);
        RecyclerView messages = chat.findViewById(R.id.m_chat_rv);
        type(chat, "I like reading books");
        // Three items: the greeting, the typed sentence and the tutor's reply.
        waitUntil("the reply", () -> messages.getAdapter().getItemCount() == 3);

        tap(main.findViewById(R.id.m_mine_ll));
        tap(main.findViewById(R.id.m_chat_report_iv));
        ReportActivity reports = waitForActivity(ReportActivity.class);
        ListView list = reports.findViewById(R.id.m_report_lv);
        waitUntil("my report", () -> list.getChildCount() == 1);
        assertEquals(View.GONE, reports.findViewById(R.id.m_empty_tv).getVisibility());
        tapRow(list, 0);
        ChatReportActivity detail = waitForActivity(ChatReportActivity.class);
        waitUntil("the summary", () -> text(detail, R.id.m_sentence_num_tv).equals("1"));
        assertEquals("4", text(detail, R.id.m_word_num_tv));
        RecyclerView sentences = detail.findViewById(R.id.m_report_rv);
        assertEquals(3, sentences.getAdapter().getItemCount());
    }

    @Test
    public void billsAndCancellingAutoRenewal() {
        MainActivity main = mineTab("13800130305");
        // A weekly subscription recorded on the server shows in the bills as a paid row marked as
        // auto-renewing.
        Purchases.setSubscribed(server(), UserInfoStore.getInstance().getUserInfo().userid, "vip.week");
        tap(main.findViewById(R.id.m_bills_ll));
        BillsActivity bills = waitForActivity(BillsActivity.class);
        assertTrue(rows(bills.findViewById(R.id.m_bill_lv), "周卡会员   12元").contains("自动续费"));

        tap(main.findViewById(R.id.m_set_ll));
        tap(waitForActivity(SetActivity.class).findViewById(R.id.m_subscribe_ll));
        SubscribeRecordActivity subscriptions = waitForActivity(SubscribeRecordActivity.class);
        ListView list = subscriptions.findViewById(R.id.m_bill_lv);
        // Waits for the active row to load before tapping the first row.
        rows(list, "订阅中");
        tapRow(list, 0);
        QuitSubscribeActivity quit = waitForActivity(QuitSubscribeActivity.class);
        assertEquals("自动续费状态：已开启", text(quit, R.id.m_status_tv));
        tap(quit.findViewById(R.id.m_subscribe_tv));
        // Cancelling asks for confirmation in a dialog before it is sent.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确定要取消自动续费功能?"));
        tap(latestDialog().findViewById(R.id.positive));
        waitUntil("the cancellation", quit::isFinishing);
        assertEquals("订阅已取消", latestToast());

        // Calling onResume directly reloads the list once the quit screen has closed, so the row
        // now shows as expired.
        subscriptions.onResume();
        rows(list, "已失效");
    }

    @Test
    public void reportThatCannotBeLoadedSaysSo() {
        mineTab("13800130306");
        // Opens a report for an id the server does not know, through an Intent with the requestId
        // extra.
        open(Robolectric.buildActivity(ChatReportActivity.class,
                new Intent(app(), ChatReportActivity.class).putExtra("requestId", "gone")));
        waitUntil("the answer", () -> "对话不存在".equals(latestToast()));
        // After the error toast the latest dialog is no longer showing.
        assertFalse(latestDialog().isShowing());
    }
}
