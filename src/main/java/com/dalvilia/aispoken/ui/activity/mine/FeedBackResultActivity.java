/*
 * Shows a plain result screen: the shared title bar gets the complaint title, and its back arrow
 * just closes the activity.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.view.View;

import com.dalvilia.aispoken.binding.FeedbackResultBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

public class FeedBackResultActivity extends BaseActivity<FeedbackResultBinding>{

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.commonBar.statusBar);

        binding.commonBar.titleTv.setText("我要投诉");
        binding.commonBar.backIv.setOnClickListener(v -> {
            onBackClick(v);
        });

    }

    @Override
    protected View getLayoutView() {

        // Stores the inflated binding in the inherited field that initView reads, so this has to
        // run before initView.
        binding = FeedbackResultBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

}
