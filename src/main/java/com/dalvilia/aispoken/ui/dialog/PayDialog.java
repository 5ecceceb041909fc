/*
 * Bottom sheet for choosing how to pay. The wx row reports 1 and the alipay row reports 2 to the
 * callback, then the dialog dismisses; cancel only dismisses. The constructor's type, together
 * with ConfigManager's flag, decides whether the wx row shows. The callback must be set before a
 * row is tapped.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.ConfigManager;

public class PayDialog extends Dialog implements View.OnClickListener{
    // 0开通，1续费
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.BOTTOM);

        wxLayout = findViewById(R.id.m_wx_ll);
        alipayLayout = findViewById(R.id.m_alipay_ll);
        cancelText = findViewById(R.id.m_cancle_tv);

        // The wx row shows only when the config allows it and type is not "1". E.g. type "0" with
        // the flag on shows both rows, while type "1" shows only alipay. type must be non-null
        // when the flag is on.
        if (ConfigManager.getInstance().isShowWechatPay()){
            if (type.equals("1")) wxLayout.setVisibility(View.GONE);
            else wxLayout.setVisibility(View.VISIBLE);
        }else {
            wxLayout.setVisibility(View.GONE);
        }
        // Listeners are attached even to a hidden row; a GONE view receives no taps.
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    OnItemClickListener callback;

    public void setCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

    // 0开通 1续费
    public PayDialog(@NonNull Context context, String type) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.type = type;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_wx_ll:
                // Runs the callback before dismiss, so it fires while the dialog is still showing.
                callback.onItemsClick(1);
                this.dismiss();
                break;
            case R.id.m_alipay_ll:
                callback.onItemsClick(2);
                this.dismiss();
                break;
            case R.id.m_cancle_tv:
                this.dismiss();
                break;
        }
    }

    int mode;
    LinearLayout wxLayout;
    LinearLayout alipayLayout;
    TextView cancelText;
    Context context;
}
