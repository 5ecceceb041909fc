/*
 * Gives typed access to the views of the quit-subscription screen inflated from
 * R.layout.actviity_quit_subscribe. These are text views, a status image, a GradientView and a
 * nested title layout wrapped in its own binding. inflate builds the tree and passes its root to
 * bind. bind looks each child up by id inside a labeled block and constructs the holder only when
 * all of them exist; otherwise it throws a NullPointerException carrying the missing id's resource
 * name.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class QuitSubscribeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView closeTipText;

    @NonNull
    public final TextView openTipText;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final GradientView subscribeView;

    @NonNull
    public final TextView vipDayText;

    /**
     * Bound from id m_vip_endtime_tv and typed as TextView, so the layout must provide a TextView
     * there.
     */
    @NonNull
    public final TextView vipEndtimeText;

    /**
     * Binding built from the child with id R.id.root, not from the FrameLayout returned by
     * getRoot.
     */
    @NonNull
    public final CommonTitleBinding includedBinding;

    private QuitSubscribeBinding(@NonNull FrameLayout root, @NonNull TextView closeTipText,
            @NonNull TextView openTipText, @NonNull ImageView statusImage, @NonNull TextView statusText,
            @NonNull GradientView subscribeView, @NonNull TextView vipDayText, @NonNull TextView vipEndtimeText,
            @NonNull CommonTitleBinding includedBinding) {
        this.root = root;
        this.closeTipText = closeTipText;
        this.openTipText = openTipText;
        this.statusImage = statusImage;
        this.statusText = statusText;
        this.subscribeView = subscribeView;
        this.vipDayText = vipDayText;
        this.vipEndtimeText = vipEndtimeText;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static QuitSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuitSubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root for bind; when attachToParent
        // is true, the manual addView needs a non-null parent.
        View root = inflater.inflate(R.layout.actviity_quit_subscribe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuitSubscribeBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so its last value identifies the view that was
        // absent when the block is left early.
        int id;
        // A break jumps past the constructor call to the error lines after the block; the label
        // and the later String variable do not clash.
        missingId: {
            id = R.id.m_close_tip_tv;
            TextView closeTipText = rootView.findViewById(id);
            if (closeTipText == null) {
                break missingId;
            }

            id = R.id.m_open_tip_tv;
            TextView openTipText = rootView.findViewById(id);
            if (openTipText == null) {
                break missingId;
            }

            id = R.id.m_status_iv;
            ImageView statusImage = rootView.findViewById(id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.m_status_tv;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.m_subscribe_tv;
            GradientView subscribeView = rootView.findViewById(id);
            if (subscribeView == null) {
                break missingId;
            }

            id = R.id.m_vip_day_tv;
            TextView vipDayText = rootView.findViewById(id);
            if (vipDayText == null) {
                break missingId;
            }

            id = R.id.m_vip_endtime_tv;
            TextView vipEndtimeText = rootView.findViewById(id);
            if (vipEndtimeText == null) {
                break missingId;
            }

            // The title view is looked up last, so its absence is reported only when every other
            // required view was found.
            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            // The nested binding is created only after the null check, so it is never handed a
            // null view.
            CommonTitleBinding includedBinding = CommonTitleBinding.bind(root);

            // Throws ClassCastException unless the layout root is a FrameLayout.
            return new QuitSubscribeBinding((FrameLayout) rootView, closeTipText, openTipText, statusImage, statusText, subscribeView, vipDayText, vipEndtimeText,
                    includedBinding);
        }
        // getResourceName turns the failing numeric id into a readable package:type/name string
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
