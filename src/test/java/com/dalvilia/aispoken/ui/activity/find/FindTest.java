package com.dalvilia.aispoken.ui.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.find.fragment.FindFragment;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.ClipboardHelper;
import com.dalvilia.aispoken.ui.activity.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.server.Purchases;

/** The Find tab's screens as a user reaches them, shared by the Find tab's jobs and rules tests. */
public abstract class FindTest extends AppTest {

    /** The Find tab as a user opens it, its prompt tabs loaded. */
    static View openFind(MainActivity main) {
        tap(main.findViewById(R.id.m_find_ll));
        View find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get().getView();
        waitUntil("the prompt tabs", () -> ((ViewPager) find.findViewById(R.id.viewpager)).getAdapter() != null);
        settle();
        return find;
    }

    /** The shown page of a pager (pages are kept in creation order). */
    static View page(View screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // without drawing, Robolectric never runs a pager's smooth scroll: go straight to the page
        pager.setCurrentItem(index, false);
        settle();
        return pager.getChildAt(index);
    }

    /** The row of a list that shows the text, once it is there (a recycler list is scrolled to it). */
    static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            int count = list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                    ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
            for (int i = 0; i < count; i++) {
                ((RecyclerView) list).scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(i);
                if (holder != null && texts(holder.itemView).contains(text)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The Find tab of a user logged in with that phone (not VIP). */
    static View findAs(String phone) {
        MainActivity main = startMain();
        login(phone);
        return openFind(main);
    }

    /** Opens a writing tool from the first (recommended) prompt tab. */
    static <T extends Activity> T openTool(View find, String name, Class<T> screen) {
        return openTool(find, 0, name, screen);
    }

    static <T extends Activity> T openTool(View find, int tab, String name, Class<T> screen) {
        tap(row(page(find, tab).findViewById(R.id.m_create_lv), name));
        return waitForActivity(screen);
    }

    /** Find -> the resources screen, its type tabs loaded; returns its content view. */
    static View openResources(View find) {
        tap(find.findViewById(R.id.m_res_iv));
        View content = waitForActivity(ResourcesActivity.class).findViewById(android.R.id.content);
        waitUntil("the resource tabs", () -> ((ViewPager) content.findViewById(R.id.viewpager)).getAdapter() != null);
        return content;
    }

    /** A logged-in user who bought VIP, on a freshly started main screen that knows it. */
    static MainActivity vipMain(String phone) {
        startMain();
        Purchases.setPaid(server(), login(phone), 30);
        MainActivity main = startMain();
        waitUntil("the VIP state", () -> ChargeManager.getInstance().isVip());
        return main;
    }

    /** Copies as a user does, allowing the clipboard when asked, and returns what the clipboard holds. */
    static String copy(View copyButton) {
        tap(copyButton);
        if (latestDialog() != null && latestDialog().isShowing()) {
            tap(latestDialog().findViewById(R.id.positive));
        }
        return ClipboardHelper.getInstance(app()).readClipboardText();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page the resource screen's web view opened, as the stand-in server serves it. */
    static String openedPage(PlayResourseActivity play) throws Exception {
        return new String(get(pageUrl(play), "text/html"), StandardCharsets.UTF_8);
    }

    static URL pageUrl(PlayResourseActivity play) throws Exception {
        return new URL(shadowOf((WebView) play.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** What the stand-in server serves at that address, checked to be of that type. */
    static byte[] get(URL url, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            assertTrue(c.getContentType(), c.getContentType().startsWith(type));
            return in.readAllBytes();
        }
    }
}
