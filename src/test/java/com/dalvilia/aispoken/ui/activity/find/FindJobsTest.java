/*
 * Drives each Find tool through its screens, with responses from the server. The tools covered are
 * template writing, translation, saved records, the IELTS examiner and the resource library. Each
 * test starts from a user found by its own number and opens screens by tapping. Before asserting,
 * it waits on a flag the screen sets (generationDone, translationDone) or on the size of the
 * history table. Results are checked in the views, in what the copy button returns and in
 * AppDatabase.getHistoryDao().
 */
package com.dalvilia.aispoken.ui.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.ui.activity.home.ChatActivity;
import com.dalvilia.aispoken.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.List;

public class FindJobsTest extends FindTest {

    @Test
    public void browseToolsAndBookmark() {
        View find = findAs("13800110001");
        ViewGroup recommended = page(find, 0).findViewById(R.id.m_create_lv);
        // The results of these two row lookups are not kept. Finding the rows on the recommended
        // page is all the test needs from them.
        row(recommended, "英文邮件");
        row(recommended, "随身翻译");

        // Bookmarking from page 0 makes the same tool appear on page 1, the list the next line
        // looks it up in.
        tap(row(recommended, "英语作文").findViewById(R.id.m_collect_iv));
        waitUntil("the bookmark", () -> "收藏成功!".equals(latestToast()));
        row(page(find, 1).findViewById(R.id.m_create_lv), "英语作文");

        settle();
        // Here the bookmark is cancelled from the row on page 1. After that, page 1's adapter
        // holds no rows, so this user has no other bookmarks.
        tap(row(page(find, 1).findViewById(R.id.m_create_lv), "英语作文").findViewById(R.id.m_collect_iv));
        waitUntil("the bookmark cancelled", () -> "取消收藏!".equals(latestToast()));
        assertEquals(0, ((RecyclerView) page(find, 1).findViewById(R.id.m_create_lv)).getAdapter().getItemCount());
    }

    @Test
    public void writeWithTemplate() {
        CreaterActivity form = openTool(findAs("13800110002"), "英语作文", CreaterActivity.class);
        ViewGroup fields = form.findViewById(R.id.m_container_ll);
        ((EditText) fields.getChildAt(0).findViewById(R.id.m_input_et)).setText("My school");
        EditText count = fields.getChildAt(1).findViewById(R.id.m_input_et);
        count.setText("900");
        // The count field caps its value: 900 typed reads back as 500.
        assertEquals("500", count.getText().toString());
        // The level list arrives asynchronously, so the picker is reopened until its list holds 4
        // entries. A dialog opened too early is dismissed so that latestDialog on the next try is
        // the new one.
        waitUntil("the levels", () -> {
            tap(fields.getChildAt(2).findViewById(R.id.m_root_ll));
            ListView levels = latestDialog().findViewById(R.id.m_level_lv);
            boolean loaded = levels.getAdapter().getCount() == 4;
            if (!loaded) {
                latestDialog().dismiss();
            }
            return loaded;
        });
        ListView levels = latestDialog().findViewById(R.id.m_level_lv);
        // Position 2 is the third of the 4 levels, the one the next line expects to be shown as
        // 中级水平.
        levels.performItemClick(levels.getChildAt(2), 2, 2);
        assertEquals("中级水平", ((TextView) fields.getChildAt(2).findViewById(R.id.m_level_tv)).getText().toString());

        tap(form.findViewById(R.id.m_create_tv));
        ResultShowActivity result = waitForActivity(ResultShowActivity.class);
        waitUntil("the text written", () -> result.generationDone);
        settle();
        String written = text(result, R.id.m_input_et);
        // The written text must start with the tool name and the subject typed into field 0, and
        // it must contain the chosen level.
        assertTrue(written, written.startsWith("英语作文: My school") && written.contains("中级水平"));

        assertEquals(written, copy(result.findViewById(R.id.m_copy_tv)));
        // The count is taken before saving, so records left by earlier steps do not matter. Index
        // 0 of getAll is then read as the record just saved.
        int before = AppDatabase.getHistoryDao().getAll().size();
        tap(result.findViewById(R.id.m_save_tv));
        assertEquals("保存成功!", latestToast());
        assertEquals(before + 1, AppDatabase.getHistoryDao().getAll().size());
        assertEquals("英语作文", AppDatabase.getHistoryDao().getAll().get(0).model);
    }

    @Test
    public void translate() {
        TranslateActivity screen = openTool(findAs("13800110003"), "随身翻译", TranslateActivity.class);
        type(screen, R.id.m_input_et, "你好朋友");
        tap(screen.findViewById(R.id.m_trans_tv));
        waitUntil("the English", () -> screen.translationDone);
        // The history row is written after translationDone is set, so the test waits for it
        // separately.
        waitUntil("the translation saved", () -> AppDatabase.getHistoryDao().getAll().size() == 1);
        assertEquals("Hello friend.", text(screen, R.id.m_result_et));
        assertEquals("Hello friend.", AppDatabase.getHistoryDao().getAll().get(0).result);

        assertEquals("中文", text(screen, R.id.m_left_lans_tv));
        // The swap button exchanges the two language labels, so the next input is English and the
        // result Chinese.
        tap(screen.findViewById(R.id.m_change_tv));
        assertEquals("英文", text(screen, R.id.m_left_lans_tv));
        assertEquals("中文", text(screen, R.id.m_right_lans_tv));
        type(screen, R.id.m_input_et, "good morning");
        settle();
        tap(screen.findViewById(R.id.m_trans_tv));
        // translationDone is still true from the first translation, so waiting on it alone would
        // pass at once. The result's 好的 prefix shows that the second run has finished.
        waitUntil("the Chinese", () -> screen.translationDone && text(screen, R.id.m_result_et).startsWith("好的"));
        assertEquals(text(screen, R.id.m_result_et), copy(screen.findViewById(R.id.m_copy_tv)));
    }

    @Test
    public void savedRecords() {
        TranslateActivity screen = openTool(findAs("13800110004"), "随身翻译", TranslateActivity.class);
        type(screen, R.id.m_input_et, "朋友");
        tap(screen.findViewById(R.id.m_trans_tv));
        waitUntil("the translation", () -> screen.translationDone);
        waitUntil("the translation saved", () -> AppDatabase.getHistoryDao().getAll().size() == 1);

        tap(screen.findViewById(R.id.m_right_tv));
        HistoryRecordAcitivity history = waitForActivity(HistoryRecordAcitivity.class);
        ListView list = history.findViewById(R.id.m_record_lv);
        int count = list.getAdapter().getCount();
        // The first row shows the result and then the tool name.
        assertEquals(List.of("Friend.", "随身翻译"), texts(list.getChildAt(0)).subList(0, 2));

        list.performItemClick(list.getChildAt(0), 0, 0);
        RecordDetailActivity detail = waitForActivity(RecordDetailActivity.class);
        assertEquals("Friend.", text(detail, R.id.m_input_et));
        assertEquals("Friend.", copy(detail.findViewById(R.id.m_copy_tv)));

        // Deleting from the row removes one entry from both the list and the table, so each goes
        // from count to count - 1.
        tap(list.getChildAt(0).findViewById(R.id.m_delele_iv));
        assertEquals(count - 1, list.getAdapter().getCount());
        assertEquals(count - 1, AppDatabase.getHistoryDao().getAll().size());
    }

    @Test
    public void ieltsExaminer() {
        View find = openFind(vipMain("13800110005"));
        tap(find.findViewById(R.id.m_yasi_iv));
        YasiActivity yasi = waitForActivity(YasiActivity.class);
        // The examiner's data lands in SPUtils under yasiAnchorInfo. A topic is tapped only once
        // that value is no longer empty.
        waitUntil("the examiner", () -> !"".equals(SPUtils.get("yasiAnchorInfo", "")));
        tap(row(page(yasi.findViewById(android.R.id.content), 0).findViewById(R.id.m_scene_rv), "家乡"));
        YasiDetailActivity detail = waitForActivity(YasiDetailActivity.class);
        assertEquals("家乡", text(detail, R.id.m_name_tv));
        tap(detail.findViewById(R.id.m_start_tv));
        // The start button only queues the intent. The test reads it back and builds ChatActivity
        // from it itself.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("6001", chat.getStringExtra("sceneId"));
        assertEquals("1834187025700859990", chat.getStringExtra("roleId"));
        ChatActivity examiner = open(Robolectric.buildActivity(ChatActivity.class, chat));
        RecyclerView rows = examiner.findViewById(R.id.m_chat_rv);
        // The rows' texts are joined, so the phrase is found whichever row holds it.
        waitUntil("the examiner's question on the topic",
                () -> String.join(" ", texts(rows)).contains("Let's practise Hometown together."));

        // The banner: the examiner without a topic.
        tap(yasi.findViewById(R.id.m_banner_iv));
        Intent free = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("Examiner", free.getStringExtra("roleName"));
        // The banner's intent carries the examiner's role name but no sceneId.
        assertNull(free.getStringExtra("sceneId"));
    }

    @Test
    public void openResource() throws Exception {
        View content = openResources(openFind(vipMain("13800110006")));
        // The three tabs are, in order, listening, reading and video, so page 2 is the video list.
        assertEquals(List.of("听力", "阅读", "视频"), texts(content.findViewById(R.id.magic_indicator)));
        tap(row(page(content, 2).findViewById(R.id.m_recycler_view), "旅行英语视频课"));
        PlayResourseActivity play = waitForActivity(PlayResourseActivity.class);
        String html = openedPage(play);
        assertTrue(html, html.contains("旅行英语视频课"));
        // (?s) lets .* cross line breaks. The whole page is then replaced by the src of the last
        // <video> tag, because the leading .* is greedy. For example, <video controls
        // src="v/1.mp4"> gives v/1.mp4. Without a match the page comes back unchanged.
        String video = html.replaceFirst("(?s).*<video controls src=\"([^\"]+)\".*", "$1");
        // The src is resolved against the page's own URL. It is then fetched with the expected
        // content type and must not be empty.
        assertTrue(get(new URL(pageUrl(play), video), "video/mp4").length > 0);
    }

    @Test
    public void searchResources() throws Exception {
        tap(openResources(openFind(vipMain("13800110007"))).findViewById(R.id.m_resources_search_ll));
        ResourcesSearchActivity search = waitForActivity(ResourcesSearchActivity.class);
        type(search, R.id.m_search_et, "listening");
        tap(search.findViewById(R.id.m_submit_tv));
        ViewGroup grid = search.findViewById(R.id.m_recycler_view);
        tap(row(grid, "日常英语听力 第二课"));
        // The keyword listening matches exactly two resources.
        assertEquals(2, ((RecyclerView) grid).getAdapter().getItemCount());
        PlayResourseActivity play = waitForActivity(PlayResourseActivity.class);
        String html = openedPage(play);
        assertTrue(html, html.contains("日常英语听力 第二课"));
        String audio = html.replaceFirst("(?s).*<audio controls src=\"([^\"]+)\".*", "$1");
        // A WAV header takes 44 bytes, so more than 44 means the file holds audio data after its
        // header.
        assertTrue(get(new URL(pageUrl(play), audio), "audio/wav").length > 44);
    }
}
