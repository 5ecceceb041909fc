/*
 * Maps names to window animation style ids; DEFAULT and NONE are plain numbers, not style
 * resources.
 */
package com.dalvilia.aispoken.ui;

import com.dalvilia.aispoken.R;

public interface AnimStyles
{
    int DEFAULT = 0;

    int SCALE = R.style.ScaleAnimStyle; // Scale

    int IOS = R.style.IOSAnimStyle; // IOS

    int NONE = -1;

    int LEFT = R.style.LeftAnimStyle; // LeftAnimStyle

    int TOP = R.style.TopAnimStyle; // TopAnimStyle

    int RIGHT =R.style.RightAnimStyle; // RightAnimStyle

    int BOTTOM = R.style.BottomAnimStyle;

    /**
     * TOAST uses the platform's toast animation instead of an app style.
     */
    int TOAST = android.R.style.Animation_Toast;

}
