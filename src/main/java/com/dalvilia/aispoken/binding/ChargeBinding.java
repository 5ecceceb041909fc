/*
 * Binds the activity_charge layout to typed fields. inflate produces the view tree, bind finds
 * each required child by id, and the private constructor stores them together. The seven lookups
 * run in a fixed order, and the first absent id aborts with a NullPointerException naming it. As a
 * result, a returned binding always has every field set. The view with id root is wrapped in a
 * CommonTitleBinding and exposed as includeBinding.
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

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.WrapContentViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ChargeBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to ConstraintLayout, so another root type
     * throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from id m_agree_iv. Field names here do not match the ids; for example, payView comes
     * from m_pay_tv and vipChoiceImage from m_vip_choice_iv.
     */
    @NonNull
    public final ImageView agreeImage;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final GradientView payView;

    @NonNull
    public final WrapContentViewPager viewPager;

    @NonNull
    public final ImageView vipChoiceImage;

    @NonNull
    public final TextView xieYiTv;

    @NonNull
    public final CommonTitleBinding includeBinding;

    /**
     * Private, so only bind creates instances. The title binding arrives as root and is stored as
     * includeBinding.
     */
    private ChargeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView agreeImage,
            @NonNull MagicIndicator magicIndicator, @NonNull GradientView payView,
            @NonNull WrapContentViewPager viewPager, @NonNull ImageView vipChoiceImage,
            @NonNull TextView xieYiTv, @NonNull CommonTitleBinding root) {
        this.rootView = rootView;
        this.agreeImage = agreeImage;
        this.magicIndicator = magicIndicator;
        this.payView = payView;
        this.viewPager = viewPager;
        this.vipChoiceImage = vipChoiceImage;
        this.xieYiTv = xieYiTv;
        this.includeBinding = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call so that bind receives the layout's own root. If
        // attachToParent is true, the root is added below, which needs a non-null parent;
        // otherwise addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_charge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id still set.
        int id;
        missingId: {
            // id is set before every lookup so that a break leaves it naming the view that was not
            // found. For example, if m_view_pager is absent, the three earlier views are found and
            // the message names m_view_pager.
            id = R.id.m_agree_iv;
            ImageView agreeImage = rootView.findViewById(id);
            if (agreeImage == null) {
                break missingId;
            }

            id = R.id.m_magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.m_pay_tv;
            GradientView payView = rootView.findViewById(id);
            if (payView == null) {
                break missingId;
            }

            id = R.id.m_view_pager;
            WrapContentViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.m_vip_choice_iv;
            ImageView vipChoiceImage = rootView.findViewById(id);
            if (vipChoiceImage == null) {
                break missingId;
            }

            id = R.id.m_xie_yi_tv;
            TextView xieYiTv = rootView.findViewById(id);
            if (xieYiTv == null) {
                break missingId;
            }

            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            // The title block's own binding is built here from the view with id root, just before
            // construction.
            CommonTitleBinding binding_root = CommonTitleBinding.bind(root);

            return new ChargeBinding((ConstraintLayout) rootView, agreeImage, magicIndicator,
                    payView, viewPager, vipChoiceImage, xieYiTv, binding_root);
        }
        // Converts the numeric id into its resource name, in the form package:id/entry, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
