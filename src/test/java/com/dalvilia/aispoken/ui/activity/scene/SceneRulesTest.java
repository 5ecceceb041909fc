/*
 * Checks the guards around the scene features: blank search input and the kept search history,
 * login redirects from a scene's buttons, the chat's rejection of silence and non-English typing,
 * a plain user's chat quota and its lifting by a purchase, follow-read scoring, and the field
 * checks and VIP gate of the create and edit forms. It reuses SceneJobsTest's helpers. started()
 * pops the next activity start recorded on the application shadow, so each redirect is read once.
 * pause() advances the main looper 2100 ms between taps that screens would otherwise ignore.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.HALTING;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.SILENCE;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.VOICE;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.category;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.fill;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.openChat;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.openScene;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.rowCount;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.speak;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.text;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.tile;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.vip;
import static com.dalvilia.aispoken.ui.activity.scene.SceneJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.mine.ChargeActivity;
import com.dalvilia.aispoken.ui.activity.mine.PreLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The rules the scene jobs rest on: search input, the login, scene quota and VIP gates, the checks of what is said and typed. */
public class SceneRulesTest extends AppTest {

    @Before
    public void device() {
        // This is the same device setup as SceneJobsTest: long-playing media sources and
        // RECORD_AUDIO granted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        shadowOf((Application) app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The next screen started, whatever it is (null when none was). */
    static String started() {
        // getNextStartedActivity removes the intent it returns, so each call reports an activity
        // start not yet read, or null once none is left.
        Intent next = shadowOf((Application) app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Lets more time pass than the double-tap guards ask for. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    static MainActivity plainUser(String phone) {
        MainActivity main = startMain();
        login(phone);
        // The test fails early if the account already counts as VIP, because the gates checked
        // later need a non-VIP user.
        assertFalse(ChargeManager.getInstance().isVip());
        return main;
    }

    @Test
    public void searchNeedsAKeywordKeepsTheHistoryAndShowsAnEmptyState() {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.m_search_tv));
        Dialog search = latestDialog();
        RecyclerView results = search.findViewById(R.id.m_scene_gv);
        ((EditText) search.findViewById(R.id.m_input_et)).setText("   ");
        tap(search.findViewById(R.id.m_search_iv));
        assertEquals("请输入关键词", latestToast());
        ((EditText) search.findViewById(R.id.m_input_et)).setText("spaceship");
        tap(search.findViewById(R.id.m_search_iv));
        // A keyword with no matches shows the empty state and hides the result grid.
        waitUntil("the empty state", () -> search.findViewById(R.id.m_empty_ll).isShown());
        assertFalse(results.isShown());
        tap(search.findViewById(R.id.m_cancle_tv));

        tap(main.findViewById(R.id.m_search_tv));
        Dialog again = latestDialog();
        // settle() lets the reopened dialog lay out its history before the saved keyword is
        // searched for by text.
        settle();
        View history = withText(again.findViewById(R.id.m_search_ll), "spaceship");
        assertTrue(history != null);
        tap(again.findViewById(R.id.m_delele_iv));
        tap(latestDialog().findViewById(R.id.positive));
        // Confirming the clear dialog must hide the whole history section.
        assertFalse(again.findViewById(R.id.m_search_ll).isShown());
    }

    @Test
    public void scenesNeedALogin() {
        // The saved user is cleared before startMain, so the app starts logged out.
        UserInfoStore.getInstance().clearUserInfo();
        MainActivity main = startMain();
        SceneDetailActivity detail = openScene(main, "日常", 1);
        tap(detail.findViewById(R.id.m_chat_tv));
        // Each button is checked right after its tap, because started() consumes the start it
        // reports.
        assertEquals(PreLoginActivity.class.getName(), started());
        tap(detail.findViewById(R.id.m_read_tv));
        assertEquals(PreLoginActivity.class.getName(), started());
        com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity create =
                open(Robolectric.buildActivity(com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity.class));
        fill(create.binding.getRoot(), "Meeting a neighbour", "a neighbour", "见邻居", "");
        tap(create.findViewById(R.id.m_create_tv));
        assertEquals(PreLoginActivity.class.getName(), started());
    }

    @Test
    public void theChatTakesSpokenOrTypedEnglishOnly() {
        MainActivity main = startMain();
        login("13800090101");
        SceneChatActivity chat = openChat(openScene(main, "旅行", 0));
        speak(chat.binding.recordButton, SILENCE);
        waitUntil("the answer to silence", () -> "您好像没有说话哦!".equals(latestToast()));
        // Silence adds no row, so only the greeting remains.
        assertEquals(1, rowCount(chat));
        tap(chat.binding.statusButton);
        // The first status tap comes before any typing, as in the quota test. The empty-input
        // toast is asserted only after the second tap.
        tap(chat.binding.statusButton);
        assertEquals("请输入聊天内容!", latestToast());
        chat.binding.messageEdit.setText("我想托运一个箱子");
        tap(chat.binding.statusButton);
        assertEquals("请输入您要说的英文语句!", latestToast());
        // After settle(), the rejected Chinese input must not have added a row.
        settle();
        assertEquals(1, rowCount(chat));
    }

    @Test
    public void theSceneQuotaStopsAPlainUserAndNotAVip() {
        MainActivity main = plainUser("13800090102");
        SceneDetailActivity detail = openScene(main, "职场", 0);
        SceneChatActivity chat = openChat(detail);
        tap(chat.binding.statusButton);
        // Each typed turn adds the user's line and a reply, so turn n ends with 1 + 2n rows: 3
        // after turn 1 and 21 after turn 10. A turn also waits until the reply is no longer
        // loading, its translation is set, and the record button is enabled again.
        for (int turn = 1; turn <= 10; turn++) {
            chat.binding.messageEdit.setText("I have worked as a designer for " + turn + " years.");
            tap(chat.binding.statusButton);
            int rows = 1 + 2 * turn;
            waitUntil("reply " + turn, () -> rowCount(chat) == rows && chat.binding.recordButton.isEnabled()
                    && !chat.messages.get(rows - 1).isLoading && chat.messages.get(rows - 1).trans != null);
        }
        chat.binding.messageEdit.setText("Can I ask one more question?");
        tap(chat.binding.statusButton);
        // The eleventh typed message gets the free-chats-used toast instead of a reply.
        waitUntil("the end of the free chats", () -> "免费次数已用完".equals(latestToast()));
        tap(chat.binding.speakButton);
        // This drains any start still queued, so the next started() sees only the one caused by
        // speaking.
        started();
        speak(chat.binding.recordButton, VOICE);
        assertEquals("今日使用次数已用完~", latestToast());
        assertEquals(ChargeActivity.class.getName(), started());

        // The detail activity from before the chat is still alive, and both of its buttons now
        // lead to ChargeActivity.
        tap(detail.findViewById(R.id.m_chat_tv));
        assertEquals(ChargeActivity.class.getName(), started());
        tap(detail.findViewById(R.id.m_read_tv));
        assertEquals(ChargeActivity.class.getName(), started());

        // The purchase is recorded for the logged-in user. A new main screen then has to bring
        // ChargeManager to VIP before the chat button opens SceneChatActivity again.
        standin.server.Purchases.setPaid(server(), UserInfoStore.getInstance().getUserInfo().userid, 30);
        startMain();
        waitUntil("the VIP state", () -> ChargeManager.getInstance().isVip());
        tap(detail.findViewById(R.id.m_chat_tv));
        assertEquals(SceneChatActivity.class.getName(), started());
    }

    @Test
    public void followReadScoresEachTakeAndMovesOnAfterAGoodOne() {
        MainActivity main = startMain();
        login("13800090103");
        tap(openScene(main, "日常", 1).findViewById(R.id.m_read_tv));
        FollowReadActivity read = waitForActivity(FollowReadActivity.class);
        View screen = read.getWindow().getDecorView();
        speak(read.findViewById(R.id.m_speak_tv), SILENCE);
        // Silence is answered with the too-short toast, and no result panel appears.
        waitUntil("the answer to silence", () -> "录音时间太短或未录上音".equals(latestToast()));
        assertFalse(screen.findViewById(R.id.m_result_ll).isShown());
        speak(read.findViewById(R.id.m_speak_tv), HALTING);
        waitUntil("a weak score", () -> screen.findViewById(R.id.m_result_ll).isShown());
        // After a weak HALTING take the score shows, but the sentence stays the same, the second
        // one of scene 1.
        assertEquals("What are you doing this weekend?", text(screen, R.id.m_word_tv));
        speak(read.findViewById(R.id.m_speak_tv), VOICE);
        // A steady VOICE take moves on to the next sentence by itself and hides the previous
        // result.
        waitUntil("the next sentence", () -> "I want to go shopping.".equals(text(screen, R.id.m_word_tv)));
        assertFalse(screen.findViewById(R.id.m_result_ll).isShown());
        // Each next tap is preceded by pause(). Of the two taps, the second must meet the
        // end-of-sentences toast.
        pause();
        tap(read.findViewById(R.id.m_next_iv));
        pause();
        tap(read.findViewById(R.id.m_next_iv));
        assertEquals("已经读完了!", latestToast());
    }

    @Test
    public void creatingAsceneNeedsVipThenContentRoleAndIntro() {
        plainUser("13800090104");
        com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity create =
                open(Robolectric.buildActivity(com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity.class));
        fill(create.binding.getRoot(), "Meeting a neighbour", "a neighbour", "见邻居", "");
        // A new scene's form must not show the delete button.
        assertFalse(create.findViewById(R.id.m_delele_tv).isShown());
        pause();
        // For a plain user, the create tap opens a dialog, and its activate button starts
        // ChargeActivity.
        tap(create.findViewById(R.id.m_create_tv));
        tap(latestDialog().findViewById(R.id.m_activate_tv));
        assertEquals(ChargeActivity.class.getName(), started());

        MainActivity main = vip("13800090105");
        tap(tile(category(main, "我的场景", 0), 0).findViewById(R.id.layout));
        com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity form =
                waitForActivity(com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity.class);
        // Each step blanks one field and expects that field's toast. A role of a single space
        // counts as blank, and the steps follow the order content, role, intro.
        String[][] steps = {{"", "a neighbour", "见邻居", "请输入场景内容!"}, {"Meeting a neighbour", " ", "见邻居", "请输入AI扮演角色!"},
                {"Meeting a neighbour", "a neighbour", "", "请输入场景介绍!"}};
        for (String[] step : steps) {
            pause();
            fill(form.binding.getRoot(), step[0], step[1], step[2], "");
            tap(form.findViewById(R.id.m_create_tv));
            assertEquals(step[3], latestToast());
        }
        assertFalse(form.isFinishing());
    }

    @Test
    public void editingChecksContentAndRoleAndDeletingAsksFirst() {
        login("13800090106");
        // This opens this package's CustomSceneActivity with the extras type "change" and id
        // "404". The delete at the end expects a failure toast for that id.
        Intent intent = new Intent(app(), CustomSceneActivity.class).putExtra("type", "change").putExtra("id", "404");
        CustomSceneActivity edit = open(Robolectric.buildActivity(CustomSceneActivity.class, intent));
        fill(edit.binding.getRoot(), "", "a waiter", "", "");
        tap(edit.findViewById(R.id.m_create_tv));
        assertEquals("请输入场景内容!", latestToast());
        fill(edit.binding.getRoot(), "Ordering tea", "", "", "");
        tap(edit.findViewById(R.id.m_create_tv));
        // The edit form's role toast differs in wording from the create form's role toast checked
        // in the previous test.
        assertEquals("请输入AI角色!", latestToast());
        tap(edit.findViewById(R.id.m_delele_tv));
        tap(latestDialog().findViewById(R.id.m_cancle_tv));
        settle();
        // Cancelling the delete dialog must leave the form open.
        assertFalse(edit.isFinishing());
        tap(edit.findViewById(R.id.m_delele_tv));
        tap(latestDialog().findViewById(R.id.m_sure_tv));
        waitUntil("the server's answer", () -> "删除场景失败!".equals(latestToast()));
        // When the delete fails, the form stays open too.
        assertFalse(edit.isFinishing());
    }
}
