/*
 * Binds the activity_study_book layout: a FrameLayout root holding a LinearLayout, a
 * MagicIndicator, a ViewPager and an included title view wrapped in its own CommonTitleBinding.
 * inflate creates the view tree and passes it to bind. bind checks the four children in a fixed
 * order and throws on the first one that is absent, so a returned binding has every field set.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityStudyBookBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final CommonTitleBinding includedLayout;

    @NonNull
    public final ViewPager viewPager;

    private ActivityStudyBookBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootLayout, @NonNull MagicIndicator magicIndicator, @NonNull CommonTitleBinding commonTitle, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.magicIndicator = magicIndicator;
        this.includedLayout = commonTitle;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityStudyBookBinding bind(@NonNull View rootView) {
        // Lookups run in the order m_root_ll, magic_indicator, root, viewpager, and id holds the
        // one being tried; if only the ViewPager is absent, id ends as R.id.viewpager and the
        // exception names that resource.
        int id = R.id.m_root_ll;
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.m_root_ll);
        if (rootLayout != null) {
            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
            if (magicIndicator != null) {
                id = R.id.root;
                View titleView = rootView.findViewById(R.id.root);
                if (titleView != null) {
                    // The title binding is built before the ViewPager lookup, so an error raised
                    // inside CommonTitleBinding.bind is reported ahead of a missing ViewPager.
                    CommonTitleBinding commonTitle = CommonTitleBinding.bind(titleView);
                    id = R.id.viewpager;
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
                    if (viewPager != null) {
                        // The root cast assumes the layout's top element is a FrameLayout; any
                        // other root type throws ClassCastException here rather than the
                        // missing-view exception.
                        return new ActivityStudyBookBinding((FrameLayout) rootView, rootLayout, magicIndicator, commonTitle, viewPager);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityStudyBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_study_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStudyBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
