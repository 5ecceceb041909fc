/*
 * Shows a list of PersonalInfo records. Each row displays the record's time and its content,
 * prefixed by a localized label string. setItems does not notify the list, so callers must refresh
 * the adapter after replacing the data. Row views are recycled through a holder saved in the
 * view's tag.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.PersonalInfo;

import java.util.List;

public class PersonalAdapter extends BaseAdapter {
    List<PersonalInfo> items;
    Context context;

    public PersonalAdapter(Context context) {
        this.context = context;
    }


    public void setItems(List<PersonalInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        HistoryViewHolder viewHolder=null;
        if(v==null){
            v= LayoutInflater.from(context).inflate(R.layout.adapter_history,null);
            viewHolder=new HistoryViewHolder();
            viewHolder.timeText=v.findViewById(R.id.m_time_tv);
            viewHolder.contentText=v.findViewById(R.id.m_content_tv);
            v.setTag(viewHolder);
        }else{
            // A recycled row reuses the holder stored when the row was first inflated, so the row
            // must come from this adapter.
            viewHolder= (HistoryViewHolder) v.getTag();
        }
        viewHolder.timeText.setText(items.get(i).time);
        // The label text and the content are joined directly, with no separator added here.
        viewHolder.contentText.setText(context.getString(R.string.收集内容)+items.get(i).content);
        return v;
    }

    static class HistoryViewHolder{
        TextView timeText;
        TextView contentText;
    }
}
