/*
 * Wraps a ZLoadingDialog behind a small API for showing, hiding, relabelling and querying a
 * loading indicator. The constructor configures the wrapped dialog once, and show, dismiss,
 * isShowing, setMessage and setCancelable each forward a single call to it. A click handler on the
 * wrapped dialog closes it and reports the cancel through OnDialogCancelListener. updateProgress
 * rewrites the message as a percentage on the UI thread.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class LoadingDialog2 {
    private Context context;
    private Dialog dialog;
    private ZLoadingDialog loadingView;
    private OnDialogCancelListener listener;

    public LoadingDialog2(Context context, String message, OnDialogCancelListener listener) {
        this.context = context;
        this.listener = listener;
        loadingView = new ZLoadingDialog(context);
        // The chained calls set the wrapped dialog's type, colors, the given message, its numeric
        // settings and its click handler in one pass.
        loadingView.〇o0008(Z_TYPE.CIRCLE_CLOCK)
                .〇〇0〇Oo8(Color.parseColor("#2870FF"))
                .〇oOOo8(message)
                .o0oO0o0(16.0F)
                .oo(0.5)
                .〇O88〇〇〇(false)
                .〇〇ooO80(Color.parseColor("#cc111111"))
                .oO0(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first and then notifies the listener. A null listener is
                        // allowed and simply skipped.
                        dismiss();
                        if (listener != null) {
                            listener.onDialogCancel();
                        }
                    }
                });

        loadingView.o〇0o(false);
        loadingView.〇O88〇〇〇(false);
        loadingView.O88(Color.parseColor("#ffffff"));
    }

    public void show() {
        loadingView.〇o08〇8888();
    }

    public void dismiss() {
        loadingView.Oo();
    }

    public boolean isShowing() {
        return loadingView.O〇Oo〇0O00();
    }

    public void setMessage(String message) {
        loadingView.〇oOOo8(message);
    }

    public void setCancelable(boolean cancelable) {
        loadingView.O8〇〇O8OO(cancelable);
    }

    /**
     * Sleeps 1.5 s on a background thread, then steps from 0 to 100 every 65 ms, about 6.6 s more.
     * Each value is passed to updateProgress.
     */
    private void simulateProgress() {
        Runnable simulateProgress = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65); // 模拟耗时操作
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(simulateProgress).start();
    }

    /**
     * The cast means the constructor's context must be an Activity. The text is posted to the UI
     * thread because this can be called from a worker thread. Below 99 it shows a percentage: 42
     * gives 处理中42%, while 99 and 100 show the finishing text.
     */
    public void updateProgress(int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progress<99)
                    loadingView.〇oOOo8("处理中"+progress+"%");
                else
                    loadingView.〇oOOo8("即将完成。。。");
            }
        });
    }
    /**
     * 取消回调
     */
    public interface OnDialogCancelListener {
        /**
         * This is a no-op default, so implementers only have to provide onDialogCancel.
         */
        default void onDialogConfirm2() {
        }

        void onDialogCancel();
    }
}
