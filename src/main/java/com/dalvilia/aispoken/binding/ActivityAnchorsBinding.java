/*
 * Binds the activity_anchors layout: a LinearLayout root holding a RecyclerView and an included
 * title view wrapped in CommonTitleBinding. Both inflate methods build the view tree and pass it
 * to bind. bind resolves each required child once and throws at the first one that is absent, so
 * the fields of any returned binding are non-null.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ActivityAnchorsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView anchorList;

    @NonNull
    public final CommonTitleBinding includedLayout;

    private ActivityAnchorsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView anchorList, @NonNull CommonTitleBinding commonTitle) {
        this.rootView = rootView;
        this.anchorList = anchorList;
        this.includedLayout = commonTitle;
    }

    @NonNull
    public static ActivityAnchorsBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception names the first missing view; with the
        // RecyclerView present but no R.id.root, id ends as R.id.root.
        int id = R.id.m_anchor_rv;
        RecyclerView anchorList = (RecyclerView) rootView.findViewById(R.id.m_anchor_rv);
        if (anchorList != null) {
            id = R.id.root;
            View titleView = rootView.findViewById(R.id.root);
            if (titleView != null) {
                CommonTitleBinding commonTitle = CommonTitleBinding.bind(titleView);
                return new ActivityAnchorsBinding((LinearLayout) rootView, anchorList, commonTitle);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityAnchorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView keeps the parent-derived
        // layout params but attaches the root only on request; passing true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_anchors, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnchorsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
