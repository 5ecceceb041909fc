/*
 * Static bodies for ClickBinder's methods: the bind calls go through the binder's own setters with
 * the binder as listener, so the binder's onClick receives the clicks.
 */
package com.dalvilia.aispoken.ui;

import android.view.View;

public final class ClickBindingHelper
{
    public static void bindClickIds ( ClickBinder binder, int ... ids)
    {
        binder.setClickListenerOnIds (binder, ids);
    }

    public static void bindClickViews (ClickBinder binder, View ... views)
    {
        binder.setClickListenerOnViews (binder, views);
    }


    public static void setClickListenerOnViews (ClickBinder binder, View.OnClickListener listener, View ... views)
    {
        for (View view : views)
        {
            // A null listener clears the view's click handling.
            view.setOnClickListener (listener);
        }
    }

    public static void setClickListenerOnIds (ClickBinder binder, View.OnClickListener listener, int ... ids)
    {
        for (int id : ids)
        {
           // Each id must resolve to a view in the binder, or the call on the null result throws.
           binder.findViewById (id).setOnClickListener (listener);
        }
    }

    public static void clearClickBinding (ClickBinder binder, View view)
    {
    }

}
