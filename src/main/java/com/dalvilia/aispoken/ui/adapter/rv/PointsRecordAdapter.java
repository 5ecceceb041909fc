/*
 * Displays points history records and formats each quantity's sign according to a filter type set
 * by the caller. convert shows empty text where the description or time is null, then picks one of
 * three quantity formats.
 */
package com.dalvilia.aispoken.ui.adapter.rv;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.PointsInfo;

public class PointsRecordAdapter extends BaseQuickAdapter<PointsInfo.Records, PointsRecordAdapter.PointsViewHolder> {
    /**
     * Stays null until setFilterType is called; a null or unknown value makes convert show the raw
     * number.
     */
    private String filterType;

    public PointsRecordAdapter() {
        super(R.layout.item_point_records);
    }


    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    @Override
    protected void convert(@NonNull PointsViewHolder holder, PointsInfo.Records item) {
        if (item != null) {
            holder.titleText.setText(item.getDesc() != null ? item.getDesc() : "");
            holder.timeText.setText(item.getTimeStr() != null ? item.getTimeStr() : "");
            if (TextUtils.equals(getFilterType(), "add")) {
                // With the add filter, positive values gain a plus sign (5 shows as +5), while
                // zero and negatives show as stored.
                if (item.getQuantity() > 0) {
                    holder.quantityText.setText("+" + item.getQuantity());
                } else {
                    holder.quantityText.setText(String.valueOf(item.getQuantity()));
                }
            } else if (TextUtils.equals(getFilterType(), "expend")) {
                // With the expend filter, the sign is forced negative whatever is stored, so both
                // 5 and -5 show as -5.
                holder.quantityText.setText("-" + Math.abs(item.getQuantity()));
            } else {
                holder.quantityText.setText(String.valueOf(item.getQuantity()));
            }
        }
    }

    public String getFilterType() {
        return filterType;
    }

    static class PointsViewHolder extends BaseViewHolder {
        private final TextView titleText;
        private final TextView timeText;
        private final TextView quantityText;

        public PointsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = findView(R.id.m_title_tv);
            timeText = findView(R.id.m_time_tv);
            quantityText = findView(R.id.m_quantity_tv);
        }
    }
}
