/*
 * Screen that sets an immersive status bar with a title, sets the title text, and then calls two
 * setup methods whose bodies are empty.
 */
package com.dalvilia.aispoken.ui.activity.word;

import com.dalvilia.aispoken.binding.ActivityWordDictBinding;
import com.dalvilia.aispoken.ui.activity.BaseVBActivity;

public class WordDictActivity extends BaseVBActivity<ActivityWordDictBinding> {
    @Override
    protected void initView() {
        setImmersiveBarWithTitle(getBinding().titleLayout.statusBar, true, true);
        setTitleText("AI改写");
        setupDefaults();
        setupAuxiliary();
    }

    private void setupDefaults() { }

    private void setupAuxiliary() { }
}
