/*
 * Supplies rows for an AdapterView list. Each row shows an icon, a name and a tip, taken from
 * three parallel arrays at the same index. Only the icons array sets the row count, so names and
 * tips must be at least as long as icons. Row views are recycled through a holder stored in the
 * view's tag.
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

public class OptionAdapter extends BaseAdapter {
    String[] names;
    int[] icons;
    String[] tips;
    int selectedPosition;
    Context context;

    public OptionAdapter(Context context) {
        this.context = context;
    }

    public void setTips(String[] tips) {
        this.tips = tips;
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null icons array means an empty list, even when names or tips are set.
        return icons == null ? 0 : icons.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the row's drawable resource ID, boxed as an Integer, not its name.
        return icons[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        OptionViewHolder viewHolder=null;
        // A new row is inflated and its three child views are looked up once. A recycled row
        // reuses the holder from its tag and skips the lookups.
        if(v==null){
            v= LayoutInflater.from(context).inflate(R.layout.adapter_option,null);
            viewHolder=new OptionViewHolder();
            viewHolder.iconView=v.findViewById(R.id.m_pic_iv);
            viewHolder.nameText=v.findViewById(R.id.m_name_tv);
            viewHolder.tipText=v.findViewById(R.id.m_tip_tv);
            v.setTag(viewHolder);
        }else{
            viewHolder= (OptionViewHolder) v.getTag();
        }
        // All three arrays are indexed with the same i, so a shorter names or tips array throws
        // here.
        viewHolder.iconView.setImageResource(icons[i]);
        viewHolder.nameText.setText(names[i]);
        viewHolder.tipText.setText(tips[i]);
        return v;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    static class OptionViewHolder{
        ImageView iconView;
        TextView nameText;
        TextView tipText;
    }
}
