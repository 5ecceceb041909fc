/*
 * Keeps the ordered tab titles and the ViewPager for tab adapters; getCount follows the title
 * list, and subclasses read both when building and clicking titles.
 */
package com.dalvilia.aispoken.ui.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class TabPagerAdapter extends CommonNavigatorAdapter {
    protected ViewPager viewPager = null;
    protected final List<String> titles = new ArrayList<>();

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Both add methods append, so calling again adds to the existing titles rather than replacing
     * them.
     */
    public void addTitles(String[] titles) {
        this.titles.addAll(Arrays.asList(titles));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void addTitleList(List<String> titles) {
        this.titles.addAll(titles);
    }
}
