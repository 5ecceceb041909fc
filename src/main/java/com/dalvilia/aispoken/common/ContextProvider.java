/*
 * Contract for objects that can supply a Context along with string, color, drawable, resource and
 * system-service lookups. The static helpers in ContextExtensionsKt carry out the same lookups
 * through getContext and getResources.
 */
package com.dalvilia.aispoken.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface ContextProvider {

    Context getContext();

    Resources getResources();

    String getString(@StringRes int resId);

    String getString(@StringRes int resId, Object... formatArgs);

    @ColorInt
    int getColor(@ColorRes int colorId);

    <S> S getSystemService(@NonNull Class<S> serviceClass);

    Drawable getDrawable(@DrawableRes int drawableRes);
}
