package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Bills;
import com.dalvilia.aispoken.ui.activity.mine.FeedBackTypeActivity;

import java.util.List;

/**
 * ListView adapter for purchase records, in the subscription row layout: title and price, time,
 * kind of purchase and a feedback link.
 */
public class BillAdapter extends BaseAdapter {
    private Context context;
    private List<Bills> bills;

    public BillAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list; the caller notifies the change.
     */
    public void setData(List<Bills> bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_subscribe, parent, false);
            holder = new BillViewHolder();
            holder.descText = convertView.findViewById(R.id.desc);
            holder.tradeText = convertView.findViewById(R.id.trade);
            holder.typeText = convertView.findViewById(R.id.type_tv);
            holder.feedText = convertView.findViewById(R.id.feed_tv);
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        Bills bill = bills.get(position);
        holder.descText.setText(bill.title + "   " + bill.price + "元");
        holder.tradeText.setText(bill.createtime);
        // Types 12, 13 and 14 are subscriptions.
        boolean subscription = "12".equals(bill.type) || "13".equals(bill.type) || "14".equals(bill.type);
        holder.typeText.setText(subscription ? "自动续费" : "单次购买");
        holder.feedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FeedBackTypeActivity.class));
            }
        });
        return convertView;
    }

    static class BillViewHolder {
        TextView descText;
        TextView tradeText;
        TextView typeText;
        TextView feedText;
    }
}
