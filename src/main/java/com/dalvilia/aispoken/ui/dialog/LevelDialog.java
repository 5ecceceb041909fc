/*
 * Shows a full-width list of levels anchored to the bottom of the screen, with one entry marked as
 * selected and a close image. The levels and the starting index are read only in onCreate, so
 * setLevels and setSelectedLevel must be called before the dialog is first shown. Picking a
 * different row moves the mark, reports the position to the item click listener and closes the
 * dialog.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.ui.adapter.LevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class LevelDialog extends Dialog implements View.OnClickListener {

    ImageView closeImage;
    ListView levelList;
    List<Datas> levels = new ArrayList<>();
    LevelAdapter levelAdapter;
    /**
     * Index marked selected when the list is first built; later picks are tracked by the adapter,
     * not in this field.
     */
    int selectedLevel;
    Context context;
    OnItemClickListener itemClickListener;

    public LevelDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context=context;
    }

    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.m_close_iv)
            dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        closeImage=findViewById(R.id.m_close_iv);
        levelList=findViewById(R.id.m_level_lv);
        closeImage.setOnClickListener(this);
        levelAdapter=new LevelAdapter(context);
        // The adapter gets the list held at creation time; a later setLevels call replaces only
        // this field, not the adapter's list.
        levelAdapter.setLevels(levels);
        levelAdapter.setSelectedIndex(selectedLevel);
        levelList.setAdapter(levelAdapter);
        levelList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Do nothing if the level is the same
                if(levelAdapter.getSelectedIndex()!=position){
                    levelAdapter.setSelectedIndex(position);
                    levelAdapter.notifyDataSetChanged();
                    // The listener receives the row position, not the Datas item, and is called
                    // without a null check, so it must be set before the user can choose a new
                    // level.
                    itemClickListener.onItemsClick(position);
                    dismiss();
                }
            }
        });
    }

    public void setLevels(List<Datas> levels) {
        this.levels = levels;
    }
}
