// Stand-in for an unidentified third-party logger the app calls under obfuscated names
// (Oo0u30078.o8u30070u3007.Oo0.Oo0): writes through android.util.Log.
package Oo0u30078.o8u30070u3007.Oo0;

import android.util.Log;

public class Oo0 {
    private static final String TAG = "Logger";

    /** Debug message. */
    public static void Oo0〇8(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Info message. */
    public static void 〇oOOo8(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
