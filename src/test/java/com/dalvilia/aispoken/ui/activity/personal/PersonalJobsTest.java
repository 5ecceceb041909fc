/*
 * Walks a logged-in user from the Mine page through About and the personal-information list to the
 * history of clipboard reads. It checks that the single read started by the copy button and its
 * dialog is counted once and shows the user id that login returned. row() reaches list rows
 * whether or not they are laid out.
 */
package com.dalvilia.aispoken.ui.activity.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.mine.AboutActivity;
import com.dalvilia.aispoken.ui.activity.mine.AccountJobsTest;

import org.junit.Test;

/** What personal information the app collected: Mine, About, the collection list, its entries. */
public class PersonalJobsTest extends AppTest {

    /** The row as the list shows it on screen (a user taps the shown row). */
    static View row(ListView list, int position) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one. For example, position 1 with first visible 0 is child 1.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        // When the row is not laid out the child is null, and the adapter builds a view for that
        // position instead.
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    @Test
    public void seeCollectedClipboardEntries() {
        MainActivity main = startMain();
        String userid = login("13800120101");
        View mine = AccountJobsTest.mine(main);
        tap(mine.findViewById(R.id.m_copy_iv));
        tap(latestDialog().findViewById(R.id.positive));

        tap(mine.findViewById(R.id.m_about_ll));
        AboutActivity about = waitForActivity(AboutActivity.class);
        tap(about.findViewById(R.id.m_personal_ll));
        PersonalActivity personal = waitForActivity(PersonalActivity.class);
        ListView use = personal.findViewById(R.id.m_use_lv);
        // The row view, position 1 and id 1 are passed together, so the item listener sees the
        // second entry of the use list.
        use.performItemClick(row(use, 1), 1, 1);
        Personal2Activity detail = waitForActivity(Personal2Activity.class);

        View clipboard = row(detail.findViewById(R.id.m_personal_lv), 0);
        assertEquals("设备剪切板内容读取", ((TextView) clipboard.findViewById(R.id.m_name_tv)).getText().toString());
        assertEquals("已收集1条", ((TextView) clipboard.findViewById(R.id.m_collect_tv)).getText().toString());
        tap(clipboard.findViewById(R.id.m_look_tv));
        HistoryActivity history = waitForActivity(HistoryActivity.class);
        View entry = row(history.findViewById(R.id.m_history_lv), 0);
        // The collected content must end with the user id returned by login above, which ties the
        // entry to the copy tap made after logging in.
        assertEquals("收集内容：" + userid, ((TextView) entry.findViewById(R.id.m_content_tv)).getText().toString());
    }
}
