/*
 * Binds the adapter_overlay layout, whose top-level LinearLayout holds two TextViews,
 * m_original_tv and m_translate_tv. There is no nested title binding here. inflate creates the
 * tree and delegates to bind, which checks both ids and either returns the binding or throws with
 * the name of the missing one.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class AdapterOverlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView originalTv;

    @NonNull
    public final TextView translateTv;

    private AdapterOverlayBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView originalTv,
                                  @NonNull TextView translateTv) {
        this.rootView = rootView;
        this.originalTv = originalTv;
        this.translateTv = translateTv;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With the one-argument overload, parent is null and attachToParent is false, so the root
        // comes back detached and has no parent-derived layout params.
        View root = inflater.inflate(R.layout.adapter_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterOverlayBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing
        int id;
        // id is reassigned before each lookup, so after a break it names the view that was not
        // found. With m_original_tv present and m_translate_tv absent, the message names
        // m_translate_tv.
        missingId: {
            id = R.id.m_original_tv;
            TextView originalTv = rootView.findViewById(id);
            if (originalTv == null) {
                break missingId;
            }

            id = R.id.m_translate_tv;
            TextView translateTv = rootView.findViewById(id);
            if (translateTv == null) {
                break missingId;
            }

            return new AdapterOverlayBinding((LinearLayout) rootView, originalTv, translateTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
