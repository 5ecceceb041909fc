/*
 * Wraps one target entry's layout, exposing its image and label as typed fields. bind resolves the
 * two IDs in order and throws on the first missing one, and both inflate overloads end in bind.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class TargetItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView targetImage;
    @NonNull
    public final TextView targetText;

    private TargetItemBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView targetImage,
            @NonNull TextView targetText) {
        this.rootLayout = rootLayout;
        this.targetImage = targetImage;
        this.targetText = targetText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TargetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TargetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the entry's own root, with a non-null parent
        // only supplying layout params; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.adapter_target, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TargetItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id always holds the ID of the lookup in progress, so after a break it names the view not
        // found, such as m_target_tv when only the image exists.
        missingId: {
            id = R.id.m_target_iv;
            ImageView targetImage = rootView.findViewById(id);
            if (targetImage == null) {
                break missingId;
            }

            id = R.id.m_target_tv;
            TextView targetText = rootView.findViewById(id);
            if (targetText == null) {
                break missingId;
            }

            // The cast needs the passed view to be a LinearLayout.
            return new TargetItemBinding((LinearLayout) rootView, targetImage, targetText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
