/*
 * Shows a loading dialog whose image spins while it is up. Text set before creation is kept in the
 * field and applied in onCreate; text set afterwards goes to the bound view at once. showDialog
 * shows the dialog and then starts the spin, and hideDialog stops the spin before dismissing.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.DialogLoadingBinding;

/**
 * Small loading dialog: a turning image above a line of text.
 */
public class LoadingDialog extends Dialog {
    /**
     * Null until onCreate runs, so setText and hideDialog check it first.
     */
    private DialogLoadingBinding binding;
    private String text;

    public LoadingDialog(Context context) {
        this(context, "");
    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.DialogStyle);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.txtInfo.setText(text);
    }

    /**
     * May be called before or while the dialog shows.
     */
    public void setText(String text) {
        this.text = text;
        if (binding != null) {
            binding.txtInfo.setText(text);
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
        // One full turn about the image's centre every second, at constant speed, repeating until
        // cleared.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // binding is set by now because show() runs onCreate on first display; starting a new
        // animation replaces any running one.
        binding.imageView.startAnimation(rotate);
    }

    public void hideDialog() {
        if (binding != null) {
            binding.imageView.clearAnimation();
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
