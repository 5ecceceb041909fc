/*
 * Static helpers that take a ContextProvider and do resource and service lookups through the
 * Context it supplies. Most helpers use provider.getContext() directly, but the formatted
 * getString goes through provider.getResources(). ContextCompat handles differences between API
 * levels for colors, drawables and system services.
 */
package com.dalvilia.aispoken.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

// Default implementations of the ContextProvider methods.
public final class ContextExtensionsKt {
   public static String getString(ContextProvider provider, int resId) {
      return provider.getContext().getString(resId);
   }

   @ColorInt
   public static int getColor(ContextProvider provider, int colorId) {
      return ContextCompat.getColor(provider.getContext(), colorId);
   }

   /**
    * Goes through provider.getResources() rather than the Context, so it depends on how that
    * provider implements getResources.
    */
   public static String getString(ContextProvider provider, int resId, Object... formatArgs) {
      return provider.getResources().getString(resId, formatArgs);
   }

   /**
    * Takes a raw Class and returns Object, so callers must cast the result to the service type.
    */
   public static Object systemService(ContextProvider provider, Class serviceClass) {
      return ContextCompat.getSystemService(provider.getContext(), serviceClass);
   }

   public static Resources getResources(ContextProvider provider) {
      return provider.getContext().getResources();
   }

   public static Drawable getDrawable(ContextProvider provider, int resId) {
      return ContextCompat.getDrawable(provider.getContext(), resId);
   }
}
