package com.dalvilia.aispoken.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks that parallel SoftInputHelper's setup, show, hide, toggle and touch calls; by default
 * each runs its SoftInputHelper counterpart.
 */
public interface InputCallback
{
    default void onActivitySetup (Activity activity) { SoftInputHelper.setAdjustResize (this, activity); }

    default void onInputShow (View view) { SoftInputHelper.showSoftInput (this, view); }

    default void onInputHide (View view) { SoftInputHelper.hideSoftInput (this, view); }

    default void onInputToggle (View view) { SoftInputHelper.toggleSoftInput (this, view); }

    default boolean onInputTouch (View view, MotionEvent event) { return SoftInputHelper.isTouchOutside (this, view, event); }
}
