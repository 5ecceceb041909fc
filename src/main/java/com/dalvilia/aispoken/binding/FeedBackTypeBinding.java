/*
 * Inflates or wraps the activity_feedback_type layout and holds two plain views, a recycler view
 * and the nested title binding for the include with ID root. inflate builds the hierarchy, then
 * bind resolves the four IDs in sequence and either builds the instance or throws a
 * NullPointerException naming the first one it lacks.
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
 * Holds the views of activity_feedback_type that bind looks up.
 */
public final class FeedBackTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as View, so bind accepts any widget type under m_feedback_tv and m_service_tv;
     * callers needing text APIs must cast.
     */
    @NonNull
    public final View feedbackBtn;

    @NonNull
    public final View serviceBtn;

    @NonNull
    public final RecyclerView typeRv;

    @NonNull
    public final CommonTitleBinding commonBar;

    private FeedBackTypeBinding(@NonNull LinearLayout rootView, @NonNull View feedbackBtn,
            @NonNull View serviceBtn, @NonNull RecyclerView typeRv,
            @NonNull CommonTitleBinding commonBar) {
        this.rootView = rootView;
        this.feedbackBtn = feedbackBtn;
        this.serviceBtn = serviceBtn;
        this.typeRv = typeRv;
        this.commonBar = commonBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedBackTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and its layout params come from
        // whoever later adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedBackTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedBackTypeBinding bind(@NonNull View rootView) {
        int id;
        // On any null lookup the break skips the return, leaving id at the absent view's ID for
        // the message below.
        missingId: {
            id = R.id.m_feedback_tv;
            View feedbackBtn = rootView.findViewById(id);
            if (feedbackBtn == null) {
                break missingId;
            }

            id = R.id.m_service_tv;
            View serviceBtn = rootView.findViewById(id);
            if (serviceBtn == null) {
                break missingId;
            }

            id = R.id.m_type_rv;
            RecyclerView typeRv = rootView.findViewById(id);
            if (typeRv == null) {
                break missingId;
            }

            id = R.id.root;
            View commonBar = rootView.findViewById(id);
            if (commonBar == null) {
                break missingId;
            }
            CommonTitleBinding binding_commonBar = CommonTitleBinding.bind(commonBar);

            // The cast needs the layout's top element to be a LinearLayout, otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new FeedBackTypeBinding((LinearLayout) rootView, feedbackBtn, serviceBtn, typeRv,
                    binding_commonBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
