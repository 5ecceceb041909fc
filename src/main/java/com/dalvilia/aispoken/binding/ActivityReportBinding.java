/*
 * Wraps the views of activity_report: an empty-state image and text, a ListView, a
 * SmartRefreshLayout and the included title bar with ID root. bind looks the five IDs up in that
 * order and builds the instance only when all are found. Otherwise it throws NullPointerException
 * naming the first missing one.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of activity_report that bind looks up.
 */
public final class ActivityReportBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to LinearLayout and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ListView listView;

    /**
     * The refresh container from m_srl; like every field, non-null once bind returns.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final CommonTitleBinding includedBinding;

    private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
            @NonNull TextView emptyText, @NonNull ListView listView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull CommonTitleBinding includedBinding) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for its layout params but not attached by the inflater; addView
        // below does that, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Example: if m_empty_iv and m_empty_tv exist but m_report_lv is absent, the third
            // lookup breaks and the message names m_report_lv.
            id = R.id.m_empty_iv;
            ImageView emptyImage = rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.m_empty_tv;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.m_report_lv;
            ListView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.m_srl;
            // Assigning to SmartRefreshLayout casts the found view, so an m_srl of another class
            // throws ClassCastException.
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.root;
            View includedBinding = rootView.findViewById(id);
            if (includedBinding == null) {
                break missingId;
            }
            CommonTitleBinding binding_includedBinding = CommonTitleBinding.bind(includedBinding);

            return new ActivityReportBinding((LinearLayout) rootView, emptyImage, emptyText,
                    listView, refreshLayout, binding_includedBinding);
        }
        // id is whatever the failing lookup set and never a later one, because each step assigns
        // id before its search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
