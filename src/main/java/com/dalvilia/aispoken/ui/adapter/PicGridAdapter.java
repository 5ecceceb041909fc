/*
 * Shows a grid of pictures loaded through GlideLoader from the strings in pictures, each cell with
 * a close icon. Tapping the close icon reports the cell's position to the listener set by
 * setClickListener; the adapter does not change the list itself. getView casts the constructor's
 * context to Activity, so the adapter must be built with an Activity.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.List;

public class PicGridAdapter extends BaseAdapter {

    Context context;
    OnItemClickListener clickListener;
    List<String> pictures;
    int selectedIndex, columnCount;

    public PicGridAdapter(Context context) {
        this.context = context;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cell is requested before setPictures.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic, null);
            holder = new PicViewHolder();
            holder.picView = convertView.findViewById(R.id.m_pic_iv);
            holder.closeView = convertView.findViewById(R.id.m_close_iv);
            convertView.setTag(holder);
        }else {
            holder = (PicViewHolder) convertView.getTag();
        }
        // The close icon is made visible on every bind, so every cell shows it.
        holder.closeView.setVisibility(View.VISIBLE);
        // The cast throws ClassCastException if the context is not an Activity.
        GlideLoader.init((Activity)context).applyDefault().load(pictures.get(position)).into(holder.picView);
        // The listener is replaced on each bind so a recycled cell reports its current position;
        // clickListener must be set before any close tap.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemsClick(position);
            }
        });
        return convertView;
    }

    static class PicViewHolder {
        ImageView picView, closeView;
    }
}
