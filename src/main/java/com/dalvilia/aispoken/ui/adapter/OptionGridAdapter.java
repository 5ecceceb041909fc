/*
 * Fills a grid with icon-and-label cells, pairing images[i] with texts[i]. The cell count comes
 * from images alone, so texts must be set and hold at least as many entries as images before the
 * grid draws, or getView fails on a missing label.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilia.aispoken.R;

public class OptionGridAdapter extends BaseAdapter {

    Context context;
    int selectedIndex, images[];
    String texts[];

    public OptionGridAdapter(Context context) {
        this.context = context;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null images array counts as empty, whatever texts holds.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at the position, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;
        // New cells get a holder stored as their tag; recycled cells reuse it, so findViewById
        // runs once per cell.
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_option2, null);
            holder.iconView = convertView.findViewById(R.id.m_pic_iv);
            holder.textView = convertView.findViewById(R.id.m_infos_tv);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        // images holds drawable resource ids, passed straight to setImageResource.
        holder.iconView.setImageResource(images[position]);
        holder.textView.setText(texts[position]);
        return convertView;
    }

    static class OptionViewHolder {
        ImageView iconView;
        TextView textView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
