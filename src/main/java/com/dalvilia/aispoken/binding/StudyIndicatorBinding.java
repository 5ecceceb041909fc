/*
 * Binds the layout_study_indicator layout, whose LinearLayout root holds one required TextView
 * exposed as homeIndicatorText. Both inflate overloads end in bind, which either returns a
 * complete binding or throws.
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

public final class StudyIndicatorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView homeIndicatorText;

    private StudyIndicatorBinding(@NonNull LinearLayout rootView,
            @NonNull TextView homeIndicatorText) {
        this.rootView = rootView;
        this.homeIndicatorText = homeIndicatorText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StudyIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StudyIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_study_indicator, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StudyIndicatorBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id still set.
        int id;
        missingId: {
            // With only one lookup, a break can leave id only at home_indicator_text, so that is
            // the only name the exception can report.
            id = R.id.home_indicator_text;
            TextView homeIndicatorText = rootView.findViewById(id);
            if (homeIndicatorText == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout.
            return new StudyIndicatorBinding((LinearLayout) rootView, homeIndicatorText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
