package com.dalvilia.aispoken.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks that parallel SoftInputHelper's setup, show, hide, toggle and touch calls.
 */
public interface InputCallback
{
    void onActivitySetup (Activity activity);

    void onInputShow (View view);

    void onInputHide (View view);

    void onInputToggle (View view);

    boolean onInputTouch (View view, MotionEvent event);
}
