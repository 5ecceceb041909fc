/*
 * Gives typed access to the score TextView of fragment_score. The inflate overloads build the tree
 * and pass it to bind. bind returns a binding only when m_score_tv is present and otherwise
 * throws, so scoreText is never null.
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
 * Holds the views of fragment_score that bind looks up.
 */
public final class ScoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView scoreText;

    private ScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView scoreText) {
        this.rootView = rootView;
        this.scoreText = scoreText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here; addView below does that only when asked, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.m_score_tv;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }

            // The root is cast, so fragment_score must have a LinearLayout at its top.
            return new ScoreBinding((LinearLayout) rootView, scoreText);
        }
        // getResourceName turns the numeric id into its full package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
