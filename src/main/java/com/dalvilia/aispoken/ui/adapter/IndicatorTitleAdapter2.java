/*
 * Builds the tab title views for a MagicIndicator navigator. Each title inflates a layout, takes
 * its text from the inherited titles list, and switches text color and background between a normal
 * style and a selected style as the pager reports selection changes. Callers set the styles and
 * the optional margins through the setters before titles are built, because getTitleView reads
 * these fields when it creates each view. Tapping a title moves the inherited viewPager to that
 * title's index.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.utils.Utils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class IndicatorTitleAdapter2 extends TabPagerAdapter {
   /**
    * The text color fields hold color resource IDs, resolved through ContextCompat.getColor on
    * every selection change. The background fields hold drawable resource IDs.
    */
   int normalTextColor;
   int selectedTextColor;
   int normalBackground;
   int selectedBackground;
   /**
    * These four values are applied as margins around the title text, not as padding. When all four
    * are zero, the text keeps the layout params from the inflated layout.
    */
   int paddingLeft;
   int paddingRight;
   int paddingTop;
   int paddingBottom;

    public void setNormalStyle(int normalTextColor,int normalBackground) {
        this.normalTextColor = normalTextColor;
        this.normalBackground = normalBackground;
    }

    public void setSelectedStyle(int selectedTextColor,int selectedBackground) {
        this.selectedTextColor = selectedTextColor;
        this.selectedBackground = selectedBackground;
    }

    public void setPadding(int paddingLeft,int paddingTop,int paddingRight,int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }


    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_study_indicator);
        final TextView titleText = commonPagerTitleView.findViewById(R.id.home_indicator_text);
        // The params are replaced only when at least one value is nonzero. For example,
        // setPadding(8,0,8,0) gives a wrap-content text that is 30dp tall (converted by
        // Utils.dip2px) with 8 pixel margins on the left and right.
        if(paddingLeft!=0||paddingRight!=0||paddingTop!=0||paddingBottom!=0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dip2px(context, 30.0F));
            params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
            titleText.setLayoutParams(params);

        }
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // The selected and deselected callbacks each set both the color and the
                // background, so a title always shows exactly one complete style.
                titleText.setTextColor(ContextCompat.getColor(context,selectedTextColor));
                titleText.setBackgroundResource(selectedBackground);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(ContextCompat.getColor(context,normalTextColor));
                titleText.setBackgroundResource(normalBackground);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }
        });
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the getTitleView parameter captured by this listener, so each title
                // jumps to its own page.
                viewPager.setCurrentItem(index);
            }
        });
        titleText.setText(titles.get(index));
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator view is supplied, so selection is visible only through the title colors and
        // backgrounds.
        return null;
    }
}
