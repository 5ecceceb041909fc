package com.dalvilia.aispoken.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message dialog that reports its buttons to one listener. setMessage fills it and shows it;
 * cancelling it (back key) counts as the cancel button.
 */
public class CommonDialog2 extends CommonDialog {
    private final CommonDialogListener listener;

    public CommonDialog2(Context context, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CommonDialog2.this.listener != null) {
                    CommonDialog2.this.listener.onDialogCancel();
                }
            }
        });
    }

    /**
     * One button only.
     */
    public void setMessage(String message, String confirmText) {
        setMessage(message, confirmText, null);
    }

    /**
     * A null cancelText leaves the cancel button out.
     */
    public void setMessage(String message, String confirmText, String cancelText) {
        setMessage(message);
        setPositiveButton(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogConfirm();
                }
            }
        });
        if (cancelText != null) {
            setNegativeButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDialogCancel();
                    }
                }
            });
        }
        show();
    }

    public interface CommonDialogListener {
        void onDialogConfirm();

        void onDialogCancel();
    }
}
