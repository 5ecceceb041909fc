/*
 * Shows a confirmation dialog with two GradientView buttons: cancel only closes it, while sure
 * runs the SimpleCallback supplied by the caller and then closes it.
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
import com.dalvilia.aispoken.api.listener.SimpleCallback;

public class DeleteSceneDialog  extends Dialog implements View.OnClickListener {
    Context context;
    GradientView cancelView;
    GradientView sureView;

    SimpleCallback callback;

    /**
     * Must be set before the sure button is tapped, because onClick calls the callback directly
     * without checking it.
     */
    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        if(id==R.id.m_cancle_tv){
            dismiss();
        }else if(id==R.id.m_sure_tv){
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            callback.callBack();
            dismiss();
        }
    }

    public DeleteSceneDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_scene);
        // Makes the window as wide as the screen, and its height follows the layout's content.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // These views exist only after setContentView, so the lookups and listener wiring happen
        // here and not in the constructor.
        cancelView = findViewById(R.id.m_cancle_tv);
        sureView = findViewById(R.id.m_sure_tv);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }
}
