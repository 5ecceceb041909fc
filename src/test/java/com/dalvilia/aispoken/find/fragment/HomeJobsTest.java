/*
 * Drives the Home tab of a started main screen. The tutor chip opens the tutor list, a row tap
 * picks a tutor and closes that list, and the level row opens a dialog of difficulties. Each test
 * then checks what a later startMain, going through the launch screen again, still shows.
 * Robolectric's media player is given a length for any source, so the tutor's video and greeting
 * can play.
 */
package com.dalvilia.aispoken.find.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.home.AnchorsActivity;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The tutor on the Home tab, choosing a tutor, the difficulty. */
public class HomeJobsTest extends AppTest {

    /** A device plays any media it is given; the test's player takes every source. */
    @Before
    public void mediaPlays() {
        // Every data source reports a 600000 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    private static String anchorName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.m_anchor_tv)).getText().toString();
    }

    /** Home's tutor chip -> the tutor list -> the tutor at that row. */
    private static void chooseTutor(MainActivity main, int row) {
        tap(main.findViewById(R.id.m_anchor_ll));
        AnchorsActivity anchors = waitForActivity(AnchorsActivity.class);
        RecyclerView list = anchors.findViewById(R.id.m_anchor_rv);
        // The list loads asynchronously, so the test waits until the adapter holds more items than
        // the row index; for example, row 2 needs at least 3 items.
        waitUntil("the tutor list", () -> list.getAdapter().getItemCount() > row);
        list.scrollToPosition(row);
        // scrollToPosition takes effect only on a later layout, so the test waits until the row's
        // view holder exists.
        waitUntil("the tutor's row", () -> list.findViewHolderForAdapterPosition(row) != null);
        // tapNow runs no main-thread work after the click, so the assertion below shows the list
        // finishing from the click itself.
        tapNow(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout));
        assertTrue(anchors.isFinishing());
    }

    @Test
    public void tutorVideoAndGreetingPlay() {
        MainActivity main = startMain();
        chooseTutor(main, 2);
        waitUntil("Emma on Home", () -> anchorName(main).equals("Emma"));
        String video = CommonConfig.getVoiceDataPath2() + "Emma.mp4";
        waitUntil("the video playing", NetMediaManager::isPlaying);
        // The tutor's video is stored under the voice data path as the tutor's name plus .mp4. It
        // must be non-empty, and the network player must play exactly that file.
        assertTrue(new File(video).length() > 0);
        assertEquals(DataSource.toDataSource(video), shadowOf(NetMediaManager.getPlayer()).getDataSource());
        waitUntil("the greeting playing", AudioPlayer::isPlaying);
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_vip_iv).getVisibility());
    }

    @Test
    public void chosenTutorIsKept() {
        MainActivity main = startMain();
        chooseTutor(main, 1);
        // Runs at most 50 single tasks, just until the name changes, so the chip is tapped again
        // while the new tutor's resources may still load. The app answers that tap with the toast
        // below instead of opening the list.
        for (int i = 0; i < 50 && !anchorName(main).equals("Oliver"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("Oliver", anchorName(main));
        tapNow(main.findViewById(R.id.m_anchor_ll));
        assertEquals("正在加载当前主播资源，请稍后切换", latestToast());
        settle();
        // A fresh start still shows Oliver, so the choice outlives the main screen.
        assertEquals("Oliver", anchorName(startMain()));
    }

    @Test
    public void levelIsSetAndKept() {
        MainActivity main = startMain();
        TextView label = main.findViewById(R.id.m_level_tv);
        waitUntil("the levels", () -> label.getText().toString().startsWith("难度："));
        tap(main.findViewById(R.id.m_level_ll));
        Dialog dialog = latestDialog();
        ListView levels = dialog.findViewById(R.id.m_level_lv);
        // Item 2 of the level list sets the label and stores levelId 13 right away, with no looper
        // run in between.
        shadowOf(levels).performItemClick(2);
        assertEquals("难度：中级", label.getText().toString());
        assertEquals("13", SPUtils.get("levelId", ""));
        MainActivity again = startMain();
        TextView label2 = again.findViewById(R.id.m_level_tv);
        // The new screen's label is awaited, like the first one, until the kept level appears.
        waitUntil("the kept level", () -> label2.getText().toString().equals("难度：中级"));
    }
}
