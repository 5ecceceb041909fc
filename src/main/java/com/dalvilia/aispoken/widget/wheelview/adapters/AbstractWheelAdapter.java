package com.dalvilia.aispoken.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wheel adapter that inflates one layout per item and puts the item text in its TextView. The
 * item at the highlighted index gets the larger text size. Every text view handed out is kept, so
 * callers can restyle them.
 */
public abstract class AbstractWheelAdapter {
    protected Context context;
    private int itemResource;
    private int itemTextResource;
    private int currentIndex;
    private int maxTextSize;
    private int minTextSize;
    private ArrayList<View> textViews = new ArrayList<>();
    private DataSetObservable observable = new DataSetObservable();

    /**
     * @param itemTextResource id of the TextView inside the item layout; 0 when the layout root is
     *                         the TextView
     */
    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView textView = itemTextResource == 0 ? (TextView) view : view.findViewById(itemTextResource);
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        return view;
    }

    public ArrayList<View> getTestViews() {
        return textViews;
    }

    // 下次取视图时该位置使用大号字体
    public void highlight(int index) {
        currentIndex = index;
    }

    // 数据或文字有变化时让滚轮重新取视图
    public void refresh() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
