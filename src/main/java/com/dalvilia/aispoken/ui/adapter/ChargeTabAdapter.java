/*
 * Builds the tab titles for a paged screen from the title list kept by TabPagerAdapter. Each title
 * is an inflated layout holding a type icon and an indicator image. The title view's selection
 * callbacks swap the icon between selected and unselected artwork and show or hide the indicator
 * image. A click moves the shared ViewPager to that tab's page. Titles and the ViewPager must be
 * supplied before tabs are built or clicked.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ChargeTabAdapter extends TabPagerAdapter {
    /**
     * No separate indicator object is supplied; selection is shown by the indicator image inside
     * each title view instead.
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_charge_indicator);
        ImageView typeIv = commonPagerTitleView.findViewById(R.id.m_type_iv);
        ImageView indicatorIv = commonPagerTitleView.findViewById(R.id.m_indicator_iv);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                indicatorIv.setVisibility(View.VISIBLE);
                // The icon is chosen by matching the title text, not the index, so only the two
                // matching titles change icon; any other title keeps whatever icon the layout
                // gives it.
                if (titles.get(index).equals("会员购买")) {
                    typeIv.setImageResource(R.mipmap.icon_vip_ind_selected);
                } else if (titles.get(index).equals("积分加油包")) {
                    typeIv.setImageResource(R.mipmap.icon_package_ind_selected);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // INVISIBLE rather than GONE keeps the image's space, so the title does not change
                // size when selection moves.
                indicatorIv.setVisibility(View.INVISIBLE);
                if (titles.get(index).equals("会员购买")) {
                    typeIv.setImageResource(R.mipmap.icon_vip_ind_unselected);
                } else if (titles.get(index).equals("积分加油包")) {
                    typeIv.setImageResource(R.mipmap.icon_package_ind_unselected);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        // position is captured from getTitleView, so each tab jumps to its own page.
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        return commonPagerTitleView;
    }
}
