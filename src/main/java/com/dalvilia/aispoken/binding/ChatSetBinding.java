/*
 * Inflates or wraps the activity_chat_set layout and exposes six GradientView controls, a
 * SwitchButton, two preview text views and the nested title binding. bind resolves ten IDs in
 * order of their resource names, and the first that is absent ends the lookup with a
 * NullPointerException naming it; otherwise all found views go into one instance. The two inflate
 * overloads create the hierarchy from the layout and then pass it through the same bind.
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
import com.fenvero.common.widget.GradientView;
import com.suke.widget.SwitchButton;

/**
 * Holds the views of activity_chat_set that bind looks up.
 */
public final class ChatSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields are ordered by resource ID name, matching both the constructor parameters and the
     * lookup order in bind.
     */
    @NonNull
    public final GradientView bigBtn;

    /**
     * Typed as the library SwitchButton, so bind fails with ClassCastException if m_blind_sb is
     * declared as another widget.
     */
    @NonNull
    public final SwitchButton blindSwitch;

    @NonNull
    public final GradientView centerBtn;

    @NonNull
    public final GradientView normalBtn;

    @NonNull
    public final TextView previewTv;

    @NonNull
    public final TextView previewTv2;

    @NonNull
    public final GradientView quickBtn;

    @NonNull
    public final GradientView slowBtn;

    @NonNull
    public final GradientView smallBtn;

    @NonNull
    public final CommonTitleBinding titleBar;

    /**
     * Arguments must follow the field order; the GradientView parameters share a type, so swapping
     * two of them still compiles and wires the wrong button to a field.
     */
    private ChatSetBinding(@NonNull LinearLayout rootView, @NonNull GradientView bigBtn,
            @NonNull SwitchButton blindSwitch, @NonNull GradientView centerBtn,
            @NonNull GradientView normalBtn, @NonNull TextView previewTv,
            @NonNull TextView previewTv2, @NonNull GradientView quickBtn,
            @NonNull GradientView slowBtn, @NonNull GradientView smallBtn,
            @NonNull CommonTitleBinding titleBar) {
        this.rootView = rootView;
        this.bigBtn = bigBtn;
        this.blindSwitch = blindSwitch;
        this.centerBtn = centerBtn;
        this.normalBtn = normalBtn;
        this.previewTv = previewTv;
        this.previewTv2 = previewTv2;
        this.quickBtn = quickBtn;
        this.slowBtn = slowBtn;
        this.smallBtn = smallBtn;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, supplies layout params only; the explicit addView below is what
        // attaches, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_chat_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatSetBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup follows the same pattern of assigning id, finding, and breaking on null, so
        // id always names the view that ended the search. With all ten present, control reaches
        // the return and never the throw.
        missingId: {
            id = R.id.m_big_gv;
            GradientView bigBtn = rootView.findViewById(id);
            if (bigBtn == null) {
                break missingId;
            }

            id = R.id.m_blind_sb;
            SwitchButton blindSwitch = rootView.findViewById(id);
            if (blindSwitch == null) {
                break missingId;
            }

            id = R.id.m_center_gv;
            GradientView centerBtn = rootView.findViewById(id);
            if (centerBtn == null) {
                break missingId;
            }

            id = R.id.m_normal_gv;
            GradientView normalBtn = rootView.findViewById(id);
            if (normalBtn == null) {
                break missingId;
            }

            id = R.id.m_preview_tv;
            TextView previewTv = rootView.findViewById(id);
            if (previewTv == null) {
                break missingId;
            }

            id = R.id.m_preview_tv2;
            TextView previewTv2 = rootView.findViewById(id);
            if (previewTv2 == null) {
                break missingId;
            }

            id = R.id.m_quick_gv;
            GradientView quickBtn = rootView.findViewById(id);
            if (quickBtn == null) {
                break missingId;
            }

            id = R.id.m_slow_gv;
            GradientView slowBtn = rootView.findViewById(id);
            if (slowBtn == null) {
                break missingId;
            }

            id = R.id.m_small_gv;
            GradientView smallBtn = rootView.findViewById(id);
            if (smallBtn == null) {
                break missingId;
            }

            id = R.id.root;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // The include is bound only after every other view is found, so an absent sibling is
            // reported before CommonTitleBinding.bind runs.
            CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

            return new ChatSetBinding((LinearLayout) rootView, bigBtn, blindSwitch, centerBtn,
                    normalBtn, previewTv, previewTv2, quickBtn, slowBtn, smallBtn,
                    binding_titleBar);
        }
        // For example, if only m_preview_tv2 is absent, id holds that ID here and the message ends
        // with its package:id/m_preview_tv2 name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
