/*
 * Static helpers that show, hide or toggle the on-screen keyboard through InputMethodManager, set
 * a window's soft input mode, and test whether a touch fell outside an EditText. Each returns
 * quietly when given a null view or activity, or when no manager is found.
 */
package com.dalvilia.aispoken.ui;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SoftInputHelper
{
    public static void setAdjustResize (InputCallback callback, Activity activity)
    {
        if (null == activity) return;
        // Keeps the keyboard hidden whenever the window gains focus.
        activity.getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void showSoftInput (InputCallback callback, View view)
    {
        if (null == view) return;
        InputMethodManager manager = (InputMethodManager) view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        manager.showSoftInput (view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput (InputCallback callback, View view)
    {
        if (null == view) return;
        InputMethodManager manager = (InputMethodManager) view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        // Flags of 0 also hide a keyboard shown with SHOW_FORCED, as showSoftInput does.
        manager.hideSoftInputFromWindow(view.getWindowToken(),0);

    }

    public static void toggleSoftInput (InputCallback callback, View view)
    {
        if (null == view) return;
        InputMethodManager manager = (InputMethodManager) view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        // This toggles the keyboard for the whole app; the view serves only to reach the manager.
        manager.toggleSoftInput (0,0);
    }

    public static boolean isTouchOutside (InputCallback callback,View view, MotionEvent event)
    {
        if ((view != null) && (view instanceof EditText))
        {
            // Window coordinates give the box: with left 10, top 100, width 200 and height 50 it
            // spans x 10 to 210 and y 100 to 150, so a touch at (300, 120) returns true.
            int[] leftTop = { 0, 0 };
            view.getLocationInWindow (leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight ();
            int right = left + view.getWidth ();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX () > left && event.getX () < right && event.getY () > top && event.getY () < bottom) {

                return false;
            } else {
                return true;
            }
        }
        // A null view, or a view that is not an EditText, never counts as outside.
        return false;
    }
}
