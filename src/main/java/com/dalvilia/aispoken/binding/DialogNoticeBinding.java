/*
 * Wraps the notice dialog layout, whose only required child is the GradientView with id m_sure_tv.
 * inflate creates the view tree, and bind resolves that child, throwing a NullPointerException
 * with the resource name when it is absent.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class DialogNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final GradientView sureView;

    private DialogNoticeBinding(@NonNull LinearLayout root, @NonNull GradientView sureView) {
        this.root = root;
        this.sureView = sureView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Returns the layout root, not parent, because attachToRoot is false; parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoticeBinding bind(@NonNull View rootView) {
        // With a single lookup, no labeled block is needed and the error is raised inline.
        String missingId;
        int id = R.id.m_sure_tv;
        GradientView sureView = rootView.findViewById(id);
        if (sureView == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root element to be a LinearLayout, or it throws
        // ClassCastException.
        return new DialogNoticeBinding((LinearLayout) rootView, sureView);
    }
}
