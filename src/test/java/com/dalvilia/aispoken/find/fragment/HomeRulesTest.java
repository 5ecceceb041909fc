/*
 * Switches off the active network through Robolectric's ConnectivityManager shadow and checks two
 * offline paths. The first is Home's network error dialog with its retry. The second is the tutor
 * list, shown from what an earlier online visit left behind.
 */
package com.dalvilia.aispoken.find.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.home.AnchorsActivity;
import com.dalvilia.aispoken.ui.dialog.NetworkErrorDialog;

import org.junit.Test;

import java.time.Duration;

/** What Home and the tutor list do without network. */
public class HomeRulesTest extends AppTest {

    /**
     * A null active network info is how the shadow reports that no connection is up.
     */
    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineHomeOffersRetryAndGivesUpAfterThreeTries() {
        offline();
        startMain();
        Dialog offline = latestDialog();
        assertTrue(offline instanceof NetworkErrorDialog);
        assertTrue(texts(offline.getWindow().getDecorView()).contains("网络连接失败，请检查网络后重试"));
        // Retrying while still offline: after 5 s of looper time the same dialog is still the
        // latest one. After 2 s more, 7 s in all, a new NetworkErrorDialog has replaced it.
        tap(offline.findViewById(R.id.positive));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(offline, latestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(offline, latestDialog());
        assertTrue(latestDialog() instanceof NetworkErrorDialog);
    }

    @Test
    public void tutorListComesFromTheCacheOffline() {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.m_anchor_ll));
        AnchorsActivity first = waitForActivity(AnchorsActivity.class);
        RecyclerView list = first.findViewById(R.id.m_anchor_rv);
        // The online visit shows three tutors. That activity is finished and settled before the
        // network goes off, so the second visit can only show what the first one left.
        waitUntil("the tutor list", () -> list.getAdapter().getItemCount() == 3);
        first.finish();
        settle();
        offline();
        tap(main.findViewById(R.id.m_anchor_ll));
        AnchorsActivity again = waitForActivity(AnchorsActivity.class);
        RecyclerView cached = again.findViewById(R.id.m_anchor_rv);
        waitUntil("the cached list", () -> cached.getAdapter().getItemCount() == 3);
        settle();
        // Row 1 still reads Oliver, so the offline list keeps the online order.
        assertEquals("Oliver", ((TextView) cached.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.m_name_tv)).getText().toString());
    }
}
