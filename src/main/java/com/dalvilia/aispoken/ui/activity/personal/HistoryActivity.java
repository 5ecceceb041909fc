/*
 * Shows the PersonalInfo records stored under the key from the launching intent's "key" extra in a
 * list view through PersonalAdapter, with a back button that closes the screen.
 */
package com.dalvilia.aispoken.ui.activity.personal;

import android.view.View;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityHistoryBinding;
import com.dalvilia.aispoken.network.bean.PersonalInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PersonalAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.List;

public class HistoryActivity extends BaseActivity<ActivityHistoryBinding> implements View.OnClickListener {


    PersonalAdapter adapter;
    String key;


    @Override
    protected void initView() {

        Utils.setStatusBar(this,binding.commonTitle.statusBar);

        binding.commonTitle.titleTv.setText(getString(R.string.个人信息收集清单));
        key = getIntent().getStringExtra("key");
        // A key with nothing stored yields an empty list rather than null, so the screen then
        // shows no rows.
        List<PersonalInfo> infos = PersonalInfoStore.getInstance().getInfoList(key);
        adapter = new PersonalAdapter(this);
        adapter.setItems(infos);
        binding.historyLv.setAdapter(adapter);
        binding.commonTitle.backIv.setOnClickListener(this);

    }


    @Override
    protected View getLayoutView() {
        binding = ActivityHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
