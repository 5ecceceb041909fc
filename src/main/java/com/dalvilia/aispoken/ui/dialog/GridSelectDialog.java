/*
 * Bottom sheet that shows a title and a grid of options parsed from a comma-separated string, and
 * reports the tapped option as text. setName, setItemsText and setListener must run before the
 * first show, since onCreate splits itemsText and a grid tap calls the listener. Tapping an option
 * marks it selected in the adapter, passes its text to the listener and dismisses. The close image
 * only dismisses.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.TextListener;
import com.dalvilia.aispoken.ui.adapter.TableAdapter;

public class GridSelectDialog extends Dialog implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.BOTTOM);

        closeImage = findViewById(R.id.m_close_iv);
        nameText = findViewById(R.id.m_name_tv);
        tableGrid = findViewById(R.id.m_table_gv);
        // split(",") keeps inner empty pieces but drops trailing ones, e.g. "A,,B," gives [A, "",
        // B]. Spaces are not trimmed, so "A, B" gives "A" and " B".
        items = itemsText.split(",");

        nameText.setText(name);

        adapter = new TableAdapter(context);
        adapter.setItems(this.items);
        tableGrid.setAdapter(adapter);
        tableGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws only when the selection changes. position indexes both the adapter and
                // items, which hold the same array.
                if (adapter.selectedPosition != position){
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                }
                // The listener receives the option's text, not its position.
                listener.onSingle(items[position]);
                dismiss();
            }
        });

        closeImage.setOnClickListener(this);

    }

    public void setItemsText(String itemsText) {
        this.itemsText = itemsText;
    }

    public void setListener(TextListener callback) {
        this.listener = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_close_iv:
                this.dismiss();
                break;
        }
    }

    public GridSelectDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    String name;
    String itemsText;
    Context context;

    ImageView closeImage;
    GridView tableGrid;
    TableAdapter adapter;
    TextView nameText;
    String[] items;
    TextListener listener;

    public void setName(String name) {
        this.name = name;
    }
}
