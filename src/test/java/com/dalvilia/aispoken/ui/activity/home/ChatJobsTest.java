/*
 * Drives the tutor chat the way a user does and checks what each job shows. openChat logs in,
 * optionally buys VIP, opens the chat and waits for the greeting in row 0. The tests then add rows
 * through type or speak, and wait for them with spoken and reply. Rows are counted by adapter
 * position: 0 is the greeting, 1 is the user's first turn and 2 is the tutor's answer to it. voice
 * and the media-info provider replace the microphone and the media player, so recording, scoring
 * and replay run without a device.
 */
package com.dalvilia.aispoken.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.mine.VipJobsTest;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.SPUtils;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.server.ChatLine;
import standin.server.WordBook;

/** The chat with the AI tutor, opened from the Home tab (on a phone of today's size). */
@Config(qualifiers = "w411dp-h891dp")
public class ChatJobsTest extends AppTest {

    /** A device plays the media it is given, and the user allowed the microphone. */
    @Before
    public void device() {
        // Every media source the player is given reports a duration of 600000 ms (ten minutes) and
        // is prepared after 10 ms. Playback of replies, suggestions and recordings therefore
        // starts and stays playing long enough for the isPlaying waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        // The microphone permission is granted before every test here, so pressing the voice
        // button records straight away instead of opening the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Home -> "开始聊天" as a logged-in user (VIP if asked), until the tutor's greeting has come in. */
    static ChatActivity openChat(String phone, boolean vip) {
        MainActivity main = startMain();
        login(phone);
        // For VIP, the Mine tab must be shown before becomeVip so that its refresh button exists,
        // and Home is shown again afterwards so m_chat_tv can be tapped.
        if (vip) {
            // the refresh button is on the Mine tab: go there, refresh, come back Home
            tap(main.findViewById(R.id.m_mine_ll));
            VipJobsTest.becomeVip(main, 30);
            tap(main.findViewById(R.id.m_home_ll));
        }
        tap(main.findViewById(R.id.m_chat_tv));
        ChatActivity chat = waitForActivity(ChatActivity.class);
        // The wait needs exactly one row and a non-empty translation. A greeting that has arrived
        // but is not yet translated does not count as ready.
        waitUntil("the greeting", () -> rowCount(chat) == 1 && text(row(chat, 0), R.id.m_issue_trans_tv).length() > 0);
        return chat;
    }

    static int rowCount(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.m_chat_rv);
        // The adapter's item count includes rows that are not laid out, which is why the waits
        // compare positions with this count rather than with visible children.
        return list.getAdapter().getItemCount();
    }

    static View row(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.m_chat_rv);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when the row at that position has no bound holder, for example when it is
        // scrolled off or not laid out yet. text turns that null into "", so waits on it simply
        // keep polling.
        return holder == null ? null : holder.itemView;
    }

    static String text(View view, int id) {
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the tutor's reply in the given row, streamed in and translated. */
    static View reply(ChatActivity chat, int position) {
        // The count must equal position + 1, so the reply has to be the last row. reply(chat, 2)
        // means greeting, user turn and tutor answer, and nothing more.
        waitUntil("the reply", () -> rowCount(chat) == position + 1 && text(row(chat, position), R.id.m_issue_trans_tv).length() > 0);
        return row(chat, position);
    }

    /** Types a sentence and sends it with the keyboard button (m_status_iv of the bottom bar; rows reuse the id). */
    public static void type(ChatActivity chat, String sentence) {
        View mode = chat.findViewById(R.id.m_bottom_ll).findViewById(R.id.m_status_iv);
        // If the send area is hidden, the bar is still in voice mode, and the first tap switches
        // it to the keyboard. The same button is tapped again below to send.
        if (chat.findViewById(R.id.m_send_ll).getVisibility() != View.VISIBLE) {
            tap(mode);
        }
        ((EditText) chat.findViewById(R.id.m_input_et)).setText(sentence);
        // The main looper runs 600 ms of posted work between setting the text and the sending tap,
        // so anything the text change schedules runs before the send is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(mode);
    }

    /** The microphone hears a voice, words of 0.2 s with pauses between, instead of silence. */
    static void voice() {
        // The source replaces what every AudioRecord read returns for as long as it stays set,
        // including in later recordings of the same test.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The read counter lives in the source rather than per call, so the pattern continues
            // across buffer reads instead of restarting at silence each time.
            long read;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, read++) {
                    // Samples alternate in blocks of 3200. For example, 0–3199 are zero because
                    // 0/3200 = 0 is even, 3200–6399 are a sine of amplitude 8000 stepping 0.12 rad
                    // per sample, 6400–9599 are zero again, and so on.
                    buffer[offset + i] = read / 3200 % 2 == 0 ? 0 : (short) (8000 * Math.sin(read * 0.12));
                }
                // Every read is reported as filling the whole requested size, so the recorder
                // never sees a short or failed read.
                return size;
            }
        });
    }

    static void press(View button, int action) {
        long t = SystemClock.uptimeMillis();
        // Down and up events share the same fixed point (10, 200) in the button's own coordinates.
        // Each event's down time equals its event time, taken from uptimeMillis.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 200, 0));
    }

    /** Holds the voice button for a second and a half, then releases it where it sends. */
    static void speak(ChatActivity chat) {
        View button = chat.findViewById(R.id.m_record_iv);
        press(button, MotionEvent.ACTION_DOWN);
        // The hold is measured in wall-clock time, not looper time, so the recorder gets 1.5 s of
        // real reads while waitUntil keeps polling.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("a spoken sentence", () -> System.currentTimeMillis() > end);
        press(button, MotionEvent.ACTION_UP);
    }

    /** Waits for the user's spoken bubble in the given row: text, score and translation. */
    static View spoken(ChatActivity chat, int position) {
        // Unlike reply, this only needs more rows than position, so it still passes when the
        // tutor's answer has already been added after the user's bubble.
        waitUntil("my bubble", () -> rowCount(chat) > position && text(row(chat, position), R.id.m_answer_trans_tv).length() > 0);
        return row(chat, position);
    }

    /** The tappable words of a text view. */
    static ClickableSpan[] words(TextView view) {
        // Plain text without spans yields an empty array rather than failing, so callers can wait
        // on length > 0 until the words become tappable.
        if (!(view.getText() instanceof Spanned)) {
            return new ClickableSpan[0];
        }
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /** The one recording the chat has kept. */
    static String recording() {
        // Only .wav files in the chat's temporary folder are counted. The assertion below makes
        // the test fail if a turn left no recording or more than one.
        File[] recordings = new File(CommonConfig.getTmpPath2()).listFiles((dir, name) -> name.endsWith(".wav"));
        assertEquals(1, recordings.length);
        return recordings[0].getPath();
    }

    static int icon(Dialog dialog, int id) {
        // Compares icons by the resource id the drawable was created from, as recorded by
        // Robolectric's drawable shadow. The collect state is then read as icon_collect or
        // icon_uncollect.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void talkByVoice() {
        ChatActivity chat = openChat("13800080019", false);
        voice();
        speak(chat);
        View mine = spoken(chat, 1);
        assertEquals("Hi I'm Sophia Nice to meet you How are you today", text(mine, R.id.m_answer_tv));
        // The score is only checked to be all digits, since its value depends on how the recording
        // is scored.
        assertTrue(text(mine, R.id.m_score_tv).matches("\\d+"));
        assertEquals("语法完美", text(mine, R.id.m_grammar_tv));
        View reply = reply(chat, 2);
        assertTrue(text(reply, R.id.m_issue_tv).contains("sophia"));
        // The tutor's answer is spoken through AudioPlayer, which plays automatically once the
        // reply arrives, without any tap.
        waitUntil("the reply spoken", AudioPlayer::isPlaying);
    }

    @Test
    public void chatByTyping() {
        ChatActivity chat = openChat("13800080020", false);
        type(chat, "I like playing football with my friends.");
        View reply = reply(chat, 2);
        assertEquals("I like playing football with my friends.", text(row(chat, 1), R.id.m_answer_tv));
        // The user's typed sentence also gets a Chinese translation, checked here by a word it
        // must contain.
        assertTrue(text(row(chat, 1), R.id.m_answer_trans_tv).contains("朋友"));
        assertTrue(text(reply, R.id.m_issue_tv).contains("football"));
        // Each row shows one side only: the tutor's row does not show the user's text, nor the user's row the tutor's.
        assertFalse(reply.findViewById(R.id.m_answer_tv).isShown());
        assertFalse(texts(reply).contains("I like playing football with my friends."));
        assertFalse(row(chat, 1).findViewById(R.id.m_issue_tv).isShown());
        // the user's bubble at the right, the tutor's at the left
        assertTrue(row(chat, 1).findViewById(R.id.m_right_ll).getLeft() > reply.findViewById(R.id.m_left_ll).getLeft());
        // Sending clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.m_input_et)).getText().toString());
    }

    @Test
    public void suggestedAnswer() {
        ChatActivity chat = openChat("13800080021", false);
        TextView suggestion = chat.findViewById(R.id.m_chat_tip_tv);
        TextView subtitle = chat.findViewById(R.id.m_chat_trans_tv);
        waitUntil("the suggestion", () -> subtitle.getText().length() > 0);
        assertTrue(suggestion.getText().length() > 0);
        int shown = subtitle.getVisibility();
        tap(chat.findViewById(R.id.m_chat_trans_iv));
        // The translation icon toggles the subtitle's visibility, so only a change from the first
        // state is asserted, whichever it was.
        assertNotEquals(shown, subtitle.getVisibility());
        tap(chat.findViewById(R.id.m_chat_speak_iv));
        waitUntil("the suggestion spoken", NetMediaManager::isPlaying);
    }

    @Test
    public void wordOfTheSuggestionToWordBook() {
        ChatActivity chat = openChat("13800080022", false);
        TextView suggestion = chat.findViewById(R.id.m_chat_tip_tv);
        waitUntil("the suggestion", () -> words(suggestion).length > 0);
        // The last tappable word of the suggestion is the one the dialog below is expected to show
        // as happy.
        ClickableSpan happy = words(suggestion)[words(suggestion).length - 1];
        happy.onClick(suggestion);
        Dialog word = latestDialog();
        // The icon must first read uncollected and a meaning must be shown. Only then is the word
        // dialog's state from the server considered loaded.
        waitUntil("the meaning", () -> icon(word, R.id.m_collect_iv) == R.mipmap.icon_uncollect
                && text(word.getWindow().getDecorView(), R.id.m_paraphrase_tv).length() > 0);
        // The collect tap waits until the dialog's private wordId field is set by reflection, so
        // the tap acts on a loaded word.
        waitUntil("the collect state", () -> ReflectionHelpers.getField(word, "wordId") != null);
        assertEquals("happy", text(word.getWindow().getDecorView(), R.id.m_word_tv));
        assertEquals("/ˈhæpi/", text(word.getWindow().getDecorView(), R.id.m_pronunciation_tv));
        tap(word.findViewById(R.id.m_collect_iv));
        tap(word.findViewById(R.id.m_close_iv));
        // The three rounds check collect, then uncollect, then that a reopened dialog shows the
        // word out of the book. Each round waits on the server's word book before reopening.
        waitUntil("the word saved on the server", () -> WordBook.has(server(), UserInfoStore.getInstance().getUserInfo().userid, "happy"));
        happy.onClick(suggestion);
        Dialog again = latestDialog();
        waitUntil("the word in the word book", () -> icon(again, R.id.m_collect_iv) == R.mipmap.icon_collect);
        tap(again.findViewById(R.id.m_collect_iv));
        tap(again.findViewById(R.id.m_close_iv));
        waitUntil("the word removed on the server", () -> !WordBook.has(server(), UserInfoStore.getInstance().getUserInfo().userid, "happy"));
        happy.onClick(suggestion);
        Dialog third = latestDialog();
        waitUntil("the collect state", () -> ReflectionHelpers.getField(third, "wordId") != null);
        waitUntil("the word out of the word book", () -> icon(third, R.id.m_collect_iv) == R.mipmap.icon_uncollect);
    }

    @Test
    public void sayItInChinese() {
        ChatActivity chat = openChat("13800080023", true);
        tap(chat.findViewById(R.id.m_trans_iv));
        Dialog trans = latestDialog();
        View record = trans.findViewById(R.id.m_record_tv);
        // The server is told what the next recording will be recognised as. The press and release
        // only need to send a recording, and settle between them lets the recording start.
        ChatLine.nextRecordingSays(server(), "我喜欢朋友");
        press(record, MotionEvent.ACTION_DOWN);
        settle();
        press(record, MotionEvent.ACTION_UP);
        View panel = trans.getWindow().getDecorView();
        waitUntil("the English", () -> text(panel, R.id.m_trans_tv).length() > 0);
        assertEquals("我喜欢朋友", text(panel, R.id.m_content_tv));
        String english = text(panel, R.id.m_trans_tv);
        assertEquals("I like friend.", english);
        // Playing waits until the dialog's ttsUrl field is set, since the English voice is fetched
        // after the translation appears.
        waitUntil("the English voice", () -> ReflectionHelpers.getField(trans, "ttsUrl") != null);
        tap(trans.findViewById(R.id.m_play_en_iv));
        waitUntil("the English spoken", AudioPlayer::isPlaying);
        tap(trans.findViewById(R.id.m_send_tv));
        // Sending closes the dialog and posts the English sentence as the user's turn in row 1,
        // answered in row 2.
        assertFalse(trans.isShowing());
        reply(chat, 2);
        assertEquals(english, text(row(chat, 1), R.id.m_answer_tv));
    }

    @Test
    public void evaluationOfMySentence() {
        ChatActivity chat = openChat("13800080024", false);
        voice();
        speak(chat);
        spoken(chat, 1);
        reply(chat, 2);
        // Messages are read from the activity's private list. Index 1 is the user's spoken turn,
        // and its polished answers must have arrived before the evaluation dialog has data to
        // show.
        waitUntil("the polished answers", () -> ((List<WebSocketInfo>) ReflectionHelpers.getField(chat, "messages")).get(1).polishDataSuccess);
        // the row as the list shows it now (the reply and the answers rebind the holders)
        View mine = row(chat, 1);
        tap(mine.findViewById(R.id.m_eva_ll));
        Dialog eva = latestDialog();
        settle();
        RecyclerView normal = eva.findViewById(R.id.m_normal_rv);
        RecyclerView formal = eva.findViewById(R.id.m_formal_rv);
        // The similarity line in the dialog must repeat the row's score as a percentage.
        assertEquals("你的发音与母语者有 " + text(mine, R.id.m_score_tv) + "% 的相似度", text(eva.getWindow().getDecorView(), R.id.m_similar_tv));
        assertTrue(text(normal.getChildAt(0), R.id.m_answer_tv).length() > 0);
        assertTrue(text(formal.getChildAt(0), R.id.m_answer_tv).startsWith("I would like to say"));
        tap(eva.findViewById(R.id.m_close_iv));
        // Fetched again after closing the dialog, for the same reason as above.
        mine = row(chat, 1);

        ClickableSpan[] spoken = words(mine.findViewById(R.id.m_answer_tv));
        // The third tappable word of the recognised sentence opens the word dialog for that word.
        spoken[2].onClick(mine.findViewById(R.id.m_answer_tv));
        assertEquals("Sophia", text(latestDialog().getWindow().getDecorView(), R.id.m_word_tv));
        latestDialog().dismiss();

        tap(row(chat, 1).findViewById(R.id.m_answer_speak_iv));
        waitUntil("my recording replayed", NetMediaManager::isPlaying);
        // Replay must use the single kept .wav file as the player's data source, not a server
        // copy.
        assertEquals(DataSource.toDataSource(recording()), shadowOf(NetMediaManager.getPlayer()).getDataSource());
    }

    @Test
    public void chatSettings() {
        ChatActivity chat = openChat("13800080025", false);
        tap(chat.findViewById(R.id.m_set_iv));
        ChatSetActivity set = waitForActivity(ChatSetActivity.class);
        settle();
        // The three settings changed are a speed option, a text-size option and the blind switch.
        // The checks below expect 1.2 in anchorSpeed, 18 sp text and a shown blur view.
        tap(set.findViewById(R.id.m_quick_gv));
        tap(set.findViewById(R.id.m_big_gv));
        ((SwitchButton) set.findViewById(R.id.m_blind_sb)).toggle();
        settle();
        tap(set.findViewById(R.id.m_back_iv));
        settle();
        View greeting = row(chat, 0);
        // The greeting's text size in pixels is divided by scaledDensity to get sp, which for this
        // device configuration must come to 18 within 0.01.
        assertEquals(18f, ((TextView) greeting.findViewById(R.id.m_issue_tv)).getTextSize() / chat.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(View.VISIBLE, greeting.findViewById(R.id.blurview).getVisibility());
        assertEquals(1.2f, (float) SPUtils.get("anchorSpeed", 1f), 0.001);
        tap(chat.findViewById(R.id.m_set_iv));
        ChatSetActivity reopened = waitForActivity(ChatSetActivity.class);
        // Reopening the settings screen shows the blind switch still on, so the choice was stored,
        // not only applied.
        assertTrue(((SwitchButton) reopened.findViewById(R.id.m_blind_sb)).isChecked());
    }

    @Test
    public void reportOfTheChat() {
        ChatActivity chat = openChat("13800080026", false);
        voice();
        speak(chat);
        spoken(chat, 1);
        reply(chat, 2);
        // One spoken turn plus these four typed ones make five sentences, the count the report
        // shows.
        String[] lines = {"I like football.", "My friend plays tennis.", "We go to school.", "It is sunny today."};
        for (String line : lines) {
            int n = rowCount(chat);
            type(chat, line);
            // n is the row count before typing, so the user's row lands at n and the tutor's at n
            // + 1. For example, starting from 3 rows, the reply is at position 4.
            reply(chat, n + 1);
        }
        tap(chat.findViewById(R.id.m_back_iv));
        Dialog end = latestDialog();
        assertEquals("确定要结束当前对话吗？", text(end.getWindow().getDecorView(), R.id.m_tip_tv));
        tap(end.findViewById(R.id.m_ending_iv));
        ChatReportActivity report = waitForActivity(ChatReportActivity.class);
        assertTrue(chat.isFinishing());
        waitUntil("the summary", () -> text(report.getWindow().getDecorView(), R.id.m_score_tv).length() > 0);
        assertEquals("5", text(report.getWindow().getDecorView(), R.id.m_sentence_num_tv));
        // The word total is 11 words from the recognised spoken sentence, plus 3 + 4 + 4 + 4 from
        // the typed lines, which gives 26.
        assertEquals("26", text(report.getWindow().getDecorView(), R.id.m_word_num_tv));
        assertTrue(text(report.getWindow().getDecorView(), R.id.m_score_tv).matches("\\d+"));
        RecyclerView turns = report.findViewById(R.id.m_report_rv);
        // The report has 11 turns: the greeting plus five user turns, each followed by the tutor's
        // answer (1 + 5 × 2).
        assertEquals(11, turns.getAdapter().getItemCount());
        waitUntil("my spoken turn", () -> turns.findViewHolderForAdapterPosition(1) != null);
        View said = turns.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the spoken turn, and its first tappable word opens the word dialog.
        words(said.findViewById(R.id.m_answer_tv))[0].onClick(said);
        assertEquals("Hi", text(latestDialog().getWindow().getDecorView(), R.id.m_word_tv));
        latestDialog().dismiss();
        tap(said.findViewById(R.id.m_answer_speak_iv));
        waitUntil("my recording replayed", NetMediaManager::isPlaying);
        assertEquals(DataSource.toDataSource(recording()), shadowOf(NetMediaManager.getPlayer()).getDataSource());
    }
}
