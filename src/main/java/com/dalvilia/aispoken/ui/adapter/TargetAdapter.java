/*
 * Shows an array of strings as list rows, each with a label and an icon. A mode of 1 restyles rows
 * with a different icon, text colour and 16sp text; any other mode, including the default 0, keeps
 * the layout's own look.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;

public class TargetAdapter extends BaseAdapter {
    Context context;
    String[] items;
    int mode;

    public TargetAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        // Requires items to be set; getCount returns 0 while it is null, so the list does not ask
        // for items before.
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TargetViewHolder holder;
        // A new row is inflated only when no recycled view is passed; its holder goes into the tag
        // for reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_target, null);
            holder = new TargetViewHolder();
            holder.label = view.findViewById(R.id.m_target_tv);
            holder.icon = view.findViewById(R.id.m_target_iv);
            view.setTag(holder);
        } else {
            holder = (TargetViewHolder) view.getTag();
        }
        // setTextSize with a plain number uses scaled pixels, so 16 here means 16sp.
        if (mode == 1) {
            holder.icon.setImageResource(R.drawable.circle_purse);
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.label.setTextSize(16);
        }
        holder.label.setText(items[i]);
        return view;
    }

    /**
     * Only stores the value; rows pick it up the next time getView draws them.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    static class TargetViewHolder {
        TextView label;
        ImageView icon;
    }
}
