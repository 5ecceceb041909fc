/*
 * Callback that reports a single int index through onIndex.
 */
package com.dalvilia.aispoken.api.listener;

public interface IndexListener {
    void onIndex(int index);
}
