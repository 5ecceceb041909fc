// Stand-in for the hjq Toaster library: init keeps the application whose context toasts are shown in.
package com.hjq.toast;

import android.app.Application;

public class Toaster {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
