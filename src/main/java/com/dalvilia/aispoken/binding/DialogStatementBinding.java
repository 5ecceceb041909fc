/*
 * Binds the dialog_statement layout: three TextViews under a LinearLayout root, found by the ids
 * agreement, content and disagreement. bind is the single entry point that validates the tree. The
 * inflate overloads only create the view hierarchy, optionally add it to a parent, and pass it on.
 * A missing id ends in a NullPointerException instead of a partly filled binding.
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

public final class DialogStatementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView agreementTv;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final TextView disagreementTv;

    private DialogStatementBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView agreementTv, @NonNull TextView contentTv,
                                   @NonNull TextView disagreementTv) {
        this.rootView = rootView;
        this.agreementTv = agreementTv;
        this.contentTv = contentTv;
        this.disagreementTv = disagreementTv;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStatementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStatementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView after inflation rather than by the inflater, so
        // bind sees the same root either way.
        View root = inflater.inflate(R.layout.dialog_statement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStatementBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing
        int id;
        // Checks run agreement, then content, then disagreement. Only the first absent id is
        // reported, so a tree lacking all three yields a message naming agreement.
        missingId: {
            id = R.id.agreement;
            TextView agreementTv = rootView.findViewById(id);
            if (agreementTv == null) {
                break missingId;
            }

            id = R.id.content;
            TextView contentTv = rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.disagreement;
            TextView disagreementTv = rootView.findViewById(id);
            if (disagreementTv == null) {
                break missingId;
            }

            return new DialogStatementBinding((LinearLayout) rootView, agreementTv, contentTv,
                    disagreementTv);
        }
        // getResources comes from the root view itself, so the name lookup resolves against that
        // view's context.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
