/*
 * Callback pair: a click with its view and position, or a selected position.
 */
package com.dalvilia.aispoken.api.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemSelected(int position);
}
