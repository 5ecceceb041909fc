/*
 * Fills a ListView with subscription records. Each row shows a record's title with its fee, its
 * deduct time and a status label, plus a feedback link that opens FeedBackTypeActivity. Rows are
 * reused through a holder kept in the view's tag. setItems only stores the list, so the caller
 * must call notifyDataSetChanged after it.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.ui.activity.mine.FeedBackTypeActivity;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
    Context context;
    public List<Data> items;

    public SubscribeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Data> items) {
        this.items = items;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can ask before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No null or range guard; the ListView only asks for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeViewHolder holder;
        // Only a new row is inflated and has its holder built; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_subscribe, null);
            holder = new SubscribeViewHolder();
            holder.descText = convertView.findViewById(R.id.desc);
            holder.tradeText = convertView.findViewById(R.id.trade);
            holder.typeText = convertView.findViewById(R.id.type_tv);
            holder.feedText = convertView.findViewById(R.id.feed_tv);
            convertView.setTag(holder);
        } else {
            holder = (SubscribeViewHolder) convertView.getTag();
        }
        // Title and fee are joined with three spaces, and the fee carries the yuan unit; for
        // example "Monthly" and "30" give "Monthly   30元".
        holder.descText.setText(items.get(position).title + "   " + items.get(position).fee + "元");
        holder.tradeText.setText(items.get(position).deducttime);
        // status must be non-null; "1" shows the active label and any other value shows the
        // expired label.
        if (items.get(position).status.equals("1")) {
            holder.typeText.setText("订阅中");
        } else {
            holder.typeText.setText("已失效");
        }
        // Reattached on every bind; the target activity is the same for every row and does not
        // depend on position.
        holder.feedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackTypeActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class SubscribeViewHolder {
        TextView descText;
        TextView tradeText;
        TextView extraText1;
        TextView typeText;
        TextView extraText2;
        TextView feedText;
    }


}
