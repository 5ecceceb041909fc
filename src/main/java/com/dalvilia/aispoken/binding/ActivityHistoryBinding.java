/*
 * Wraps the views of activity_history: a ListView found by m_history_lv and the title bar found by
 * ID root, wrapped via CommonTitleBinding.bind. inflate builds the layout detached, adds it to the
 * parent on request and delegates to bind, which throws on the first missing ID.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * Holds the views of activity_history that bind looks up.
 */
public final class ActivityHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView historyLv;

    @NonNull
    public final CommonTitleBinding commonTitle;

    private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull ListView historyLv,
            @NonNull CommonTitleBinding commonTitle) {
        this.rootView = rootView;
        this.historyLv = historyLv;
        this.commonTitle = commonTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so LayoutInflater can compute the root's layout params; the attaching
        // itself is done by the next step, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.m_history_lv;
            // Assigning to ListView casts the found view, so an m_history_lv of another class
            // fails with ClassCastException rather than the missing-ID error.
            ListView historyLv = rootView.findViewById(id);
            if (historyLv == null) {
                break missingId;
            }

            id = R.id.root;
            View commonTitle = rootView.findViewById(id);
            if (commonTitle == null) {
                break missingId;
            }
            CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

            // Both lookups succeeded, so the @NonNull fields hold non-null views.
            return new ActivityHistoryBinding((LinearLayout) rootView, historyLv,
                    binding_commonTitle);
        }
        // Reached only after a break; id then names the lookup that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
