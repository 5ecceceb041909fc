/*
 * Builds a confirm dialog from values that chained setters store, and applies them only once, in
 * onCreate, so every setter must run before the dialog is first shown. onCreate inflates the
 * layout, then hides the title, message, buttons and divider according to which values were
 * supplied. When the title is absent, the message area takes extra margins instead. Each button
 * first calls its optional listener and then dismisses the dialog.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.utils.Utils;

public class ConfirmDialog extends Dialog {
    private RelativeLayout titleLayout;
    private CharSequence title;
    private TextView titleText;

    private CharSequence message;
    RelativeLayout messageLayout;
    private TextView messageText;
    /**
     * Applied to the message layout only when a message is present; defaults to centred.
     */
    int messageGravity = Gravity.CENTER;

    private boolean hasPositiveButton;
    private CharSequence positiveText;
    private TextView positiveButton;
    private View.OnClickListener positiveListener;
    /**
     * Drawable resource id for the positive button; 0 leaves the button with no background.
     */
    int positiveBackground;
    /**
     * Colour resource id resolved through ContextCompat.getColor; 0 falls back to
     * R.color.theme_color.
     */
    int positiveTextColor;

    private boolean hasNegativeButton;
    private CharSequence negativeText;
    private TextView negativeButton;
    private View.OnClickListener negativeListener;

    private View divider;

    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Marks the positive button as wanted; without this call the button is hidden in onCreate.
     * Both resource ids may be 0 to use the defaults described on their fields.
     */
    public ConfirmDialog setPositiveButton(CharSequence text, int positiveBackground, int positiveTextColor, View.OnClickListener listener) {
        this.hasPositiveButton = true;
        this.positiveText = text;
        this.positiveBackground = positiveBackground;
        this.positiveTextColor = positiveTextColor;
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.hasNegativeButton = true;
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Width is 30 less than the value from Utils.getScreenW, and height follows the content.
        getWindow().setLayout(Utils.getScreenW(context) - 30, WindowManager.LayoutParams.WRAP_CONTENT);

        titleLayout = findViewById(R.id.titleLayout);
        messageLayout = findViewById(R.id.msgLayout);
        titleText = findViewById(R.id.title);
        if (title != null && !TextUtils.isEmpty(title.toString())) {
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
            // The cast requires the message layout's parent to be a LinearLayout. The 30 dp top
            // and bottom margins, converted with dip2px, replace the spacing the hidden title
            // would have given.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.topMargin = Utils.dip2px(context, 30);
            params.bottomMargin = Utils.dip2px(context, 30);
            messageLayout.setLayoutParams(params);
        }

        messageText = findViewById(R.id.message);
        if (message != null && !TextUtils.isEmpty(message.toString())) {
            messageLayout.setGravity(messageGravity);
            messageText.setText(message);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        divider = findViewById(R.id.line);
        negativeButton = findViewById(R.id.negative);
        // The negative button needs both non-empty text here and the hasNegativeButton flag
        // checked below, so empty text hides it even after setNegativeButton was called.
        if (negativeText != null && !TextUtils.isEmpty(negativeText.toString())) {
            negativeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) negativeListener.onClick(v);
                // Dismisses after the listener runs, whether or not a listener was given.
                dismiss();
            }
        });

        positiveButton = findViewById(R.id.positive);
        positiveButton.setBackgroundResource(positiveBackground == 0 ? 0 : positiveBackground);
        positiveButton.setTextColor(ContextCompat.getColor(context, positiveTextColor == 0 ? R.color.theme_color : positiveTextColor));
        positiveButton.setText(positiveText == null ? "" : positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) positiveListener.onClick(v);
                dismiss();
            }
        });

        // These checks run after the text checks, so a missing button on either side also hides
        // the divider. For example, calling setPositiveButton alone leaves the divider GONE
        // because hasNegativeButton is false.
        if (!hasPositiveButton) {
            positiveButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        if (!hasNegativeButton) {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
