/*
 * Gives typed access to the close image and level list of the level dialog layout. inflate builds
 * the layout, and bind checks both children by id before constructing the holder, throwing a
 * NullPointerException that names the first missing id.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class DialogLevelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ListView levelList;

    private DialogLevelBinding(@NonNull RelativeLayout root, @NonNull ImageView closeImage,
            @NonNull ListView levelList) {
        this.root = root;
        this.closeImage = closeImage;
        this.levelList = levelList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root itself and the same root
        // reaches bind whether or not it is attached; parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.dialog_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLevelBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in a fixed order, close image first and then the list, so if both are
        // missing the error names m_close_iv.
        missingId: {
            id = R.id.m_close_iv;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.m_level_lv;
            ListView levelList = rootView.findViewById(id);
            if (levelList == null) {
                break missingId;
            }

            // Throws ClassCastException unless the layout root is a RelativeLayout.
            return new DialogLevelBinding((RelativeLayout) rootView, closeImage, levelList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
