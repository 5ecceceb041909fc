/*
 * Shows a full-width help dialog whose only action is the confirm text, which dismisses it.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.R;

/**
 * 帮助弹窗
 *
 */

public class HelpDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView sureText;

    public HelpDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_sure_tv:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog takes the full window width with its height following the content. onClick
        // dismisses only for the m_sure_tv id, the one view given this listener.
        setContentView(R.layout.dialog_help);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        sureText = findViewById(R.id.m_sure_tv);

        sureText.setOnClickListener(this);
    }
}
