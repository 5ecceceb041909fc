/*
 * Lists saved history records: initView reads every record from the history DAO, gives the list to
 * HistoryAdapter, and opens RecordDetailActivity with a record's id when its row is tapped. The
 * back icon closes the screen.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityHistoryRecordBinding;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.network.bean.HistoryRecords;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.HistoryAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.List;

/**
 * <p>@Description:历史记录列表页面</p>
 */
public class HistoryRecordAcitivity extends BaseActivity<ActivityHistoryRecordBinding> {
    HistoryAdapter adapter;
    /**
     * The same list is given to the adapter, so a row position matches an index here.
     */
    List<HistoryRecords> records;

    @Override
    protected void initView() {
        binding.commonTitle.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.commonTitle.statusBar);
        binding.commonTitle.titleTv.setText("历史记录");
        binding.commonTitle.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Read once while the view is set up, on the calling thread.
        records=AppDatabase.getHistoryDao().getAll();
        adapter = new HistoryAdapter(this);
        adapter.setRecords(records);
        binding.recordLv.setAdapter(adapter);
        binding.recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(HistoryRecordAcitivity.this, RecordDetailActivity.class);
                // Only the record's id is passed; the detail screen works from that id.
                intent.putExtra("recordId", records.get(i).recordID);
                startActivity(intent);
            }
        });

        binding.commonTitle.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityHistoryRecordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

}
