/*
 * Callback for a tab change: position, two flags and a TranslateParams value.
 */
package com.dalvilia.aispoken.api.listener;

import com.dalvilia.aispoken.api.TranslateParams;

public interface TabChangeListener {
    void onTabChanged(int position, boolean isSource, boolean isFavor, TranslateParams language);
}
