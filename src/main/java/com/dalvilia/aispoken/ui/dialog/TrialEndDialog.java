/*
 * Shows a full-width dialog that back presses and outside taps cannot close, so the user leaves
 * only through its close image or activate text. Close first notifies the optional DismissListener
 * and activate first runs the optional activate callback; each then dismisses. Both click
 * listeners are attached in onCreate.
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

public class TrialEndDialog extends Dialog implements View.OnClickListener {
    private ImageView closeImage;
    private TextView activateText;

    private DismissListener dismissListener;

    private Context context;

    SimpleCallback activateCallback;

    public TrialEndDialog(@NonNull Context context) {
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
            // The DismissListener fires only for the close image; leaving through activate does
            // not call it.
            if(dismissListener!=null)
                dismissListener.onDismiss();
            dismiss();
        }else if(id== R.id.m_activate_tv){
            if(activateCallback!=null)
                activateCallback.callBack();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trial_ends);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // With both cancel paths turned off, only the two buttons wired below let the user leave.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        closeImage=findViewById(R.id.m_close_iv);
        activateText=findViewById(R.id.m_activate_tv);
        closeImage.setOnClickListener(this);
        activateText.setOnClickListener(this);
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * This listener is separate from the Dialog's own dismiss listener and is called only from the
     * close button, before dismiss.
     */
    public interface DismissListener{
        void onDismiss();
    }
}
