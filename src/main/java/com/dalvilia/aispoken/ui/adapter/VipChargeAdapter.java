/*
 * Shows VIP purchase plans from ChargeInfo records as selectable cards and forwards taps to an
 * OnItemClickListener. Each card shows the plan title, a price, a per-day price, a struck-through
 * original price on the selected card only, and an optional promotion tag. A firstWeek flag
 * decides whether weekly plans show the first-week price and tag. The flag is read from SPUtils
 * under "firstweek" at construction and by refreshFirstWeek, or is set directly by setFirstWeek.
 * Selection changes go through setSelectedPosition, which rebinds only the old card and the new
 * card.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.ChargeInfo;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.List;

public class VipChargeAdapter extends RecyclerView.Adapter<VipChargeAdapter.VipViewHolder> {
    Context context;
    /**
     * The default is 0, so the first card is highlighted until a selection is set. A value outside
     * 0 to count-1 highlights no card.
     */
    public int selectedPosition;

    List<ChargeInfo> charges;
    boolean firstWeek=true;
    public VipChargeAdapter(Context context) {
        this.context=context;
        // The result is cast to boolean, so the value SPUtils returns for "firstweek" must be a
        // Boolean.
        firstWeek= (boolean) SPUtils.get("firstweek",true);
    }

    /**
     * This does not notify the list. Callers must rebind the cards before they show the updated
     * prices and tags.
     */
    public void refreshFirstWeek() {
        firstWeek= (boolean) SPUtils.get("firstweek",true);
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldPosition=this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Both positions are range-checked before notifying. For example, changing from 2 to -1
        // rebinds only card 2, and changing from 0 to 3 in a two-item list rebinds only card 0.
        if(oldPosition>=0&&oldPosition<getItemCount())
        notifyItemChanged(oldPosition);
        if(this.selectedPosition>=0&&this.selectedPosition<getItemCount())
            notifyItemChanged(this.selectedPosition);
    }

    OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return charges == null ? 0 : charges.size();
    }
    public void setItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setCharges(List<ChargeInfo> charges) {
        // This does not notify the list, so setting charges after the adapter is attached requires
        // a refresh.
        this.charges = charges;
    }

    private void onItemClicked(int position, View view) {
        // The listener must be set before any card is tapped.
        listener.onItemsClick(position);
    }

    @Override
    public void onBindViewHolder(VipChargeAdapter.VipViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Both branches set the same five properties, so a recycled holder never keeps the look
        // from its previous state.
        if (selectedPosition == position) {
            holder.oldPriceText.setVisibility(View.VISIBLE);
            holder.vipFrame.setBackgroundResource(R.drawable.rect_vip_r10);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.discountText.setTextColor(ContextCompat.getColor(context, R.color.c_faf200));

        } else {
            holder.oldPriceText.setVisibility(View.GONE);
            holder.vipFrame.setBackgroundResource(R.drawable.rect_unvip_r10);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.discountText.setTextColor(ContextCompat.getColor(context, R.color.c_ff2c2c));
        }
        holder.timeText.setText(charges.get(position).title);
        // The original price is shown as "原价：" (original price), then orginalprice formatted by
        // Utils.setFormat with the "#.##" pattern, then "元".
        holder.oldPriceText.setText("原价："+Utils.setFormat("#.##",charges.get(position).orginalprice+"")+"元");
        holder.oldPriceText.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //中划线
        holder.oldPriceText.getPaint().setAntiAlias(true);//抗锯齿

        /**
         * 首周优惠：显示只有连续包周展示首周优惠角标对于 firstpromoteprice
         */
        if(charges.get(position).title.contains("终身")){
            // Tag precedence: a title containing "终身" (lifetime) gets "超级优惠" even if the plan is
            // weekly. Otherwise, a productname containing "week" gets "首周优惠" only while firstWeek
            // is true. Every other card hides the tag.
            holder.tagView.setText("超级优惠");
            holder.tagView.setVisibility(View.VISIBLE);
        }else if(firstWeek&&charges.get(position).productname.contains("week")){
            holder.tagView.setText("首周优惠");
            holder.tagView.setVisibility(View.VISIBLE);
        }else{
            holder.tagView.setText("隐藏");
            holder.tagView.setVisibility(View.GONE);
        }

        // The per-day text is written only when duration, productname and realprice are all
        // present.
        if(charges.get(position).duration!=null&&charges.get(position).productname!=null){
            if(!TextUtils.isEmpty(charges.get(position).realprice)){
                if(charges.get(position).productname.contains("life")){
                    holder.discountText.setText("0.01元/天");
                }
                // The per-day price is realprice divided by duration, both parsed as floats. For
                // example, realprice "30" and duration "30" give 1.0 before the "#.##" formatting.
                // Both fields must be numeric text, and a duration of "0" makes the quotient
                // infinite.
                float day=Float.parseFloat(charges.get(position).duration);
                float cha=(Float.parseFloat(charges.get(position).realprice))/day;
                holder.discountText.setText(Utils.setFormat("#.##",cha+"")+"元/天");
            }
        }
       // Weekly plans show firstpromoteprice while firstWeek is true and realprice otherwise, both
       // with the "#.#" pattern. Non-weekly plans show realprice with the "#" pattern.
       if(firstWeek&&charges.get(position).productname.contains("week")){
            holder.priceText.setText("￥"+Utils.setFormat("#.#",charges.get(position).firstpromoteprice));
        }else if(!firstWeek&&charges.get(position).productname.contains("week")){
            holder.priceText.setText("￥"+Utils.setFormat("#.#",charges.get(position).realprice));
        }else{
            holder.priceText.setText("￥"+Utils.setFormat("#",charges.get(position).realprice));
        }
        // The tap goes through onItemClicked with the position bound here.
        holder.vipFrame.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
    }

    @androidx.annotation.NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_vip, parent, false));
    }

    public void setFirstWeek(boolean firstWeek) {
        this.firstWeek = firstWeek;
    }

    static class VipViewHolder extends RecyclerView.ViewHolder{
        FrameLayout vipFrame;
        TextView timeText;
        TextView priceText;
        TextView oldPriceText;
        TextView discountText;
        GradientView tagView;
        public VipViewHolder(@androidx.annotation.NonNull View v) {
            super(v);
            vipFrame = v.findViewById(R.id.m_vip_fl);
            timeText = v.findViewById(R.id.m_time_tv);
            priceText = v.findViewById(R.id.m_price_tv);
            oldPriceText = v.findViewById(R.id.m_old_price_tv);
            tagView=v.findViewById(R.id.m_tag_tv);
            discountText = v.findViewById(R.id.m_discount_tv);
        }
    }
}
