/*
 * Wraps the banner_items layout, a LinearLayout root holding a single ImageView. bind makes one
 * lookup and throws a NullPointerException naming m_banner_iv if that view is absent; both inflate
 * methods funnel into bind.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class BannerItemsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bannerImage;

    private BannerItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerImage) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
    }

    @NonNull
    public static BannerItemsBinding bind(@NonNull View rootView) {
        // With only one required child there is no running id variable; the failing ID is known
        // and used directly below.
        ImageView bannerImage = (ImageView) rootView.findViewById(R.id.m_banner_iv);
        if (bannerImage == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.m_banner_iv);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new BannerItemsBinding((LinearLayout) rootView, bannerImage);
    }

    @NonNull
    public static BannerItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.banner_items, parent, false);
        // Passing true for attachToParent with a null parent fails at addView; the parent is
        // optional only when nothing is attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
