/*
 * Gives UI code a context, its activity, and a way to start activities by class or by intent.
 */
package com.dalvilia.aispoken.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ActivityHost
{
    Context getContext ();
    Activity getActivity ();

    void startActivityOfClass ( Class<? extends  Activity> activityClass);
    void startActivity (Intent intent);
}
