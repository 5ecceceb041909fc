/*
 * Backs a list of levels built from Datas items, with one row marked as selected. Each row shows
 * the item's dictValue and dictName with an icon picked by its position, and the row at
 * selectedIndex gets a highlight background. setLevels and setSelectedIndex only store values; the
 * list shows them when getView next runs.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Datas;

import java.util.List;

public class LevelAdapter extends BaseAdapter {
    Context context;
    List<Datas> levels;
    /**
     * Starts at 0, so the first row is highlighted until another selection is set.
     */
    int selectedIndex;

    public LevelAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return levels == null ? 0 : levels.size();
    }

    @Override
    public Object getItem(int i) {
        // Requires levels to be set; getCount returns 0 until then, so the list does not ask for
        // items before.
        return levels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LevelViewHolder holder;
        // Inflated only when no recycled view is offered; the holder stored in the tag spares
        // later findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_level, null);
            holder = new LevelViewHolder();
            holder.layout = view.findViewById(R.id.layout);
            holder.levelIcon = view.findViewById(R.id.m_level_iv);
            holder.levelText = view.findViewById(R.id.m_level_tv);
            holder.descText = view.findViewById(R.id.m_desc_tv);
            view.setTag(holder);
        } else {
            holder = (LevelViewHolder) view.getTag();
        }
        if (selectedIndex == i) {
            holder.layout.setBackgroundResource(R.mipmap.bg_level_selected);
        }else{
            // Resource 0 clears a highlight left on a recycled row.
            holder.layout.setBackgroundResource(0);
        }
        holder.levelText.setText(levels.get(i).dictValue);
        holder.descText.setText(levels.get(i).dictName);
        // Icons go by position, not by item data, and only positions 0 to 3 get one.
        if (i == 0) {
            holder.levelIcon.setImageResource(R.mipmap.icon_level_00);
        } else if (i == 1) {
            holder.levelIcon.setImageResource(R.mipmap.icon_level_01);
        } else if (i == 2) {
            holder.levelIcon.setImageResource(R.mipmap.icon_level_02);
        } else if (i == 3) {
            holder.levelIcon.setImageResource(R.mipmap.icon_level_03);
        }
        return view;
    }

    public void setLevels(List<Datas> levels) {
        this.levels = levels;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private static class LevelViewHolder {
        ImageView levelIcon;
        TextView levelText, descText;
        LinearLayout layout;
    }
}
