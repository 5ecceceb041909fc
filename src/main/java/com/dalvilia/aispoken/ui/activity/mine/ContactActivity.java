/*
 * Shows a static "联系我们" page whose only interaction is the back arrow, which finishes the
 * activity.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.view.View;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityContactBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

public class ContactActivity extends BaseActivity<ActivityContactBinding> implements View.OnClickListener {
    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootBinding.statusBar);
        binding.rootBinding.titleTv.setText("联系我们");
        binding.rootBinding.backIv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityContactBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back arrow is registered as a click source, so any other id is ignored.
        if (id == R.id.m_back_iv) finish();
    }
}
