/*
 * Holds typed references to the views of the resources search screen so callers can reach them
 * without repeated lookups. Each inflate overload builds the layout and hands its root to bind.
 * bind looks up each required child by id, wraps the two nested layouts in their own binding
 * objects, and constructs the holder only when every view is present. If any required view is
 * absent, binding stops with a NullPointerException that names the resource id that failed.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityResourcesSearchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    /**
     * Binding built in bind from the view with id m_empty_resource, created as soon as that view
     * is found.
     */
    @NonNull
    public final EmptyResourceBinding emptyResource;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView submitText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Binding built from the child whose id is R.id.root; the value returned by getRoot comes from
     * bind's rootView argument instead.
     */
    @NonNull
    public final CommonTitleBinding includedBinding;

    private ActivityResourcesSearchBinding(@NonNull FrameLayout root, @NonNull EmptyResourceBinding emptyResource,
            @NonNull RecyclerView recyclerView, @NonNull EditText searchEdit, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView submitText, @NonNull ProgressBar progressBar,
            @NonNull CommonTitleBinding includedBinding) {
        this.root = root;
        this.emptyResource = emptyResource;
        this.recyclerView = recyclerView;
        this.searchEdit = searchEdit;
        this.refreshLayout = refreshLayout;
        this.submitText = submitText;
        this.progressBar = progressBar;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityResourcesSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root takes no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResourcesSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, which
        // is what bind needs; parent still supplies layout params. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_resources_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResourcesSearchBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup just attempted, so after a break it names the first
        // absent view.
        int id;
        // A break leaves this labeled block, skips the constructor and reaches the error path; the
        // label and the later String share a name but live in separate namespaces.
        missingId: {
            id = R.id.m_empty_resource;
            View emptyResource = rootView.findViewById(id);
            if (emptyResource == null) {
                break missingId;
            }
            EmptyResourceBinding binding_emptyResource = EmptyResourceBinding.bind(emptyResource);

            id = R.id.m_recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.m_search_et;
            EditText searchEdit = rootView.findViewById(id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.m_srl;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.m_submit_tv;
            TextView submitText = rootView.findViewById(id);
            if (submitText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            CommonTitleBinding includedBinding = CommonTitleBinding.bind(root);

            // The cast throws ClassCastException unless the layout's root element is a
            // FrameLayout.
            return new ActivityResourcesSearchBinding((FrameLayout) rootView, binding_emptyResource, recyclerView, searchEdit,
                    refreshLayout, submitText, progressBar, includedBinding);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
