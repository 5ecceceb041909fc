/*
 * Inflates or wraps the activity_word_book layout and exposes its empty-state view, list view and
 * nested title binding as final fields. Both inflate overloads funnel into bind, which looks the
 * three views up in a fixed order and either builds the instance or throws, naming the first ID it
 * could not find.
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
 * Holds the views of activity_word_book that bind looks up.
 */
public final class ActivityWordBookBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to LinearLayout, so a layout whose top
     * element is another type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View emptyView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final CommonTitleBinding titleLayout;

    private ActivityWordBookBinding(@NonNull LinearLayout rootView, @NonNull View emptyView,
            @NonNull ListView listView, @NonNull CommonTitleBinding titleLayout) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.listView = listView;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWordBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWordBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout params from it without adding
        // the view; attaching happens below, and a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_word_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWordBookBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the view that
        // was not found, so the exception after the block reports that ID.
        missingId: {
            id = R.id.m_empty_tv;
            View emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.m_word_lv;
            ListView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.root;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            CommonTitleBinding binding_titleLayout = CommonTitleBinding.bind(titleLayout);

            return new ActivityWordBookBinding((LinearLayout) rootView, emptyView, listView,
                    binding_titleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
