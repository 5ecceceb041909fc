// Stand-in for the ByteDance (Ocean Engine) conversion SDK's id-supplier callback, under the
// obfuscated name the app uses: the SDK asks it for an id (OAID or Android id) when it needs one.
package com.bytedance.ads.convert.Oo;

public interface Oo0 {
    String get();
}
