/*
 * Shows a static page titled as the algorithm filing notice. It styles the shared status bar and
 * wires the back arrow so it closes the screen.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.view.View;

import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityPublicityBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

public class PublicityActivity extends BaseActivity<ActivityPublicityBinding> implements View.OnClickListener, MessageCallback {

    @Override
    protected void initView() {
        Utils.setStatusBar(this,binding.includedBinding.statusBar);

        binding.includedBinding.titleTv.setText("算法备案公示");
        binding.includedBinding.backIv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPublicityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow's id is checked; any other click is ignored.
        if (view.getId() == R.id.m_back_iv){
            finish();
        }
    }
}
