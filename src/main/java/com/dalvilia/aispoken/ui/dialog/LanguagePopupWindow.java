/*
 * Shows a full-screen popup holding a five-row wheel of languages taken from the camera language
 * list kept by LanguageDataManager. While the wheel moves, each change records the centred item's
 * text and index and restyles the visible rows so the centred one is larger and in the theme
 * colour. When scrolling stops, the rows are restyled again and the matching TranslateParams goes
 * to the selection listener. The confirm image only dismisses the popup, so a caller learns the
 * choice only through the listener.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.TranslateParams;
import com.dalvilia.aispoken.api.listener.TabChangeListener;
import com.dalvilia.aispoken.manager.config.CoinConstants;
import com.dalvilia.aispoken.manager.LanguageDataManager;
import com.dalvilia.aispoken.widget.wheelview.WheelChangedListener;
import com.dalvilia.aispoken.widget.wheelview.WheelScrollListener;
import com.dalvilia.aispoken.widget.wheelview.WheelView;
import com.dalvilia.aispoken.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class LanguagePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private WheelView wheelView;
    LanguageWheelAdapter adapter;
    private ImageView sureImage;
    /**
     * Text sizes for the centred row and for all other rows, passed to TextView.setTextSize, which
     * reads a plain number as scaled pixels.
     */
    private int selectedTextSize = 18;
    private int normalTextSize = 13;
    String selectedLanguage;
    TabChangeListener selectionListener;
    int selectedIndex;
    List<TranslateParams> languages;

    public LanguagePopupWindow(Context context) {
        super(context);
        this.context=context;
        View contentView = View.inflate(context, R.layout.dialog_choice_lans, null);
        sureImage=contentView.findViewById(R.id.m_sure_iv);
        wheelView=contentView.findViewById(R.id.lans_wv);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        sureImage.setOnClickListener(this);
        // The same list object is handed to the adapter and indexed in the scroll callback, so
        // adapter positions and wheel positions point at the same entries.
        languages = LanguageDataManager.getInstance().getCameraLanguage(CoinConstants.CAMERA_LANGUAGE_VERSION).data_list.items;
        // Transparent is passed for all three shadow colours, so the wheel adds no tint over its
        // rows.
        wheelView.setShadowColor(ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent));
        adapter=new LanguageWheelAdapter(context, languages, 0, selectedTextSize, normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        // Starts centred on index 3, the fourth language, and animates to it.
        wheelView.setCurrentItem(3, true);
        wheelView.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The text is read at the wheel's current item rather than from newValue, so it
                // matches what the scroll callback later reads.
                String currentText= (String) adapter.getItemText(wheel.getCurrentItem());
                selectedLanguage=currentText;
                // Restyling on every change makes the highlight follow the centre while the wheel
                // is still moving, not only when it stops.
                updateTextStyles(currentText, adapter);
                selectedIndex = wheel.getCurrentItem();
            }
        });

        wheelView.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText= (String) adapter.getItemText(wheel.getCurrentItem());
                updateTextStyles(currentText, adapter);
                if(selectionListener!=null){
                    // The first three arguments are fixed as 0, false and false; only the
                    // TranslateParams at the stopped position differs between calls.
                    selectionListener.onTabChanged(0,false,false, languages.get(wheel.getCurrentItem()));
                }
            }
        });
    }

    public void setSelectionListener(TabChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.m_sure_iv){
            dismiss();
        }
    }
    /**
     * Rows are matched by text, not by position, so if two languages share a name both rows get
     * the selected style. Every view from getItemViews is cast to TextView, so the item layout
     * must supply TextViews there. Example: with "English" centred, that row gets size 18 and
     * theme_color, every other row size 13 and white.
     */
    public void updateTextStyles(String itemCurrentText, LanguageWheelAdapter adapter) {
        ArrayList<View> itemViews = adapter.getItemViews();
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {
            TextView txt = (TextView) itemViews.get(i);
            if(itemCurrentText.equals(txt.getText().toString())){
                txt.setTextSize(selectedTextSize);
                txt.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            }else{
                txt.setTextSize(normalTextSize);
                txt.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * Wheel adapter backed by the TranslateParams list; it inflates item_birth_year rows and puts
     * each language's text into the view with id tempValue.
     */
    private class LanguageWheelAdapter extends AbstractWheelTextAdapter {

        List<TranslateParams> items;

        protected LanguageWheelAdapter(Context context, List<TranslateParams> items, int current, int currentId, int otherId) {
            super(context, R.layout.item_birth_year, 0, current, currentId, otherId);
            this.items=items;
            setItemTextResource(R.id.tempValue);
        }
        @Override
        public int getItemsCount() {
            return items.size();
        }
        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            View v = super.getView(index, cachedView, parent);
            return v;
        }

        @Override
        protected CharSequence getItemText(int index) {
            if(items.size()>0){
                return  ""+items.get(index).text;
            }else{
                return "";
            }
        }
    }
}
