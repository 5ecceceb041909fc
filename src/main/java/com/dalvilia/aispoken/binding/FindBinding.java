/*
 * Holds typed references to the find screen's two images, content container, page indicator and
 * view pager, looked up once from the inflated tree. Both inflate overloads funnel into bind. bind
 * checks the five views in a fixed order and throws on the first one absent, so a returned
 * FindBinding always has every field set.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FindBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ImageView resImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView yasiImage;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;

    private FindBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView resImage,
            @NonNull LinearLayout contentLayout, @NonNull ImageView yasiImage,
            @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.resImage = resImage;
        this.contentLayout = contentLayout;
        this.yasiImage = yasiImage;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here keeps the returned view as the layout's root; a non-null parent only
        // supplies layout params, and attachment happens in the next step.
        View root = inflater.inflate(R.layout.fragment_find, parent, false);
        // A true flag needs a non-null parent, because addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FindBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Assigning id before each findViewById lets a break carry the failing ID out of the
        // block; with m_res_iv and m_root_ll present but m_yasi_iv absent, the exception names
        // m_yasi_iv.
        missingId: {
            id = R.id.m_res_iv;
            ImageView resImage = rootView.findViewById(id);
            if (resImage == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.m_yasi_iv;
            ImageView yasiImage = rootView.findViewById(id);
            if (yasiImage == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the passed view to be a FrameLayout; bind called on another view
            // type throws ClassCastException.
            return new FindBinding((FrameLayout) rootView, resImage, contentLayout, yasiImage,
                    magicIndicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
