package com.dalvilia.aispoken.ui;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.u3007o8;

/**
 * An implementer is its own click listener; the bind methods register it on the given ids or
 * views.
 */
public interface ClickBinder extends View.OnClickListener
{
    <V extends View> V findViewById ( @IdRes int id);
    void setClickListenerOnIds ( @u3007o8 View.OnClickListener listener, @IdRes int... ids);
    void bindClickIds ( @IdRes int... ids);
    void setClickListenerOnViews ( @u3007o8 View.OnClickListener listener, View ... views);
    @Override
    void onClick (View view);
    void bindClickViews ( View ... views);


}
