// Stand-in for the NetEase Qiyu (Unicorn) customer-service SDK entry point. It keeps the app key,
// options and image loader it is given; with no customer-service agents to reach here, the service
// screen is a leave-a-message panel (ServiceDialog) that keeps what the user writes on the device.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    static Context appContext;
    static String appKey;
    static YSFOptions options;
    static UnicornImageLoader imageLoader;
    private static boolean sdkReady;

    /**
     * Returns false when no app key is given, as nothing can be set up without one.
     */
    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        if (context == null || key == null || key.isEmpty()) {
            return false;
        }
        appContext = context;
        appKey = key;
        options = ysfOptions != null ? ysfOptions : new YSFOptions();
        imageLoader = loader;
        return true;
    }

    /**
     * Finishes the deferred part of the set-up once the user has agreed to the privacy terms.
     */
    public static void initSdk() {
        sdkReady = appContext != null;
    }

    /**
     * Does nothing until init and initSdk have run, like the SDK it stands in for.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (!sdkReady) {
            return;
        }
        new ServiceDialog(context, title, source).show();
    }
}
