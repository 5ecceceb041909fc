/*
 * Binds one item of the adapter_resource layout, exposing a RoundImageView and a title TextView
 * inside a LinearLayout root. Unlike the other bindings here, the root itself is also published as
 * contentLayout, so rootView and contentLayout refer to the same object. inflate builds the item
 * and passes it to bind, which throws a NullPointerException naming the missing view if either
 * child is absent.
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

import com.fenvero.common.widget.RoundImageView;
import com.dalvilia.aispoken.R;

public final class AdapterResourceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RoundImageView resImage;

    @NonNull
    public final TextView titleText;

    private AdapterResourceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull RoundImageView resImage, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.resImage = resImage;
        this.titleText = titleText;
    }

    @NonNull
    public static AdapterResourceBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when both children exist.
        LinearLayout contentLayout = (LinearLayout) rootView;
        int id = R.id.m_res_iv;
        RoundImageView resImage = (RoundImageView) rootView.findViewById(R.id.m_res_iv);
        if (resImage != null) {
            id = R.id.m_title_tv;
            TextView titleText = (TextView) rootView.findViewById(R.id.m_title_tv);
            if (titleText != null) {
                // The same root fills both constructor slots, so anything changed through
                // contentLayout is changed on getRoot() as well.
                return new AdapterResourceBinding(contentLayout, contentLayout, resImage, titleText);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AdapterResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_resource, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterResourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
