/*
 * Lists options from TextBean entries, one row each. A row shows a title, an icon loaded through
 * Glide, and either a tip text or an arrow. The tapped row's position is reported to a single
 * OnItemClickListener. Rows are inflated from item_mine_option and bound from the list passed to
 * setItems.
 */
package com.dalvilia.aispoken.ui.adapter.rv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.TextBean;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.List;

public class MineOptionAdapter extends RecyclerView.Adapter<MineOptionAdapter.ItemViewHolder>{

    List<TextBean> items;
    Context context;

    OnItemClickListener listener;
    public MineOptionAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the caller's list by reference and makes no notify call, so the rows change only when
     * the caller notifies the adapter.
     */
    public void setItems(List<TextBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown before setItems is called.
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleView.setText(items.get(position).title);
        GlideLoader.init(context).applyDefault().load(items.get(position).imgId).into(holder.iconView);

        // Both branches set the visibility of both views because holders are recycled. Otherwise a
        // row that once showed a tip could keep it after being rebound to an entry without text.
        if (StringUtil.isEmpty(items.get(position).text)){
            holder.tipView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }else {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.tipView.setText(items.get(position).text);
        }

        // The click handler captures the position passed to this bind, so it reports the position
        // as of this holder's latest bind.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemsClick(position);
            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_option, parent,false));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView tipView;
        private final ImageView arrowView;

        ConstraintLayout contentLayout;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout);
            titleView = itemView.findViewById(R.id.tv);
            iconView = itemView.findViewById(R.id.iv);
            tipView = itemView.findViewById(R.id.tv_tip);
            arrowView = itemView.findViewById(R.id.m_arrow_iv);
        }
    }
}
