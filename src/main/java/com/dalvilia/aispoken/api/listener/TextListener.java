/*
 * Callback delivering a single String through its only method, onSingle.
 */
package com.dalvilia.aispoken.api.listener;

public interface TextListener {
    void onSingle(String text);
}
