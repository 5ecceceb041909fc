/*
 * Singleton that copies text to the system clipboard, gated by a permission prompt, keeps a stored
 * history of every copy, and reads the current clipboard text. copyWithPermissionCheck uses two
 * preference flags to decide whether the prompt comes first. Both the prompt's accept callback and
 * the direct path end in copyAndSave, which writes the clip, shows a message and appends a
 * PersonalInfo entry under PersonalInfoStore.clipboardKey. The message methods forward to
 * MessageCallbackDefaults, passing this object as the callback.
 */
package com.dalvilia.aispoken.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.MessageCallbackDefaults;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.network.bean.PersonalInfo;
import com.dalvilia.aispoken.ui.activity.personal.PersonalInfoStore;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.List;

public class ClipboardHelper implements MessageCallback {

    private static ClipboardHelper instance;
    private Context appContext;
    ClipboardManager clipboardManager;


    private ClipboardHelper(Context context) {
        appContext = context;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The stored list is read, the new entry is appended last, and the whole list is written back.
     * For example, at 1700000000123 ms, formatTime receives "1700000000" (seconds) and timestamp
     * holds "1700000000123".
     */
    private void copyAndSave(Context context, String text) {
        ClipData clip = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clip);
        showError(context.getString(R.string.复制成功));
        List<PersonalInfo> cacheInfo = PersonalInfoStore.getInstance().getInfoList(PersonalInfoStore.clipboardKey);
        PersonalInfo pi = new PersonalInfo();
        pi.time = ApiUrls.formatTime("" + System.currentTimeMillis() / 1000, "yyyy年MM月dd日  HH:mm:ss");
        pi.content = text;
        pi.timestamp = "" + System.currentTimeMillis();
        cacheInfo.add(pi);
        PersonalInfoStore.getInstance().saveInfoList(PersonalInfoStore.clipboardKey, cacheInfo);
    }

    /**
     * Returns null when there is no primary clip or when the first item has no text. Only item 0
     * is used.
     */
    public String readClipboardText() {
        if (!clipboardManager.hasPrimaryClip()) {
            return null;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);
        for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item itemAt = clipData.getItemAt(i);
        }
        CharSequence text = item.getText();
        return text != null ? text.toString() : null;

    }


    /**
     * first_request_clipboard defaults to true, so the first call always shows the prompt. After
     * that, the prompt appears only while refuse_clipboard is true; otherwise the text is copied
     * at once. Accepting the prompt clears refuse_clipboard and then copies.
     */
    public void copyWithPermissionCheck(Context context, String text) {
        if ((boolean) SPUtils.get("first_request_clipboard", true)) {
            // Cleared before the prompt is shown, so dismissing the prompt still makes later calls
            // skip the first-request branch.
            SPUtils.put("first_request_clipboard", false);
            Utils.showRequestPermission(context, context.getString(R.string.剪切板权限), "refuse_clipboard", new SimpleCallback() {

                @Override
                public void callBack() {
                    SPUtils.put("refuse_clipboard", false);
                    copyAndSave(context, text);
                }
            });
        } else {
            if ((boolean) SPUtils.get("refuse_clipboard", false)) {
                Utils.showRequestPermission(context, context.getString(R.string.剪切板权限), "refuse_clipboard", new SimpleCallback() {

                    @Override
                    public void callBack() {
                        SPUtils.put("refuse_clipboard", false);
                        copyAndSave(context, text);
                    }
                });
            } else {
                copyAndSave(context, text);
            }
        }
    }

    /**
     * Each of these MessageCallback methods delegates to MessageCallbackDefaults with this helper
     * as the callback.
     */
    @Override
    public void showToast(CharSequence sequence) {
        MessageCallbackDefaults.showToast(this, sequence);
    }

    @Override
    public void showToastRes(int resId) {
        MessageCallbackDefaults.showToastRes(this, resId);
    }

    @Override
    public void onResult2(Object event) {
        MessageCallbackDefaults.onResult2(this, event);
    }

    @Override
    public void onResultDelayed(Object event, long delay) {
        MessageCallbackDefaults.onResultDelayed(this, event, delay);
    }

    @Override
    public void showError(CharSequence sequence) {
        MessageCallbackDefaults.showError(this, sequence);
    }
}
