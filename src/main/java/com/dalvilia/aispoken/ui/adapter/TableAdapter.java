/*
 * Lists string items as single-select tags: the row whose position equals the public
 * selectedPosition gets a blue background with white text, and every other row a white-gray
 * background with title-colored text. Callers change selectedPosition directly and then refresh;
 * the default of -1 matches no position, so no row starts selected.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;

public class TableAdapter extends BaseAdapter {

    Context context;
    public int selectedPosition = -1;
    String items[];

    public TableAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null items array counts as empty.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableViewHolder holder = null;
        // New rows get a holder stored as their tag; recycled rows reuse it.
        if (convertView == null) {
            holder = new TableViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table, null);
            holder.nameView = convertView.findViewById(R.id.m_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (TableViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text color, because a recycled row may still
        // carry the other style from its earlier position.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.drawable.rect_blue_light_10);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.rect_white_gray_10);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        }
        holder.nameView.setText(items[position]);
        return convertView;
    }

    private static class TableViewHolder {
        TextView nameView;
    }
}
