/*
 * Checks the rules the Find tools enforce before doing any work: login, non-empty input, saving
 * once, the daily free limit, the VIP gates, the search keyword and failure handling. Each test
 * triggers a rule by tapping and then checks what it leaves behind: the latest toast, the latest
 * dialog, the activity started or the history table. Users come from distinct numbers, from
 * startMain or from vipMain. One test swaps a private client field and restores it in a finally
 * block.
 */
package com.dalvilia.aispoken.ui.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.mine.PreLoginActivity;
import com.dalvilia.aispoken.ui.dialog.NoVipDialog;
import com.dalvilia.aispoken.ui.dialog.TrialEndDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.Purchases;
import android.content.Context;
import android.net.ConnectivityManager;
import com.dalvilia.aispoken.api.WebSocketClient2;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog2;
import okhttp3.OkHttpClient;
import org.robolectric.util.ReflectionHelpers;
import java.io.IOException;

public class FindRulesTest extends FindTest {

    @Test
    public void loggedOutUserIsSentToLogin() {
        MainActivity main = startMain();
        // The user is cleared after the main screen is up. Each of the five entry points below
        // should then lead to PreLoginActivity instead of doing its work.
        UserInfoStore.getInstance().clearUserInfo(); // a user who is not logged in (logged out)
        View find = openFind(main);
        tap(row(page(find, 0).findViewById(R.id.m_create_lv), "英文邮件").findViewById(R.id.m_collect_iv));
        waitForActivity(PreLoginActivity.class);

        // The form still opens while logged out. The login check comes when the create button is
        // tapped.
        CreaterActivity form = openTool(find, "英文邮件", CreaterActivity.class);
        tap(form.findViewById(R.id.m_create_tv));
        waitForActivity(PreLoginActivity.class);

        TranslateActivity translate = openTool(find, "随身翻译", TranslateActivity.class);
        type(translate, R.id.m_input_et, "你好");
        tap(translate.findViewById(R.id.m_trans_tv));
        waitForActivity(PreLoginActivity.class);

        tap(find.findViewById(R.id.m_yasi_iv));
        YasiActivity yasi = waitForActivity(YasiActivity.class);
        tap(yasi.findViewById(R.id.m_banner_iv));
        waitForActivity(PreLoginActivity.class);

        View content = openResources(find);
        tap(row(page(content, 0).findViewById(R.id.m_recycler_view), "日常英语听力 第一课"));
        waitForActivity(PreLoginActivity.class);
    }

    @Test
    public void emptyFieldsStopWriting() {
        CreaterActivity form = openTool(findAs("13800110101"), "英文邮件", CreaterActivity.class);
        ViewGroup fields = form.findViewById(R.id.m_container_ll);
        tap(form.findViewById(R.id.m_create_tv));
        assertEquals("存在输入项为空!", latestToast());

        settle();
        // Input made only of spaces counts as empty.
        type(form, R.id.m_input_et, "   ");
        tap(form.findViewById(R.id.m_create_tv));
        assertEquals("存在输入项为空!", latestToast());

        settle();
        // With the text filled in, the tone field (child 1) is still unset, so creating is still
        // refused.
        type(form, R.id.m_input_et, "meeting on Monday");
        tap(form.findViewById(R.id.m_create_tv));
        assertEquals("存在输入项为空!", latestToast());

        settle();
        tap(fields.getChildAt(1).findViewById(R.id.m_root_ll));
        GridView tones = latestDialog().findViewById(R.id.m_table_gv);
        // Position 1 of the tone grid is 友好, which must then appear both in the field and in the
        // written text.
        tones.performItemClick(tones.getChildAt(1), 1, 1);
        assertEquals("友好", ((TextView) fields.getChildAt(1).findViewById(R.id.m_table_tv)).getText().toString());
        tap(form.findViewById(R.id.m_create_tv));
        ResultShowActivity result = waitForActivity(ResultShowActivity.class);
        waitUntil("the text written", () -> result.generationDone);
        settle();
        assertTrue(text(result, R.id.m_input_et).contains("友好"));
    }

    @Test
    public void resultSavedOnceUntilDeleted() {
        CreaterActivity form = openTool(findAs("13800110102"), 3, "工作周报", CreaterActivity.class);
        type(form, R.id.m_input_et, "finished the report and met the team");
        tap(form.findViewById(R.id.m_create_tv));
        ResultShowActivity result = waitForActivity(ResultShowActivity.class);
        waitUntil("the text written", () -> result.generationDone);
        settle();
        tap(result.findViewById(R.id.m_save_tv));
        assertEquals("保存成功!", latestToast());
        // A second save of the same text is refused with its own toast.
        tap(result.findViewById(R.id.m_save_tv));
        assertEquals("作品已保存...", latestToast());

        // Deleting the newest record lets the text be saved again.
        tap(result.findViewById(R.id.m_right_tv));
        ListView list = waitForActivity(HistoryRecordAcitivity.class).findViewById(R.id.m_record_lv);
        // Child 0 is the newest record, the one just saved. Once it is deleted, the next save
        // succeeds.
        tap(list.getChildAt(0).findViewById(R.id.m_delele_iv));
        settle();
        tap(result.findViewById(R.id.m_save_tv));
        assertEquals("保存成功!", latestToast());

        type(result, R.id.m_input_et, "");
        tap(result.findViewById(R.id.m_copy_tv));
        // Copying an emptied result is refused.
        assertEquals("创作结果为空!", latestToast());
    }

    @Test
    public void translateNeedsTextAndCopiesWhenDone() {
        TranslateActivity screen = openTool(findAs("13800110103"), "随身翻译", TranslateActivity.class);
        tap(screen.findViewById(R.id.m_trans_tv));
        assertEquals("请输入翻译内容", latestToast());
        settle();
        // Punctuation alone counts toward the 2/500 length but not as something to translate.
        type(screen, R.id.m_input_et, "?!");
        assertEquals("2/500", text(screen, R.id.m_size_tv));
        tap(screen.findViewById(R.id.m_trans_tv));
        assertEquals("请输入翻译内容", latestToast());

        settle();
        type(screen, R.id.m_input_et, "你好");
        tap(screen.findViewById(R.id.m_trans_tv));
        // Copy is tapped without waiting, while the translation is still running, and is refused.
        tap(screen.findViewById(R.id.m_copy_tv));
        assertEquals("正在创作中...", latestToast());
    }

    @Test
    public void freeUserHasFiveWritingsADayVipHasMore() {
        View find = findAs("13800110104");
        TranslateActivity screen = openTool(find, "随身翻译", TranslateActivity.class);
        for (int i = 0; i < 5; i++) {
            settle();
            type(screen, R.id.m_input_et, "朋友");
            tap(screen.findViewById(R.id.m_trans_tv));
            // The loop index is copied so that the lambda can capture an effectively final value.
            int n = i;
            waitUntil("translation " + n, () -> screen.translationDone);
        }
        waitUntil("the five translations saved", () -> AppDatabase.getHistoryDao().getAll().size() == 5);
        settle();
        int saved = AppDatabase.getHistoryDao().getAll().size();
        type(screen, R.id.m_input_et, "你好");
        tap(screen.findViewById(R.id.m_trans_tv));
        // The sixth translation of the day brings up the trial-end dialog.
        waitUntil("the trial-end notice", () -> latestDialog() instanceof TrialEndDialog && latestDialog().isShowing());
        waitUntil("the stream closed", () -> screen.translationDone);
        settle();
        // The stream still closes, but the result keeps the previous text and no row is added.
        assertEquals("Friend.", text(screen, R.id.m_result_et));
        assertEquals(saved, AppDatabase.getHistoryDao().getAll().size());
        latestDialog().dismiss();

        CreaterActivity form = openTool(find, 3, "工作周报", CreaterActivity.class);
        type(form, R.id.m_input_et, "report");
        tap(form.findViewById(R.id.m_create_tv));
        ResultShowActivity result = waitForActivity(ResultShowActivity.class);
        waitUntil("the trial-end notice", () -> latestDialog() instanceof TrialEndDialog && latestDialog().isShowing());
        // Writing counts toward the same limit: the result screen opens but stays empty.
        assertEquals("", text(result, R.id.m_input_et));
        latestDialog().dismiss();

        // Bought VIP: no daily limit.
        Purchases.setPaid(server(), UserInfoStore.getInstance().getUserInfo().userid, 30);
        settle();
        type(screen, R.id.m_input_et, "你好");
        tap(screen.findViewById(R.id.m_trans_tv));
        // Only the exact Hello. result shows that the blocked request now goes through.
        waitUntil("the translation", () -> screen.translationDone && text(screen, R.id.m_result_et).equals("Hello."));
    }

    @Test
    public void ieltsAndResourcesNeedVip() {
        View find = findAs("13800110105");
        tap(find.findViewById(R.id.m_yasi_iv));
        YasiActivity yasi = waitForActivity(YasiActivity.class);
        tap(yasi.findViewById(R.id.m_banner_iv));
        // A user without VIP gets NoVipDialog at each of the four entry points below, instead of a
        // new screen.
        assertTrue(latestDialog() instanceof NoVipDialog);
        latestDialog().dismiss();
        tap(row(page(yasi.findViewById(android.R.id.content), 1).findViewById(R.id.m_scene_rv), "难忘的旅行"));
        YasiDetailActivity detail = waitForActivity(YasiDetailActivity.class);
        tap(detail.findViewById(R.id.m_start_tv));
        assertTrue(latestDialog() instanceof NoVipDialog);
        latestDialog().dismiss();

        View content = openResources(find);
        tap(row(page(content, 2).findViewById(R.id.m_recycler_view), "旅行英语视频课"));
        assertTrue(latestDialog() instanceof NoVipDialog);
        latestDialog().dismiss();

        tap(content.findViewById(R.id.m_resources_search_ll));
        ResourcesSearchActivity search = waitForActivity(ResourcesSearchActivity.class);
        type(search, R.id.m_search_et, "travel");
        tap(search.findViewById(R.id.m_submit_tv));
        tap(row(search.findViewById(R.id.m_recycler_view), "旅行英语视频课"));
        assertTrue(latestDialog() instanceof NoVipDialog);
        // Nothing is left in the started-activity queue, so the gated taps opened no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchNeedsKeywordAndShowsEmptyState() {
        tap(openResources(openFind(startMain())).findViewById(R.id.m_resources_search_ll));
        ResourcesSearchActivity search = waitForActivity(ResourcesSearchActivity.class);
        // A keyword of spaces only is refused before any search.
        type(search, R.id.m_search_et, "  ");
        tap(search.findViewById(R.id.m_submit_tv));
        assertEquals("请输入搜索内容", latestToast());

        type(search, R.id.m_search_et, "zzzz");
        tap(search.findViewById(R.id.m_submit_tv));
        // The progress bar going away marks the end of the search. For a keyword with no match,
        // the empty view shows and the grid holds no items.
        waitUntil("the search done", () -> search.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_cl).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.m_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void translateThatFailsEndsTheWaitAndSavesNothing() {
        TranslateActivity screen = openTool(findAs("13800110106"), "随身翻译", TranslateActivity.class);
        // The singleton's private client is replaced by one whose interceptor throws IOException
        // on every request, so the translation's connection fails.
        ReflectionHelpers.setField(WebSocketClient2.getInstance(), "client", new OkHttpClient.Builder()
                .addInterceptor(chain -> { throw new IOException("no route to host"); }).build());
        try {
            type(screen, R.id.m_input_et, "你好朋友");
            tap(screen.findViewById(R.id.m_trans_tv));
            // translationDone is set on failure too. The private loading dialog must be closed and
            // no history row written.
            waitUntil("the translation given up", () -> screen.translationDone);
            settle();
            LoadingDialog2 loading = ReflectionHelpers.getField(screen, "loadingDialog");
            assertFalse(loading.isShowing());
            assertEquals(0, AppDatabase.getHistoryDao().getAll().size());
        } finally {
            // The field is reset to null even when an assertion above fails, so the failing client
            // does not carry into later tests.
            ReflectionHelpers.setField(WebSocketClient2.getInstance(), "client", null);
        }
    }

    @Test
    public void ieltsBannerWhenTheExaminerCouldNotBeLoaded() {
        View find = openFind(vipMain("13800110107"));
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the banner tap starts nothing and the IELTS screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(find.findViewById(R.id.m_yasi_iv));
        YasiActivity yasi = waitForActivity(YasiActivity.class);
        tap(yasi.findViewById(R.id.m_banner_iv));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(yasi.isFinishing());
    }
}
