/*
 * Wraps the views of activity_creater: inflate builds the layout detached, adds it to the parent
 * on request, then hands the root to bind. bind finds each of three required views by ID and
 * builds the instance only if all are found. The title bar is the view with ID root, wrapped via
 * CommonTitleBinding.bind.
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

/**
 * Holds the views of activity_creater that bind looks up.
 */
public final class ActivityCreaterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerLl;

    @NonNull
    public final TextView createTv;

    @NonNull
    public final CommonTitleBinding commonBar;

    private ActivityCreaterBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerLl, @NonNull TextView createTv,
            @NonNull CommonTitleBinding commonBar) {
        this.rootView = rootView;
        this.containerLl = containerLl;
        this.createTv = createTv;
        this.commonBar = commonBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreaterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller adds getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreaterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the layout's own root comes back rather than parent;
        // when attaching, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_creater, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreaterBinding bind(@NonNull View rootView) {
        int id;
        // id holds the last ID tried, so a break leaves it naming the first missing view; with
        // m_create_tv absent, the message is built from that ID's resource name.
        missingId: {
            id = R.id.m_container_ll;
            LinearLayout containerLl = rootView.findViewById(id);
            if (containerLl == null) {
                break missingId;
            }

            id = R.id.m_create_tv;
            TextView createTv = rootView.findViewById(id);
            if (createTv == null) {
                break missingId;
            }

            id = R.id.root;
            View commonBar = rootView.findViewById(id);
            if (commonBar == null) {
                break missingId;
            }
            CommonTitleBinding binding_commonBar = CommonTitleBinding.bind(commonBar);

            // The cast makes bind throw ClassCastException for a root that is not a LinearLayout.
            return new ActivityCreaterBinding((LinearLayout) rootView, containerLl, createTv,
                    binding_commonBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
