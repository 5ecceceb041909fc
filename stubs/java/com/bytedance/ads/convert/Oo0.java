// Stand-in for the ByteDance (Ocean Engine) conversion SDK entry object, under the obfuscated names
// the app calls (Oo0.Oo0〇8.Oo(context, config)): keeps the config; the reports go to
// the log only, as there is no ad platform to send them to here.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

public final class Oo0 {
    public static final Oo0 Oo0〇8 = new Oo0();

    static com.bytedance.ads.convert.o8u30070u3007.Oo0 config;

    private Oo0() {
    }

    public void Oo(Context context, com.bytedance.ads.convert.o8u30070u3007.Oo0 initConfig) {
        config = initConfig;
        report("init");
    }

    static String supplied(com.bytedance.ads.convert.Oo.Oo0 supplier) {
        return supplier == null ? "" : supplier.get();
    }

    /**
     * Events reported before init are dropped, as the SDK is not set up yet.
     */
    public static void report(String event) {
        if (config != null) {
            Log.d("BDConvert", event + " oaid=" + supplied(config.oaidSupplier) + " androidId=" + supplied(config.androidIdSupplier));
        }
    }
}
