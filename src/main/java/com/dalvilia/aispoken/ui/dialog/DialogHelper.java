/*
 * Static helpers that build the app's dialogs. A bottom privacy-consent sheet and a centered tip
 * dialog go through DialogBuilder.DialogViewBuilder, which sets layout, gravity, animation and
 * cancel behaviour, maps button ids to handlers, and then calls show. The message helpers use
 * CommonDialog2: they set cancelability and a message, and createDialog returns its dialog to the
 * caller.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.ui.activity.mine.HelpActivity;
import com.dalvilia.aispoken.utils.Utils;

public class DialogHelper {
    public static void showPrivacyDialog(Activity activity,
                                         DialogBuilder.DialogButtonListener listener){
        DialogBuilder.DialogViewBuilder builder = new DialogBuilder.DialogViewBuilder<>(activity);
        // Can be cancelled by back or by touching outside; only the confirm button forwards to the
        // caller's listener.
        builder
                .setLayout(R.layout.dialog_consent_privacy)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setButtonListener(R.id.iv_close, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        if (null!=dialog){
                            dialog.dismiss();
                        }
                    }
                })
                .setButtonListener(R.id.user_statement, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        // Opens the terms page in HelpActivity with a fixed title. The dialog is
                        // not dismissed here.
                        HelpActivity.startWithTitle(activity, "用户服务条款", Utils.getUserStatementUrl());
                    }
                }).setButtonListener(R.id.privacy, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        // The page title is the app name followed by a fixed suffix.
                        HelpActivity.startWithTitle(activity, activity.getString(R.string.app_name)+"隐私政策", Utils.getPrivacyUrl());
                    }
                }).setButtonListener(R.id.tv_ok, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        // The caller's listener runs before dismiss, so it receives the dialog and
                        // the clicked view while the dialog is still showing.
                        if (null!=listener){
                            listener.onClick(dialog,view);
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public static void showAlert(Context context, String msg) {
        // Both callbacks are empty, so neither button triggers anything beyond CommonDialog2's own
        // handling.
        CommonDialog2 dialog = new CommonDialog2(context, new CommonDialog2.CommonDialogListener() {
            @Override
            public void onDialogCancel() {

            }

            @Override
            public void onDialogConfirm() {

            }
        });
        dialog.setCancelable(true);
        // Single-button form with a fixed acknowledgement label.
        dialog.setMessage(msg,"我知道了");
    }

    /**
     * @param title      left unchanged when null
     * @param content    left unchanged when null
     * @param closeText  close button hidden when null
     * @param submitText left unchanged when null
     */
    public static void showTipDialog(Activity activity, String title, String content, String closeText, String submitText, OnItemClickListener listener) {
        // Returns without showing anything when the activity is null or finishing.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        DialogBuilder.DialogViewBuilder builder = new DialogBuilder.DialogViewBuilder<>(activity);
        builder
                .setLayout(R.layout.dialog_tip)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        TextView tvTitle = ((TextView) builder.findViewById(R.id.tv_title));
        TextView tvContent = ((TextView) builder.findViewById(R.id.tv_content));
        TextView tvSubmit = ((TextView) builder.findViewById(R.id.m_submit_tv));
        TextView tvClose = ((TextView) builder.findViewById(R.id.m_close_tv));
        // Each text is set only when both the argument and its view are non-null; a null argument
        // keeps the layout's default text.
        if (null != title) {
            if (null != tvTitle) {
                tvTitle.setText(title);
            }
        }
        if (null != content) {
            if (null != tvContent) {
                tvContent.setText(content);
            }
        }
        if (null != submitText) {
            if (null != tvSubmit) {
                tvSubmit.setText(submitText);
            }
        }
        // The close text is the only view whose visibility depends on its argument: non-null shows
        // it with that text, null hides it.
        if (null != closeText) {
            if (null != tvClose) {
                tvClose.setText(closeText);
                tvClose.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != tvClose) {
                tvClose.setVisibility(View.GONE);
            }
        }
        // The close icon and the close text both just dismiss, without calling the listener.
        builder.setButtonListener(R.id.m_close_iv, (dialog, view) -> {
            if (null != dialog) {
                dialog.dismiss();
            }
        });
        builder.setButtonListener(R.id.m_close_tv, (dialog, view) -> {
            if (null != dialog) {
                dialog.dismiss();
            }
        });
        // Confirm always reports 1 to the listener and then dismisses.
        builder.setButtonListener(R.id.m_submit_tv, (dialog, view) -> {
            if (null != listener) {
                listener.onItemsClick(1);
            }
            if (null != dialog) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * When content is empty, the title is shown as the message.
     */
    public static CommonDialog2 createDialog(Context context, String title, String content, String cancelText, String okText, CommonDialog2.CommonDialogListener listener) {
        CommonDialog2 dialog = new CommonDialog2(context, listener);
        dialog.setCancelable(true);
        // When content is empty, the title becomes the message and no title is set; otherwise
        // title and content go to separate fields. In both calls, okText is passed before
        // cancelText.
        if (StringUtil.isEmpty(content)) {
            dialog.setMessage(title, okText, cancelText);
        } else {
            dialog.setTitle(title);
            dialog.setMessage(content, okText, cancelText);
        }
        return dialog;
    }

    public static void showDialog(Context context, CommonDialog2.CommonDialogListener listener, String msg) {
        // Same as showAlert, except the caller's listener receives the cancel and confirm
        // callbacks.
        CommonDialog2 dialog = new CommonDialog2(context, listener);
        dialog.setCancelable(true);
        dialog.setMessage(msg,"我知道了");
    }
}
