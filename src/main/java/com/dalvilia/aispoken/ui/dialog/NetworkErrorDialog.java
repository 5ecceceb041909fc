package com.dalvilia.aispoken.ui.dialog;

import android.content.Context;
import android.view.View;

import com.dalvilia.aispoken.api.listener.SimpleCallback;

/**
 * Tells the user that loading failed for lack of network and offers to try again.
 */
public class NetworkErrorDialog extends CommonDialog {

    public NetworkErrorDialog(Context context) {
        super(context);
        setMessage("网络连接失败，请检查网络后重试");
        setNegativeButton("取消", null);
    }

    /**
     * Runs the callback when the user taps retry; the dialog then closes.
     */
    public void setRetryCallback(final SimpleCallback callback) {
        setPositiveButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callBack();
                }
            }
        });
    }
}
