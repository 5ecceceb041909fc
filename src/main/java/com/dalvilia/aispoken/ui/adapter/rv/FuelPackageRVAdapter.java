/*
 * Lists purchasable points packages as a single-choice list built on BaseQuickAdapter.
 * selectedPosition starts at 0 and changes through setSelectedPosition, which redraws the newly
 * chosen row and the previously chosen one so that a single row is drawn highlighted. convert
 * compares each item's position with the selection to pick the background and text colours. It
 * then writes the quantity and price, and shows a tag for one specific product name.
 */
package com.dalvilia.aispoken.ui.adapter.rv;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.ChargeInfo;

public class FuelPackageRVAdapter extends BaseQuickAdapter<ChargeInfo, FuelPackageRVAdapter.ViewHolder> {
    /**
     * Index of the highlighted row; the first package is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public FuelPackageRVAdapter() {
        super(R.layout.item_fuel_package);
    }

    public void setSelectedPosition(int position) {
        if (position >= 0 && position <= getItemCount()) {
            int lastPosition = selectedPosition;
            // Choosing the row that is already selected changes nothing and triggers no redraw.
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyItemChanged(position);
                if (lastPosition >= 0 || lastPosition < getItemCount()) {
                    // Example: moving the selection from 0 to 2 redraws row 2 as selected and row
                    // 0 as unselected.
                    notifyItemChanged(lastPosition);
                }
            }

        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(@NonNull ViewHolder helper, ChargeInfo item) {
        // getItemPosition locates the item in the data list, so the highlight follows the item's
        // index in that list.
        boolean isSelected = getItemPosition(item) == selectedPosition;
        if (isSelected) {
            helper.pointView.setBackgroundResource(R.drawable.rect_vip_r10);
            helper.titleText.setTextColor(getContext().getResources().getColor(R.color.white));
            helper.priceText.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            helper.pointView.setBackgroundResource(R.drawable.rect_unvip_r10);
            helper.titleText.setTextColor(getContext().getResources().getColor(R.color.title_color));
            helper.priceText.setTextColor(getContext().getResources().getColor(R.color.title_color));
        }
        // The title is the sell quantity followed by a fixed suffix, and the price is prefixed
        // with the yuan sign.
        helper.titleText.setText(item.sellquantity + "积分");
        helper.priceText.setText(String.format("¥%s", item.realprice));
        // Only the product whose name is exactly oil.senior shows the tag view.
        if ("oil.senior".equals(item.productname)) {
            helper.tagView.setVisibility(View.VISIBLE);
        } else {
            helper.tagView.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class ViewHolder extends BaseViewHolder {
        final FrameLayout pointView;
        final TextView titleText;
        final TextView priceText;
        final GradientView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.m_point_fl);
            titleText = itemView.findViewById(R.id.m_title_tv);
            priceText = itemView.findViewById(R.id.m_price_tv);
            tagView = itemView.findViewById(R.id.m_tag_tv);
        }
    }
}
