/*
 * Gives typed access to the views of an inflated fragment_vip_center tree. These are an agreement
 * line, a blocker view, a countdown, a coupon block, the price, a product list and a renewal hint.
 * inflate builds the tree and hands it to bind. bind checks the seven ids in order and throws on
 * the first that is missing, so a VipCenterBinding always holds all of them. The root is a
 * FrameLayout, and several of these views are kept as plain View.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.iwgang.countdownview.CountdownView;
import com.dalvilia.aispoken.R;

/**
 * Holds the views of fragment_vip_center that bind looks up.
 */
public final class VipCenterBinding implements ViewBinding {
    /**
     * Cast from the argument of bind, so fragment_vip_center must have a FrameLayout at its top.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final View blockerView;

    /**
     * A CountdownView from the cn.iwgang countdownview library, so the layout must declare that
     * exact class under m_countdown_view.
     */
    @NonNull
    public final CountdownView countdownView;

    @NonNull
    public final View couponLayout;

    @NonNull
    public final TextView priceText;

    /**
     * A RecyclerView; it shows nothing until a caller gives it a layout manager and an adapter.
     */
    @NonNull
    public final RecyclerView productList;

    @NonNull
    public final TextView renewHintText;

    private VipCenterBinding(@NonNull FrameLayout rootView, @NonNull TextView agreementText,
            @NonNull View blockerView, @NonNull CountdownView countdownView,
            @NonNull View couponLayout, @NonNull TextView priceText,
            @NonNull RecyclerView productList, @NonNull TextView renewHintText) {
        this.rootView = rootView;
        this.agreementText = agreementText;
        this.blockerView = blockerView;
        this.countdownView = countdownView;
        this.couponLayout = couponLayout;
        this.priceText = priceText;
        this.productList = productList;
        this.renewHintText = renewHintText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent supplies layout params only. The
        // addView below attaches the root and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_vip_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCenterBinding bind(@NonNull View rootView) {
        int id;
        // The id variable is reassigned before each lookup, so after a break it names the view
        // that was not found.
        missingId: {
            id = R.id.m_agreement_tv;
            TextView agreementText = rootView.findViewById(id);
            if (agreementText == null) {
                break missingId;
            }

            id = R.id.m_blocker_view;
            View blockerView = rootView.findViewById(id);
            if (blockerView == null) {
                break missingId;
            }

            id = R.id.m_countdown_view;
            CountdownView countdownView = rootView.findViewById(id);
            if (countdownView == null) {
                break missingId;
            }

            id = R.id.m_coupon_ll;
            View couponLayout = rootView.findViewById(id);
            if (couponLayout == null) {
                break missingId;
            }

            id = R.id.m_price_tv;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.m_product_rv;
            // The typed assignment means a view of another class under this id fails with a
            // ClassCastException, not with the missing-view error.
            RecyclerView productList = rootView.findViewById(id);
            if (productList == null) {
                break missingId;
            }

            id = R.id.m_renew_hint_tv;
            TextView renewHintText = rootView.findViewById(id);
            if (renewHintText == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeeded.
            return new VipCenterBinding((FrameLayout) rootView, agreementText, blockerView,
                    countdownView, couponLayout, priceText, productList, renewHintText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
