/*
 * Full-width notice dialog with a single confirm button that dismisses it. Showing it stores false
 * under isFirstUseChat through SPUtils, whether or not the user then taps confirm.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.utils.SPUtils;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Written in onCreate, which runs when this instance is first shown, not when it is
        // constructed.
        SPUtils.put("isFirstUseChat",false);

        confirmButton = findViewById(R.id.m_sure_tv);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_sure_tv:
                this.dismiss();
                break;
        }
    }

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    GradientView confirmButton;
    Context context;
}
