/*
 * Builds a message dialog with up to two buttons, configured through chained setters. onCreate
 * reads the stored texts and listeners once, so setters called after the first show do not reach
 * the views. Each button runs its optional listener and then dismisses. A button whose setter was
 * never called is hidden. A null or empty negative text also hides that button, whereas the
 * positive button stays visible with empty text. A null or empty message hides the message view.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.utils.Utils;

public class CommonDialog extends Dialog {
    /**
     * Set only by the matching setter; onCreate hides a button whose flag is still false, whatever
     * its text.
     */
    private boolean hasNegative;
    private boolean hasPositive;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    GradientView negativeButton;
    int flags;
    GradientView positiveButton;
    private Context context;
    private CharSequence message;
    private TextView messageText;

    /**
     * Returns this so calls chain, e.g. new CommonDialog(ctx).setMessage(m).setNegativeButton(t,
     * l).show().
     */
    public CommonDialog setNegativeButton(CharSequence negativeButtonText, View.OnClickListener listener) {
        hasNegative = true;

        negativeText = negativeButtonText;
        negativeListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence positiveButtonText, View.OnClickListener listener) {
        hasPositive = true;

        positiveText = positiveButtonText;
        positiveListener = listener;
        return this;
    }

    public CommonDialog setMessage(CharSequence msg) {
        message = msg;
        return this;
    }


    public CommonDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Width is Utils.getScreenW minus 30, in the pixel units setLayout takes; e.g. 1080 gives
        // 1050. Height wraps the content.
        this.getWindow().setLayout(Utils.getScreenW(context) - 30, LinearLayout.LayoutParams.WRAP_CONTENT);

        messageText = findViewById(R.id.message);
        // Checking toString covers both a null and an empty CharSequence before hiding the view.
        if (message == null || TextUtils.isEmpty(message.toString())) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }

        negativeButton = findViewById(R.id.negative);
        if (negativeText == null || TextUtils.isEmpty(negativeText.toString())) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText.toString());
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                // dismiss runs after the listener, even when no listener was given, so each button
                // tap closes the dialog.
                dismiss();
            }
        });

        positiveButton = findViewById(R.id.positive);
        positiveButton.setText(positiveText == null ? "" : positiveText.toString());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dismiss();
            }
        });
        // These checks run after the texts are applied, so they override the visibility set above
        // for a button that was never configured.
        if (!hasPositive) {
            positiveButton.setVisibility(View.GONE);
        }

        if (!hasNegative) {
            negativeButton.setVisibility(View.GONE);
        }
    }
}
