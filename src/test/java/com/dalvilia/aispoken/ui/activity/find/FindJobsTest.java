package com.dalvilia.aispoken.ui.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.find.fragment.FindFragment;
import com.dalvilia.aispoken.ui.activity.MainActivity;

import org.junit.Test;

public class FindJobsTest extends AppTest {

    /** The Find tab as a user opens it, its prompt tabs loaded. */
    static View openFind(MainActivity main) {
        main.findViewById(R.id.m_find_ll).performClick();
        View find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get().getView();
        ViewPager pager = find.findViewById(R.id.viewpager);
        waitUntil("the prompt tabs", () -> pager.getAdapter() != null);
        settle();
        return find;
    }

    static RecyclerView promptList(View find) {
        ViewPager pager = find.findViewById(R.id.viewpager);
        return pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.m_create_lv);
    }

    @Test
    public void job43BrowseAndBookmark() {
        MainActivity main = startMain();
        View find = openFind(main);
        System.out.println("TEXTS " + texts(find));
        ViewPager pager = find.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) System.out.println("PAGE " + i + " " + texts(pager.getChildAt(i)));
        pager.setCurrentItem(2);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) System.out.println("PAGE " + i + " " + texts(pager.getChildAt(i)));
    }
}
