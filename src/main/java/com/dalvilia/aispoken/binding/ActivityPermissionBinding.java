/*
 * Wraps the views of activity_permission: bind finds a ListView by m_permission_lv, kept as
 * recyclerView, and a LinearLayout by m_title_ll, kept as titleBar. It throws NullPointerException
 * naming the first ID it cannot find. No title binding is wrapped here.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * Holds the views of activity_permission that bind looks up.
 */
public final class ActivityPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Despite its name this is a ListView, so RecyclerView APIs do not apply.
     */
    @NonNull
    public final ListView recyclerView;

    /**
     * A plain LinearLayout, not wrapped in CommonTitleBinding.
     */
    @NonNull
    public final LinearLayout titleBar;

    private ActivityPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull ListView recyclerView, @NonNull LinearLayout titleBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        // attachToParent true requires a non-null parent, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in order; if both IDs are absent, the message names m_permission_lv
            // because it is checked first.
            id = R.id.m_permission_lv;
            ListView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.m_title_ll;
            LinearLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; bind on any other root type throws
            // ClassCastException.
            return new ActivityPermissionBinding((LinearLayout) rootView, recyclerView, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
