/*
 * Checks the chat's refusals and limits by driving the same screens as the chat jobs tests with
 * their helpers. Each test opens a chat as its own user, uses the ChatLine server helpers to drop,
 * exhaust or re-route that user's connection, and then asserts the toast, dialog or screen the app
 * shows. Unlike the jobs tests, the microphone permission is not granted up front. Tests call
 * grantMicrophone when they need it, so the voice button can first be checked without it. Row
 * count 1 means only the greeting, so nothing was sent.
 */
package com.dalvilia.aispoken.ui.activity.home;

import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.openChat;
import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.press;
import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.reply;
import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.rowCount;
import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.speak;
import static com.dalvilia.aispoken.ui.activity.home.ChatJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.WebSocketManager;
import com.dalvilia.aispoken.ui.activity.mine.ChargeActivity;
import com.dalvilia.aispoken.ui.activity.permission.PermissionActivity;
import com.dalvilia.aispoken.ui.dialog.NoVipDialog;
import com.dalvilia.aispoken.ui.dialog.TrialEndDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import standin.server.ChatLine;

/** The checks the chat makes: typed input, the voice button, the daily limits, a lost or moved connection. */
@Config(qualifiers = "w411dp-h891dp")
public class ChatRulesTest extends AppTest {

    @Before
    public void device() {
        // Only the media player is set up before each test. The microphone stays denied until
        // grantMicrophone is called.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    private static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static String userid() {
        return UserInfoStore.getInstance().getUserInfo().userid;
    }

    /** The latest toast once the ones on their way are shown. */
    private static String toast() {
        // Toasts may still be posted on the main looper after a tap, so the looper is drained
        // before reading the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return latestToast();
    }

    @Test
    public void typedTextIsChecked() {
        ChatActivity chat = openChat("13800080101", false);
        // Empty, blank and Chinese-only input each get their own toast, and none of them adds a
        // row.
        type(chat, "");
        assertEquals("请输入聊天内容!", toast());
        type(chat, "   ");
        assertEquals("请输入有效聊天内容!", toast());
        type(chat, "我想去公园");
        assertEquals("请输入您要说的英文语句!", toast());
        settle();
        assertEquals(1, rowCount(chat));
    }

    @Test
    public void voiceButtonChecks() {
        ChatActivity chat = openChat("13800080102", false);
        View button = chat.findViewById(R.id.m_record_iv);
        press(button, MotionEvent.ACTION_DOWN);
        // Without the permission, pressing the voice button opens the permission screen instead of
        // recording.
        PermissionActivity permission = waitForActivity(PermissionActivity.class);
        assertTrue(texts(permission.getWindow().getDecorView()).toString().contains("录音权限"));

        grantMicrophone();
        // With the source cleared, the recorder no longer gets the voice pattern, so the held
        // press records nothing to send.
        ShadowAudioRecord.clearSource();
        speak(chat);
        waitUntil("the no-speech answer", () -> "您好像没有说话哦!".equals(latestToast()));
        assertEquals(1, rowCount(chat));

        press(button, MotionEvent.ACTION_DOWN);
        long started = System.currentTimeMillis() + 500;
        waitUntil("the recording", () -> System.currentTimeMillis() > started);
        // After 500 ms of real recording, 121 s of scheduled main-looper time is run at once,
        // which passes the recording time limit without waiting for it in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(ShadowToast.showedToast("录音时间太长了!"));
    }

    @Test
    public void lostConnectionStopsTheVoiceMessage() throws IOException {
        ChatActivity chat = openChat("13800080103", false);
        grantMicrophone();
        ChatJobsTest.voice();
        View button = chat.findViewById(R.id.m_record_iv);
        press(button, MotionEvent.ACTION_DOWN);
        // The connection is dropped while the button is still held, so the release below must be
        // refused instead of sent.
        ChatLine.drop(server(), userid());
        waitUntil("the lost connection", () -> "对话断开".equals(latestToast()));
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a spoken sentence", () -> System.currentTimeMillis() > end);
        press(button, MotionEvent.ACTION_UP);
        waitUntil("the refusal", () -> ShadowToast.showedToast("连接已断开，无法发送语音消息"));
        type(chat, "Hello there.");
        // Once the connection is lost, typed turns are refused too, with a toast telling the user
        // to open a new chat.
        assertEquals("对话已断开，请开启一个新对话~", toast());
    }

    @Test
    public void freeTurnsUsedUpLeadToCharge() {
        ChatActivity chat = openChat("13800080104", false);
        ChatLine.useUpToday(server(), userid());
        type(chat, "I like football.");
        // With the free turns used up, the first typed line still adds the user's row but gets no
        // reply. The count stays at 2 after settling.
        waitUntil("the refused turn", () -> rowCount(chat) == 2);
        settle();
        assertEquals(2, rowCount(chat));
        type(chat, "I like tennis.");
        // The second attempt opens the trial-end dialog instead of sending.
        assertTrue(latestDialog() instanceof TrialEndDialog);
    }

    @Test
    public void vipTurnsUsedUpAreTold() {
        ChatActivity chat = openChat("13800080105", true);
        ChatLine.useUpToday(server(), userid());
        type(chat, "I like football.");
        waitUntil("the limit", () -> "今天的使用次数已用完~".equals(latestToast()));
        type(chat, "I like tennis.");
        // A VIP user gets the same limit toast for every further attempt, and no dialog.
        assertEquals("今天的使用次数已用完~", toast());
        assertEquals(2, rowCount(chat));
    }

    @Test
    public void serverAskedReconnectKeepsTheSession() throws IOException {
        ChatActivity chat = openChat("13800080106", false);
        // One second of looper time passes so the connection is established before it is read for
        // comparison.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Object connection = ChatLine.connection(server(), userid());
        // Pushing this message must make the app open a new connection, detected by the server
        // holding a different connection object and the manager reporting it is connected.
        ChatLine.push(server(), userid(), "512");
        waitUntil("a new connection", () -> ChatLine.connection(server(), userid()) != connection
                && WebSocketManager.getInstance().isConnected());
        type(chat, "I like football.");
        reply(chat, 2);
        // After reconnecting, the reply still arrives and the server holds one session for the
        // user, so the chat continued rather than starting over.
        assertEquals(1, ChatLine.sessions(server(), userid()).size());
    }

    @Test
    public void sayItInChineseNeedsVip() {
        ChatActivity chat = openChat("13800080107", false);
        grantMicrophone();
        tap(chat.findViewById(R.id.m_trans_iv));
        press(latestDialog().findViewById(R.id.m_record_tv), MotionEvent.ACTION_DOWN);
        // A non-VIP press on the record button opens the VIP dialog. Its activate button leads to
        // the charge screen and closes the chat.
        assertTrue(latestDialog() instanceof NoVipDialog);
        tap(latestDialog().findViewById(R.id.m_activate_tv));
        waitForActivity(ChargeActivity.class);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void sayItInChineseChecks() {
        ChatActivity chat = openChat("13800080108", true);
        grantMicrophone();
        tap(chat.findViewById(R.id.m_trans_iv));
        Dialog trans = latestDialog();
        View record = trans.findViewById(R.id.m_record_tv);
        // With nothing queued for recognition, the recording yields no text, the not-recognised
        // toast appears, and the record button stays visible for another try.
        press(record, MotionEvent.ACTION_DOWN);
        settle();
        press(record, MotionEvent.ACTION_UP);
        waitUntil("nothing recognised", () -> "未识别到语音，请重录".equals(latestToast()));
        assertEquals(View.VISIBLE, record.getVisibility());
        // recognised, but the translation fails: nothing to send or play yet
        ChatLine.nextRecordingSays(server(), "我喜欢朋友");
        // The next wordDict request fails with status 500, so the Chinese is shown but no English
        // follows.
        server().failNext("wordDict", 500);
        press(record, MotionEvent.ACTION_DOWN);
        settle();
        press(record, MotionEvent.ACTION_UP);
        View panel = trans.getWindow().getDecorView();
        waitUntil("the Chinese heard", () -> "我喜欢朋友".equals(((TextView) panel.findViewById(R.id.m_content_tv)).getText().toString()));
        settle();
        // Both send and play answer that a recording is needed first, the dialog stays open, and
        // no row is added.
        tap(trans.findViewById(R.id.m_send_tv));
        assertEquals("请先录音!", toast());
        tap(trans.findViewById(R.id.m_play_en_iv));
        assertEquals("请先录音!", toast());
        assertTrue(trans.isShowing());
        assertEquals(1, rowCount(chat));
    }

    @Test
    public void leavingBeforeFiveSentencesGivesNoReport() {
        ChatActivity chat = openChat("13800080109", false);
        type(chat, "I like football.");
        reply(chat, 2);
        tap(chat.findViewById(R.id.m_back_iv));
        Dialog end = latestDialog();
        // After one sentence, the end dialog says four more are needed for a report. Ending then
        // only closes the chat.
        assertTrue(texts(end.getWindow().getDecorView()).toString().contains("再学习4句，可生成学习报告"));
        tap(end.findViewById(R.id.m_ending_iv));
        waitUntil("the chat closed", chat::isFinishing);
        // No activity was started, so the report screen did not open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void quickTapOnTheVoiceButtonRecordsNothing() {
        ChatActivity chat = openChat("13800080110", false);
        grantMicrophone();
        ChatJobsTest.voice();
        View button = chat.findViewById(R.id.m_record_iv);
        press(button, MotionEvent.ACTION_DOWN);
        // Down and up are sent back to back, so no recording is kept.
        press(button, MotionEvent.ACTION_UP);
        settle();
        // Even after 121 s of looper time, no too-long toast is shown and no row is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        settle();
        assertFalse(ShadowToast.showedToast("录音时间太长了!"));
        assertEquals(1, rowCount(chat));
    }
}
