/*
 * Binds one row of the fuel package list layout, exposing a nested frame, two text views and a
 * GradientView. inflate builds the row, optionally adds it to a parent, and hands the root to
 * bind. bind resolves the four children in order and either returns the holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class ItemFuelPackageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    /**
     * A FrameLayout child found by m_point_fl, separate from the FrameLayout root returned by
     * getRoot.
     */
    @NonNull
    public final FrameLayout pointLayout;

    @NonNull
    public final TextView priceText;

    /**
     * Typed as GradientView, so a different class under m_tag_tv fails with ClassCastException
     * when the lookup result is assigned.
     */
    @NonNull
    public final GradientView tagView;

    @NonNull
    public final TextView titleText;

    private ItemFuelPackageBinding(@NonNull FrameLayout root, @NonNull FrameLayout pointLayout,
            @NonNull TextView priceText, @NonNull GradientView tagView, @NonNull TextView titleText) {
        this.root = root;
        this.pointLayout = pointLayout;
        this.priceText = priceText;
        this.tagView = tagView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFuelPackageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFuelPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot is false applies the parent's layout params yet
        // returns the row root itself; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_fuel_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFuelPackageBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the error after the block can name the view that
        // failed.
        int id;
        missingId: {
            // Checked in the order m_point_fl, m_price_tv, m_tag_tv, m_title_tv; if, say, both the
            // price and title views are missing, m_price_tv is reported.
            id = R.id.m_point_fl;
            FrameLayout pointLayout = rootView.findViewById(id);
            if (pointLayout == null) {
                break missingId;
            }

            id = R.id.m_price_tv;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.m_tag_tv;
            GradientView tagView = rootView.findViewById(id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.m_title_tv;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Requires the row's root element to be a FrameLayout; otherwise the cast throws
            // ClassCastException.
            return new ItemFuelPackageBinding((FrameLayout) rootView, pointLayout, priceText, tagView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
