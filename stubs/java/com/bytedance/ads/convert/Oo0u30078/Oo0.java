// Stand-in for the ByteDance (Ocean Engine) conversion SDK's event reporter, under the obfuscated
// names the app calls: purchase and register events, written to the log once the SDK is set up.
package com.bytedance.ads.convert.Oo0u30078;

public class Oo0 {
    public static void 〇0〇oO08(String contentType, String contentName, String contentId, int contentNumber,
                               String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        com.bytedance.ads.convert.Oo0.report("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void o8〇0〇(String method, boolean isSuccess) {
        com.bytedance.ads.convert.Oo0.report("register method=" + method + " success=" + isSuccess);
    }
}
