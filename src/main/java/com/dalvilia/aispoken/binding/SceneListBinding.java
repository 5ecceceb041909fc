/*
 * Gives typed access to the one required view of fragment_scene_list, a RecyclerView. inflate
 * builds the tree and hands it to bind. bind either returns the binding or throws a
 * NullPointerException naming the missing id.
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

/**
 * Holds the views of fragment_scene_list that bind looks up.
 */
public final class SceneListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private SceneListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but not attached, so attachToParent alone decides whether
        // addView runs. When it is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_scene_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneListBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labelled block is the only way to reach the throw below.
        missingId: {
            id = R.id.m_scene_rv;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires a LinearLayout at the top of the layout, or a ClassCastException
            // is thrown instead.
            return new SceneListBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
