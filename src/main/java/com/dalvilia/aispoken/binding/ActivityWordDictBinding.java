/*
 * Inflates or wraps the activity_word_dict layout, whose only required view is the title include
 * reached by the ID root. inflate creates the hierarchy and hands it to bind, which wraps the
 * include with CommonTitleBinding.bind or throws a NullPointerException naming the ID.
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
 * Holds the views of activity_word_dict that bind looks up.
 */
public final class ActivityWordDictBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTitleBinding titleLayout;

    private ActivityWordDictBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTitleBinding titleLayout) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWordDictBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWordDictBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params here; attaching happens below, so with
        // attachToParent true parent must not be null.
        View root = inflater.inflate(R.layout.activity_word_dict, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWordDictBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is a single lookup, so the only ID the error path can ever report is root.
            id = R.id.root;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            CommonTitleBinding binding_titleLayout = CommonTitleBinding.bind(titleLayout);

            return new ActivityWordDictBinding((LinearLayout) rootView, binding_titleLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
