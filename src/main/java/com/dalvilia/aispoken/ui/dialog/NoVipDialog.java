/*
 * Shows a full-width dialog with a close image and an activate text: close only dismisses, while
 * activate runs the activate callback and then dismisses. Both click listeners are attached in
 * onCreate, so the buttons respond only once the dialog has been shown.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;

public class NoVipDialog extends Dialog implements View.OnClickListener {
    private ImageView closeImage;
    private TextView activateText;
    private Context context;

    SimpleCallback activateCallback;

    public NoVipDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context=context;
    }

    public void setActivateCallback(SimpleCallback activateCallback) {
        this.activateCallback = activateCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id== R.id.m_close_iv){
            dismiss();
        }else if(id== R.id.m_activate_tv){
            // The callback is called without a null check, so setActivateCallback must be called
            // before the user can tap activate; it runs before dismiss.
            activateCallback.callBack();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_vip);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        closeImage=findViewById(R.id.m_close_iv);
        activateText=findViewById(R.id.m_activate_tv);
        closeImage.setOnClickListener(this);
        activateText.setOnClickListener(this);
    }


}
