/*
 * Shows one saved history record. initView reads the int extra "recordId", which is 0 when absent,
 * and loads that row through the history DAO. It puts the record's model in the title bar and its
 * result in the text view, then wires the back and copy clicks. Copying reads the text view rather
 * than the record, so it copies whatever the view currently holds.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.graphics.Typeface;
import android.view.View;

import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.RecordDetailBinding;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.manager.ClipboardHelper;
import com.dalvilia.aispoken.network.bean.HistoryRecords;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

public class RecordDetailActivity extends BaseActivity<RecordDetailBinding> implements View.OnClickListener {


    int recordId;

    @Override
    protected void initView() {
        recordId = getIntent().getIntExtra("recordId",0);
        // The DAO returns the row directly, so the lookup runs on the same thread as initView and
        // finishes before any view is filled.
        HistoryRecords records = AppDatabase.getHistoryDao().getById(recordId);

        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this,binding.titleBar.statusBar);

        binding.titleBar.titleTv.setText(records.model);
        binding.titleBar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        binding.inputText.setText(records.result);

        binding.titleBar.backIv.setOnClickListener(this);
        binding.copyText.setOnClickListener(this);

    }

    @Override
    protected View getLayoutView() {
        binding = RecordDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.m_back_iv) {
            finish();
        } if (viewId == R.id.m_copy_tv) {
            String content = binding.inputText.getText().toString();
            // Empty text shows an error instead of copying. Otherwise the copy goes through the
            // clipboard helper's permission check, with this activity as context.
            if (StringUtil.isEmpty(content))
                showError("创作结果为空!");
            else
                ClipboardHelper.getInstance(this).copyWithPermissionCheck(this, content);
        }
    }
}
