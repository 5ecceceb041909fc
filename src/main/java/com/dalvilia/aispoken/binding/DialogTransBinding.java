/*
 * Exposes the fourteen views of the translation dialog layout, the root plus thirteen children, as
 * final fields. The children are image views, text views, two linear layouts and three
 * GradientViews. inflate creates the tree from R.layout.dialog_trans and passes its root to bind.
 * bind resolves the children one by one inside a labeled block, and the first lookup that returns
 * null ends binding with a NullPointerException naming that id. Because the constructor is private
 * and only bind calls it, an instance exists only when every view was found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class DialogTransBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ImageView playEnImage;

    @NonNull
    public final TextView pointText;

    @NonNull
    public final LinearLayout recordLayout;

    /**
     * The assignment from findViewById casts to GradientView, so the layout must declare this
     * class for m_record_tv or binding fails with ClassCastException; the same holds for retryView
     * and sendView.
     */
    @NonNull
    public final GradientView recordView;

    @NonNull
    public final LinearLayout recordTextLayout;

    @NonNull
    public final ImageView recordingImage;

    @NonNull
    public final GradientView retryView;

    @NonNull
    public final GradientView sendView;

    @NonNull
    public final TextView speakTipText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView transText;

    /**
     * Only bind calls this private constructor, after null-checking every argument, so no field is
     * null on a live instance.
     */
    private DialogTransBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeImage,
            @NonNull TextView contentText, @NonNull ImageView playEnImage, @NonNull TextView pointText,
            @NonNull LinearLayout recordLayout, @NonNull GradientView recordView,
            @NonNull LinearLayout recordTextLayout, @NonNull ImageView recordingImage,
            @NonNull GradientView retryView, @NonNull GradientView sendView, @NonNull TextView speakTipText,
            @NonNull TextView tipText, @NonNull TextView transText) {
        this.root = root;
        this.closeImage = closeImage;
        this.contentText = contentText;
        this.playEnImage = playEnImage;
        this.pointText = pointText;
        this.recordLayout = recordLayout;
        this.recordView = recordView;
        this.recordTextLayout = recordTextLayout;
        this.recordingImage = recordingImage;
        this.retryView = retryView;
        this.sendView = sendView;
        this.speakTipText = speakTipText;
        this.tipText = tipText;
        this.transText = transText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTransBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTransBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false yields the dialog's own root; attachment is then done
        // by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_trans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTransBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so on a break it holds exactly the id whose view was
        // missing.
        int id;
        // Breaking out skips the return and falls through to the shared error path below the
        // block.
        missingId: {
            // The thirteen lookups follow the alphabetical order of their id names, from
            // m_close_iv to m_trans_tv; when several views are missing, the earliest in this order
            // is the one reported.
            id = R.id.m_close_iv;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.m_content_tv;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.m_play_en_iv;
            ImageView playEnImage = rootView.findViewById(id);
            if (playEnImage == null) {
                break missingId;
            }

            id = R.id.m_point_tv;
            TextView pointText = rootView.findViewById(id);
            if (pointText == null) {
                break missingId;
            }

            id = R.id.m_record_ll;
            LinearLayout recordLayout = rootView.findViewById(id);
            if (recordLayout == null) {
                break missingId;
            }

            id = R.id.m_record_tv;
            GradientView recordView = rootView.findViewById(id);
            if (recordView == null) {
                break missingId;
            }

            id = R.id.m_record_txt_ll;
            LinearLayout recordTextLayout = rootView.findViewById(id);
            if (recordTextLayout == null) {
                break missingId;
            }

            id = R.id.m_recording_iv;
            ImageView recordingImage = rootView.findViewById(id);
            if (recordingImage == null) {
                break missingId;
            }

            id = R.id.m_retry_tv;
            GradientView retryView = rootView.findViewById(id);
            if (retryView == null) {
                break missingId;
            }

            id = R.id.m_send_tv;
            GradientView sendView = rootView.findViewById(id);
            if (sendView == null) {
                break missingId;
            }

            id = R.id.m_speak_tip_tv;
            TextView speakTipText = rootView.findViewById(id);
            if (speakTipText == null) {
                break missingId;
            }

            id = R.id.m_tip_tv;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.m_trans_tv;
            TextView transText = rootView.findViewById(id);
            if (transText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
            return new DialogTransBinding((ConstraintLayout) rootView, closeImage, contentText, playEnImage, pointText,
                    recordLayout, recordView, recordTextLayout, recordingImage, retryView, sendView, speakTipText,
                    tipText, transText);
        }
        // Converts the failing id to its resource name for the message; this runs only after a
        // break, never after the return above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
