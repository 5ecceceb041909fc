/*
 * Runs the Home tab's scene features on Robolectric: browsing the category pager, searching, a
 * scene's detail page, role-play chat by voice, follow-reading, and creating, editing and deleting
 * one's own scenes as a VIP. Static helpers find shown views by text and tap a category title,
 * then wait for that page's grid. speak() feeds computed microphone samples through
 * ShadowAudioRecord during a press on a record button, and plays() checks the data source of
 * NetMediaManager's player. SceneRulesTest imports these helpers. Tests reach screens by taps and
 * then poll with waitUntil for the activity, list count or toast that follows.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.find.fragment.HomeFragment;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.fragment.SceneListFragment2;
import com.dalvilia.aispoken.utils.CommonConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import standin.server.Purchases;

/** The scenes of the Home tab, from the category grid to one's own scenes. */
public class SceneJobsTest extends AppTest {

    @Before
    public void device() {
        // Every media source reports a 600000 ms duration and a 10 ms preparation delay, so any
        // address the app plays stays playing long enough for plays() to see it. RECORD_AUDIO is
        // granted before each test so the recording screens find the permission held.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        shadowOf((Application) app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    static View withText(View root, String text) {
        // Depth-first, children in index order, returns the first TextView with exactly that text
        // that is also shown. A match inside a GONE or INVISIBLE branch is skipped. It returns
        // null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The Home tab's category title of that name, tapped; then its grid once it shows more than `minimum` tiles. */
    static RecyclerView category(MainActivity main, String name, int minimum) {
        View pager = main.findViewById(R.id.m_view_pager);
        waitUntil("the scene categories", () -> withText(pager, name) != null);
        View title = withText(pager, name);
        // The matched text may sit inside the clickable title, so this climbs parents until it
        // reaches the nearest view with a click listener.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        tap(title);
        // This is a one-element array so the lambda can hand back the grid it found, since
        // captured locals must be effectively final.
        RecyclerView[] grid = new RecyclerView[1];
        waitUntil("the scenes of " + name, () -> {
            grid[0] = shownGrid(main);
            // The count must exceed minimum. With minimum 2, the travel category waits for at
            // least 3 tiles, and browseScenesByCategory then asserts exactly 3.
            return grid[0] != null && grid[0].getAdapter().getItemCount() > minimum;
        });
        // the frames a device draws end the pager's smooth scroll (at most 600 ms); Robolectric draws none
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each ViewPager ancestor has computeScroll run after the idle, so its scroller reaches
        // the end of the page change that drawn frames would otherwise have driven.
        for (ViewParent parent = grid[0].getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewPager) {
                ((ViewPager) parent).computeScroll();
                ((ViewPager) parent).computeScroll();
            }
        }
        return grid[0];
    }

    /** The grid of the category page on screen (only that page is resumed). */
    static RecyclerView shownGrid(MainActivity main) {
        // Only the SceneListFragment2 that is resumed counts, found among HomeFragment's child
        // fragments. The result is null while no such page exists, which the waiting caller relies
        // on.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    if (page instanceof SceneListFragment2 && page.isResumed()) {
                        return page.getView().findViewById(R.id.m_recycler_view);
                    }
                }
            }
        }
        return null;
    }

    static View tile(RecyclerView grid, int position) {
        // settle() runs pending layout first. The position must then be laid out, because
        // findViewHolderForAdapterPosition returns null for items that are not.
        settle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the scene at that place of a category's grid. */
    static SceneDetailActivity openScene(MainActivity main, String category, int position) {
        // The position doubles as the minimum for category(), so the wanted tile is already in the
        // adapter. For example, position 2 waits for 3 tiles.
        tap(tile(category(main, category, position), position).findViewById(R.id.layout));
        return waitForActivity(SceneDetailActivity.class);
    }

    /** A logged-in VIP's main screen: the login, the purchase (on the server only), the app's own refresh. */
    static MainActivity vip(String phone) {
        // The first startMain hosts the login. The purchase is then recorded on server() for the
        // user id login returned. The second main screen is returned only once ChargeManager
        // reports VIP.
        startMain();
        Purchases.setPaid(server(), login(phone), 30);
        MainActivity main = startMain();
        waitUntil("the VIP state", () -> ChargeManager.getInstance().isVip());
        return main;
    }

    /**
     * These are the microphone modes for speak(): SILENCE never sounds, VOICE sounds steadily
     * after a lead-in, and HALTING alternates sound and silence after it.
     */
    static final int SILENCE = 0;
    static final int VOICE = 1;
    static final int HALTING = 2;

    /**
     * Holds the button for about a second and a half, the microphone hearing nothing, a steady voice after a
     * pause, or a voice broken by as many pauses as sounds; then lets go where the take is kept.
     */
    static void speak(View button, int voice) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // This counts the samples handed out across all reads and acts as the signal's clock,
            // so the pattern continues between reads.
            long read;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, read++) {
                    // The first 8000 samples are silent in every mode. After that, VOICE always
                    // sounds, while HALTING sounds only in even 1600-sample blocks. For example,
                    // samples 8000–9599 form block 5 and are silent, and samples 9600–11199 form
                    // block 6 and sound.
                    boolean sounding = voice == VOICE ? read > 8000 : voice == HALTING && read > 8000 && read / 1600 % 2 == 0;
                    // A sounding sample is a sine of amplitude 8000 advancing 0.12 rad per sample,
                    // and a silent sample is 0.
                    buffer[offset + i] = sounding ? (short) (8000 * Math.sin(read * 0.12)) : 0;
                }
                return size;
            }
        });
        long t = SystemClock.uptimeMillis();
        // The touch is placed at x 10 and at y height + 100, below the button's bottom edge in its
        // own coordinates.
        float y = button.getHeight() + 100;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The wait is measured on the wall clock: waitUntil polls until 1500 ms have passed since
        // this line, while samples are read.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("a spoken sentence", () -> System.currentTimeMillis() > end);
        // The release reuses the down time t, so the down and up events form one gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
    }

    static int rowCount(SceneChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.m_chat_rv)).getAdapter().getItemCount();
    }

    static String row(SceneChatActivity chat, int position, int id) {
        RecyclerView.ViewHolder holder = ((RecyclerView) chat.findViewById(R.id.m_chat_rv)).findViewHolderForAdapterPosition(position);
        // This gives an empty string rather than failing when the row is not laid out, so pollers
        // can test length() or equals() on it.
        return holder == null ? "" : text(holder.itemView, id);
    }

    /** The scene's chat as a logged-in user, once the AI's greeting has come in. */
    static SceneChatActivity openChat(SceneDetailActivity detail) {
        tap(detail.findViewById(R.id.m_chat_tv));
        SceneChatActivity chat = waitForActivity(SceneChatActivity.class);
        // The greeting has arrived when it is the only row and its translation text is filled in.
        waitUntil("the greeting", () -> rowCount(chat) == 1 && row(chat, 0, R.id.m_issue_trans_tv).length() > 0);
        return chat;
    }

    /** Whether the player plays that address now. */
    static boolean plays(String url) {
        // This is true only while NetMediaManager plays and the shadow player's data source equals
        // one built from the same url.
        return NetMediaManager.isPlaying() && shadowOf(NetMediaManager.getPlayer()).getDataSource().equals(DataSource.toDataSource(url));
    }

    /**
     * Target lines are passed joined by newline, as the tests' target strings show. An empty
     * target leaves that field blank.
     */
    static void fill(View screen, String content, String role, String intro, String target) {
        ((EditText) screen.findViewById(R.id.m_scene_et)).setText(content);
        ((EditText) screen.findViewById(R.id.m_role_et)).setText(role);
        ((EditText) screen.findViewById(R.id.m_intro_et)).setText(intro);
        ((EditText) screen.findViewById(R.id.m_target_et)).setText(target);
    }

    @Test
    public void browseScenesByCategory() {
        MainActivity main = startMain();
        // A minimum of 1 waits for at least two tiles, because tile 1 is read next.
        RecyclerView daily = category(main, "日常", 1);
        assertEquals("Introduce Yourself", text(tile(daily, 0), R.id.m_scene_tv));
        assertEquals("周末计划", text(tile(daily, 1), R.id.m_desc_tv));
        RecyclerView travel = category(main, "旅行", 2);
        assertEquals(3, travel.getAdapter().getItemCount());
        assertEquals("Airport Check-in", text(tile(travel, 0), R.id.m_scene_tv));
        // A minimum of 0 is enough for the own-scene grid, whose tile 0 is asserted to be the
        // create entry.
        RecyclerView mine = category(main, "我的场景", 0);
        assertEquals("创建场景", text(tile(mine, 0), R.id.m_desc_tv));
    }

    @Test
    public void searchScenes() {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.m_search_tv));
        Dialog search = latestDialog();
        ((EditText) search.findViewById(R.id.m_input_et)).setText("hotel");
        tap(search.findViewById(R.id.m_search_iv));
        RecyclerView results = search.findViewById(R.id.m_scene_gv);
        // The keyword must match exactly one scene before its tile is read and tapped.
        waitUntil("the results", () -> results.getAdapter().getItemCount() == 1);
        assertEquals("Hotel Check-in", text(tile(results, 0), R.id.m_scene_tv));
        tap(tile(results, 0).findViewById(R.id.layout));
        SceneDetailActivity detail = waitForActivity(SceneDetailActivity.class);
        assertEquals("酒店入住", text(detail.getWindow().getDecorView(), R.id.m_trans_name_tv));
    }

    @Test
    public void openAScene() {
        // Position 2 is the third and last of the travel category's three tiles.
        SceneDetailActivity detail = openScene(startMain(), "旅行", 2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Ordering Food", text(screen, R.id.m_name_tv));
        assertEquals("餐厅点餐", text(screen, R.id.m_trans_name_tv));
        assertTrue(text(screen, R.id.m_desc_tv).length() > 0);
        assertTrue(screen.findViewById(R.id.m_target_ll).isShown());
        assertTrue(((ViewGroup) screen.findViewById(R.id.m_target_lv)).getChildCount() > 1);
        assertTrue(screen.findViewById(R.id.m_chat_tv).isShown() && screen.findViewById(R.id.m_read_tv).isShown());
    }

    @Test
    public void rolePlayInTheScene() {
        MainActivity main = startMain();
        login("13800090030");
        SceneChatActivity chat = openChat(openScene(main, "日常", 0));
        assertTrue(row(chat, 0, R.id.m_issue_tv).contains("Introduce Yourself"));
        speak(chat.binding.recordButton, VOICE);
        // Three rows are expected: the greeting, the user's spoken line at 1, and the AI's reply
        // at 2, which counts only once its translation is filled in.
        waitUntil("the reply", () -> rowCount(chat) == 3 && row(chat, 2, R.id.m_issue_trans_tv).length() > 0);
        assertTrue(row(chat, 1, R.id.m_answer_tv).length() > 0);
        assertTrue(row(chat, 1, R.id.m_answer_trans_tv).length() > 0);
        // The spoken row's pronunciation field is a string holding a number, which must parse to
        // more than 0.
        assertTrue(Integer.parseInt(chat.messages.get(1).pronunciation) > 0);
        assertTrue(row(chat, 2, R.id.m_issue_tv).endsWith("?"));
        waitUntil("the reply's voice", () -> plays(chat.messages.get(2).voiceUrl));
    }

    @Test
    public void followRead() {
        MainActivity main = startMain();
        login("13800090031");
        tap(openScene(main, "日常", 0).findViewById(R.id.m_read_tv));
        FollowReadActivity read = waitForActivity(FollowReadActivity.class);
        View screen = read.getWindow().getDecorView();
        assertEquals("Hello, my name is Tom.", text(screen, R.id.m_word_tv));
        // standardUrl is checked for null before plays(), because it may still be unset while the
        // sentences load.
        waitUntil("the example", () -> read.sentenceList.get(0).standardUrl != null && plays(read.sentenceList.get(0).standardUrl));
        // A HALTING take is still scored: the result panel must show with an accuracy above 0.
        speak(read.findViewById(R.id.m_speak_tv), HALTING);
        waitUntil("the score", () -> screen.findViewById(R.id.m_result_ll).isShown());
        assertTrue(Integer.parseInt(text(screen, R.id.m_accurate_tv)) > 0);
        assertTrue(text(screen, R.id.m_result_tv).startsWith("您实际朗读的文本和参考文本"));
        tap(read.findViewById(R.id.m_play_iv));
        // The user's own take is played from CommonConfig.getTmpPath2() joined with the activity's
        // recordFileName.
        waitUntil("my own take", () -> plays(CommonConfig.getTmpPath2() + read.recordFileName));
        tap(read.findViewById(R.id.m_play_example_iv));
        waitUntil("the example again", () -> plays(read.sentenceList.get(0).standardUrl));
    }

    @Test
    public void createMyScene() {
        MainActivity main = vip("13800090032");
        // Tile 0 of the own-scene grid is the create entry, so tapping its layout opens the home
        // package's CustomSceneActivity.
        tap(tile(category(main, "我的场景", 0), 0).findViewById(R.id.layout));
        com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity create =
                waitForActivity(com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity.class);
        fill(create.binding.getRoot(), "Ordering coffee at a busy cafe", "a barista", "点咖啡", "点单\n付款");
        tap(create.findViewById(R.id.m_create_tv));
        waitUntil("the new scene", () -> create.isFinishing());
        assertEquals("创建场景成功!", latestToast());
        RecyclerView mine = shownGrid(main);
        // The grid reaches two tiles once the scene is added: the create entry and the new scene
        // at index 1.
        waitUntil("my scenes", () -> mine.getAdapter().getItemCount() == 2);
        assertEquals("点咖啡", text(tile(mine, 1), R.id.m_desc_tv));
    }

    @Test
    public void editOrDeleteMyScene() {
        MainActivity main = vip("13800090033");
        // The creation screen is built directly here rather than through the grid. The unqualified
        // CustomSceneActivity further down is this package's class, a different one from the home
        // package's.
        com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity create =
                open(Robolectric.buildActivity(com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity.class));
        fill(create.binding.getRoot(), "Asking the way in a new town", "a local", "问路", "");
        tap(create.findViewById(R.id.m_create_tv));
        waitUntil("the scene", () -> create.isFinishing());

        // On an own scene's detail page, m_read_tv leads to this package's CustomSceneActivity,
        // which the test uses as the edit form.
        tap(openScene(main, "我的场景", 1).findViewById(R.id.m_read_tv));
        CustomSceneActivity edit = waitForActivity(CustomSceneActivity.class);
        fill(edit.binding.getRoot(), "Buying a train ticket", "a ticket seller", "买火车票", "说出目的地\n问价格");
        tap(edit.findViewById(R.id.m_create_tv));
        waitUntil("the change", () -> edit.isFinishing());
        assertEquals("修改场景成功!", latestToast());
        RecyclerView mine = shownGrid(main);
        // The holder is polled directly instead of through tile(), because position 1 may not be
        // laid out while the grid refreshes.
        waitUntil("the changed scene", () -> {
            RecyclerView.ViewHolder holder = mine.findViewHolderForAdapterPosition(1);
            return holder != null && "买火车票".equals(text(holder.itemView, R.id.m_desc_tv));
        });
        SceneDetailActivity changed = openScene(main, "我的场景", 1);
        assertEquals("买火车票", text(changed.getWindow().getDecorView(), R.id.m_desc_tv));
        // The edited target text has two newline-separated lines, and the detail page must show
        // two target children.
        assertEquals(2, ((ViewGroup) changed.findViewById(R.id.m_target_lv)).getChildCount());

        tap(changed.findViewById(R.id.m_read_tv));
        CustomSceneActivity delete = waitForActivity(CustomSceneActivity.class);
        tap(delete.findViewById(R.id.m_delele_tv));
        tap(latestDialog().findViewById(R.id.m_sure_tv));
        waitUntil("the removal", () -> delete.isFinishing());
        assertEquals("删除场景成功!", latestToast());
        // After the delete, only the create entry remains in the grid.
        waitUntil("my scenes", () -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void serverErrorOnCreateIsReported() {
        vip("13800090034");
        com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity create =
                open(Robolectric.buildActivity(com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity.class));
        fill(create.binding.getRoot(), "Ordering coffee at a busy cafe", "a barista", "点咖啡", "");
        // The failure is registered on server() before the create tap, so the addScenePersonal
        // request made by that tap meets the 500.
        server().failNext("addScenePersonal", 500);
        tap(create.findViewById(R.id.m_create_tv));
        waitUntil("the error", () -> "创建场景异常!".equals(latestToast()));
        // After the error toast, the form must stay open.
        assertTrue(!create.isFinishing());
    }
}
