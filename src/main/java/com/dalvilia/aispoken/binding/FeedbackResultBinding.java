/*
 * Gives typed, direct access to the feedback-result layout's image, message text and title bar, so
 * callers avoid repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required view once and either returns the filled wrapper or throws an
 * exception naming the first ID it could not find.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class FeedbackResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView contentImage;
    @NonNull
    public final CommonTitleBinding commonBar;
    @NonNull
    public final TextView messageText;

    private FeedbackResultBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView contentImage, @NonNull CommonTitleBinding commonBar,
            @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.contentImage = contentImage;
        this.commonBar = commonBar;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FeedbackResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root, while a non-null parent still supplies
        // layout params; a true attachToParent then needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_feedbak_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackResultBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each lookup stores its ID in id first, so a break leaves id holding the missing one; if
        // content_iv resolves but root does not, the message names root.
        missingId: {
            id = R.id.content_iv;
            ImageView contentImage = rootView.findViewById(id);
            if (contentImage == null) {
                break missingId;
            }

            id = R.id.root;
            View commonBar = rootView.findViewById(id);
            if (commonBar == null) {
                break missingId;
            }
            CommonTitleBinding binding_commonBar = CommonTitleBinding.bind(commonBar);

            id = R.id.tv;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            // The cast requires the passed view to be a ConstraintLayout.
            return new FeedbackResultBinding((ConstraintLayout) rootView, contentImage,
                    binding_commonBar, messageText);
        }
        // Reached only through a break; the numeric ID is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
