/*
 * Click binding for a component that finds views by id and acts as their shared click listener;
 * its bind methods register the component itself on the given ids or views.
 */
package com.dalvilia.aispoken.ui;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public interface ClickBinder extends View.OnClickListener
{
    <V extends View> V findViewById ( @IdRes int id);
    void setClickListenerOnIds ( @Nullable View.OnClickListener listener, @IdRes int... ids);
    void bindClickIds ( @IdRes int... ids);
    void setClickListenerOnViews ( @Nullable View.OnClickListener listener, View ... views);
    @Override
    void onClick (View view);
    void bindClickViews ( View ... views);


}
