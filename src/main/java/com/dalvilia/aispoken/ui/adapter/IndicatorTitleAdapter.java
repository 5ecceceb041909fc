/*
 * Builds a custom tab title for each page index of a MagicIndicator navigator, inflating a layout
 * that holds a text and an image. On selection the image shows and the text becomes 18 and bold;
 * on deselection the image is hidden and the text becomes 16 and normal, with the same color in
 * both states. Clicking a title moves the inherited viewPager to that index, and the text comes
 * from the inherited titles list at that index.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class IndicatorTitleAdapter extends TabPagerAdapter {
    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.layout_indicator);
        TextView textView = titleView.findViewById(R.id.home_indicator_text);
        ImageView imageView = titleView.findViewById(R.id.home_indicator_ima);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
                textView.setTextSize(18);
                // toString drops any spans already present, so the new string carries only the
                // BOLD span, which covers the full length of the title.
                SpannableString spannableString = new SpannableString(textView.getText().toString());
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, spannableString.length(), 0);
                textView.setText(spannableString);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
                textView.setTextSize(16);
                SpannableString spannableString = new SpannableString(textView.getText().toString());
                // Rebuilding from toString discards the BOLD span added on selection before the
                // NORMAL span is applied.
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(styleSpan, 0, spannableString.length(), 0);
                textView.setText(spannableString);
            }

            // Swipe progress is ignored; styling changes only in the selected and deselected
            // callbacks.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index here is getTitleView's parameter captured by the listener, not the index
                // argument of the pager callbacks.
                viewPager.setCurrentItem(index);
            }
        });
        // The text is set after the listeners are attached, and the selection callbacks restyle
        // whatever text is present at that time.
        textView.setText(titles.get(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returns no indicator object; the image inside each title view is what marks the selected
        // tab.
        return null;
    }
}
