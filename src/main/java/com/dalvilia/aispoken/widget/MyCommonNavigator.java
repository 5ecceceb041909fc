/*
 * Subclasses MagicIndicator's CommonNavigator without adding behaviour; the constructor only
 * passes the context through.
 */
package com.dalvilia.aispoken.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The app's tab navigator for MagicIndicator.
 */
public class MyCommonNavigator extends CommonNavigator {
    public MyCommonNavigator(Context context) {
        super(context);
    }
}
