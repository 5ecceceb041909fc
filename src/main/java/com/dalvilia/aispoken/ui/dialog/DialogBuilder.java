package com.dalvilia.aispoken.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalvilia.aispoken.R;

/**
 * Dialog made from a layout by DialogViewBuilder; buttons of the layout report to
 * DialogButtonListener with the dialog and the tapped view.
 */
public class DialogBuilder extends Dialog {

    public DialogBuilder(Context context) {
        super(context, R.style.DialogStyle);
    }

    public interface DialogButtonListener {
        void onClick(DialogBuilder dialog, View view);
    }

    /**
     * Chained setup; setLayout comes first, since the other calls work on its views and window.
     */
    public static class DialogViewBuilder<D extends DialogBuilder> {
        private final DialogBuilder dialog;

        public DialogViewBuilder(Activity activity) {
            dialog = new DialogBuilder(activity);
        }

        public DialogViewBuilder<D> setLayout(int layoutId) {
            dialog.setContentView(layoutId);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return this;
        }

        public DialogViewBuilder<D> setGravity(int gravity) {
            dialog.getWindow().setGravity(gravity);
            return this;
        }

        public DialogViewBuilder<D> setAnimStyle(int animStyle) {
            dialog.getWindow().setWindowAnimations(animStyle);
            return this;
        }

        public DialogViewBuilder<D> setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public DialogViewBuilder<D> setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /**
         * A view id missing from the layout is skipped.
         */
        public DialogViewBuilder<D> setButtonListener(int viewId, final DialogButtonListener listener) {
            View view = dialog.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, v);
                    }
                });
            }
            return this;
        }

        public View findViewById(int viewId) {
            return dialog.findViewById(viewId);
        }

        public void show() {
            dialog.show();
        }
    }
}
