/*
 * Callback delivering one text together with an int index in a single call.
 */
package com.dalvilia.aispoken.api.listener;

public interface StringIntListener {
    void onStringInt(String text, int index);
}
