/*
 * Wraps activity_publicity, whose only required view is the included title bar with ID root,
 * wrapped via CommonTitleBinding.bind and exposed as includedBinding. inflate builds the layout
 * detached, adds it to the parent on request, then calls bind.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * Holds the views of activity_publicity that bind looks up.
 */
public final class ActivityPublicityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTitleBinding includedBinding;

    private ActivityPublicityBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTitleBinding includedBinding) {
        this.rootView = rootView;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPublicityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is built unattached; the caller adds getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPublicityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_publicity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPublicityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.root;
            // If no view has ID root, id still holds R.id.root and the exception message names it.
            View includedBinding = rootView.findViewById(id);
            if (includedBinding == null) {
                break missingId;
            }
            CommonTitleBinding binding_includedBinding = CommonTitleBinding.bind(includedBinding);

            // Root cast to LinearLayout; another root type throws ClassCastException here, not the
            // missing-ID error.
            return new ActivityPublicityBinding((LinearLayout) rootView, binding_includedBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the full resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
