/*
 * Binds the dialog_loading layout, a RelativeLayout root with an ImageView and a TextView. Each
 * inflate method builds the tree and passes it to bind. bind checks imageView and then txt_info
 * and throws naming the first missing one, so the returned fields are non-null.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class DialogLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView txtInfo;

    private DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView, @NonNull TextView txtInfo) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.txtInfo = txtInfo;
    }

    @NonNull
    public static DialogLoadingBinding bind(@NonNull View rootView) {
        // id starts at R.id.imageView and moves to R.id.txt_info only once the image is found, so
        // a layout lacking both views reports imageView.
        int id = R.id.imageView;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        if (imageView != null) {
            id = R.id.txt_info;
            TextView txtInfo = (TextView) rootView.findViewById(R.id.txt_info);
            if (txtInfo != null) {
                // The cast assumes the layout's top element is a RelativeLayout; any other type
                // fails with ClassCastException.
                return new DialogLoadingBinding((RelativeLayout) rootView, imageView, txtInfo);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and without container layout params
        // for the caller to place.
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
