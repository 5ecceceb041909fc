/*
 * Binds the activity_contact layout: it either inflates the layout or takes an existing view tree,
 * then finds the one required child with id root. That child goes to CommonTitleBinding.bind, and
 * the result is reachable through rootBinding. Both inflate overloads end in bind, which is the
 * single place that checks the tree and builds the instance.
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

public final class ActivityContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTitleBinding rootBinding;

    private ActivityContactBinding(@NonNull LinearLayout rootView,
                                   @NonNull CommonTitleBinding rootBinding) {
        this.rootView = rootView;
        this.rootBinding = rootBinding;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so LayoutInflater can build layout params that suit it, but
        // attachment is left false here and done by addView below. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.activity_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing
        int id;
        missingId: {
            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

            return new ActivityContactBinding((LinearLayout) rootView, rootBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
