package com.fenvero.common.callback;

/**
 * Reports the position of the item or button chosen.
 */
public interface OnItemClickListener {

    void onItemsClick(int position);
}
