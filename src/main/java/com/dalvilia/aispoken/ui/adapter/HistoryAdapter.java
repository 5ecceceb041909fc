/*
 * Lists saved history records, each row showing the record's model, its result, a formatted time
 * and a delete icon. Tapping delete removes the record from the database through the history DAO,
 * then from the in-memory list, then redraws the list. Deleting the row at position 0 also posts a
 * refresh event on the RxBus before the deletion. setRecords only stores the reference, so the
 * caller refreshes after setting a new list.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.network.bean.HistoryRecords;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    Context context;
    List<HistoryRecords> records;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<HistoryRecords> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_record, null);
            holder = new HistoryViewHolder();
            holder.nameView = convertView.findViewById(R.id.m_name_tv);
            holder.contentView = convertView.findViewById(R.id.m_content_tv);
            holder.timeView = convertView.findViewById(R.id.m_time_tv);
            holder.deleteView = convertView.findViewById(R.id.m_delele_iv);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.nameView.setText(records.get(position).model);
        holder.contentView.setText(records.get(position).result);
        // timeStamp is integer-divided by 1000 and passed as a decimal string with the pattern
        // yyyy-MM-dd HH:mm; for example 1700000000123 becomes "1700000000", dropping the
        // remainder.
        holder.timeView.setText(ApiUrls.formatTime((records.get(position).timeStamp / 1000L) + "", "yyyy-MM-dd HH:mm"));
        // A new listener is set on each bind, replacing the one from the row's earlier position,
        // so a recycled row deletes the record it now shows.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first row posts the event, tagged "refresh" and carrying a CouponItem
                // built with "refresh_save_status".
                if (position == 0) {
                    RxBus.get().post("refresh", new CouponItem("refresh_save_status"));
                }
                // The database delete runs before the list removal because records.get(position)
                // must still return this record; notifyDataSetChanged then rebinds all rows with
                // their shifted positions.
                AppDatabase.getHistoryDao().delete(records.get(position));
                records.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class HistoryViewHolder {
        TextView nameView, contentView, timeView;
        ImageView deleteView;
    }
}
