/*
 * Shows a full-width, centered dialog holding one image, loaded with Glide from the URL that
 * ConfigManager returns, plus a close image that dismisses it. The URL is read when onCreate runs.
 * The views must be found before the load, because the Glide request targets picImage.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.ConfigManager;

/**
 * 权益弹窗
 */

public class EquityDialog extends Dialog implements View.OnClickListener{

    ImageView picImage;
    ImageView closeImage;


    public EquityDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }


    /**
     * Target.SIZE_ORIGINAL asks Glide to decode the image at its source size rather than at the
     * view's measured size.
     */
    private void loadEquityPic(){
        // 下载图片
        String url = ConfigManager.getInstance().getEquityPicUrl();
        Glide.with(picImage)
                .load(url)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .into(picImage);
    }

    private void initViews(){
        picImage = findViewById(R.id.show_equity_pic);
        closeImage = findViewById(R.id.dialog_equity_close);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equity);

        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // Order matters: initViews assigns picImage, which loadEquityPic passes to both Glide.with
        // and into.
        initViews();
        loadEquityPic();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_equity_close:
                this.dismiss();
                break;
        }
    }
}
