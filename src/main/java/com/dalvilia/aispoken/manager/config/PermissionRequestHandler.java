package com.dalvilia.aispoken.manager.config;

import android.content.Context;

import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.ArrayList;

/**
 * Answers the customer-service SDK when it needs permissions (event 5). Granted permissions let
 * the SDK go on; missing ones are asked for on the app's own permission screen, and the SDK's
 * request is held back.
 */
public class PermissionRequestHandler implements UnicornEventBase<RequestPermissionEventEntry> {
    private final Context context;

    public PermissionRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(RequestPermissionEventEntry entry, Context activityContext, EventCallback<RequestPermissionEventEntry> callback) {
        ArrayList<String> notices = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : entry.getPermissionList()) {
            if (!PermissionUtils.checkPermission(context, permission)) {
                notices.add("在线客服需要此权限,用于发送图片、语音等消息");
                permissions.add(permission);
            }
        }
        if (permissions.isEmpty()) {
            callback.onProcessEventSuccess(entry);
        } else {
            Utils.goPermission(activityContext, notices, permissions);
            callback.onInterceptEvent();
        }
    }
}
