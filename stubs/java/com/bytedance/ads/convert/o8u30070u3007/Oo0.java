// Stand-in for the ByteDance (Ocean Engine) conversion SDK's init config, under the obfuscated names
// the app calls: four on/off switches and the OAID and Android-id suppliers.
package com.bytedance.ads.convert.o8u30070u3007;

public class Oo0 {
    public boolean logEnabled;
    public boolean autoActive;
    public boolean autoTrack;
    public boolean collectIds;
    public com.bytedance.ads.convert.Oo.Oo0 oaidSupplier;
    public com.bytedance.ads.convert.Oo.Oo0 androidIdSupplier;

    public void 〇〇ooO80(boolean enabled) {
        logEnabled = enabled;
    }

    public void o0oO0o0(boolean enabled) {
        autoActive = enabled;
    }

    public void oO0(boolean enabled) {
        autoTrack = enabled;
    }

    public void 〇o0008(boolean enabled) {
        collectIds = enabled;
    }

    public void 〇oOOo8(com.bytedance.ads.convert.Oo.Oo0 supplier) {
        oaidSupplier = supplier;
    }

    public void oo(com.bytedance.ads.convert.Oo.Oo0 supplier) {
        androidIdSupplier = supplier;
    }
}
