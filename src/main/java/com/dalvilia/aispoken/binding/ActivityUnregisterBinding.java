/*
 * Holds typed references for the activity_unregister layout: a RelativeLayout root with a confirm
 * Button and its LinearLayout container, a loading RelativeLayout with a ProgressWheel, a WebView,
 * and the included title view wrapped in CommonTitleBinding. Every inflate path ends in bind. bind
 * resolves the six children one after another and stops at the first absent view, so callers can
 * use each field without null checks.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.ProgressWheel;

public final class ActivityUnregisterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final LinearLayout confirmLayout;

    @NonNull
    public final RelativeLayout loadingLayout;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final CommonTitleBinding includedLayout;

    @NonNull
    public final WebView webView;

    private ActivityUnregisterBinding(@NonNull RelativeLayout rootView, @NonNull Button confirmButton, @NonNull LinearLayout confirmLayout, @NonNull RelativeLayout loadingLayout, @NonNull ProgressWheel progressWheel, @NonNull CommonTitleBinding commonTitle, @NonNull WebView webView) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.confirmLayout = confirmLayout;
        this.loadingLayout = loadingLayout;
        this.progressWheel = progressWheel;
        this.includedLayout = commonTitle;
        this.webView = webView;
    }

    @NonNull
    public static ActivityUnregisterBinding bind(@NonNull View rootView) {
        // The nested checks run confirm, confirm_layout, loading_layout, progress_wheel, root,
        // webView1, and id is reassigned before each lookup; with the first four found but no
        // title view, id stays R.id.root and that resource is named in the exception.
        int id = R.id.confirm;
        Button confirmButton = (Button) rootView.findViewById(R.id.confirm);
        if (confirmButton != null) {
            id = R.id.confirm_layout;
            LinearLayout confirmLayout = (LinearLayout) rootView.findViewById(R.id.confirm_layout);
            if (confirmLayout != null) {
                id = R.id.loading_layout;
                RelativeLayout loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
                if (loadingLayout != null) {
                    id = R.id.progress_wheel;
                    ProgressWheel progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
                    if (progressWheel != null) {
                        id = R.id.root;
                        View titleView = rootView.findViewById(R.id.root);
                        if (titleView != null) {
                            // CommonTitleBinding.bind runs before the WebView lookup, so a failure
                            // inside it is raised ahead of a missing webView1.
                            CommonTitleBinding commonTitle = CommonTitleBinding.bind(titleView);
                            id = R.id.webView1;
                            WebView webView = (WebView) rootView.findViewById(R.id.webView1);
                            if (webView != null) {
                                return new ActivityUnregisterBinding((RelativeLayout) rootView, confirmButton, confirmLayout, loadingLayout, progressWheel, commonTitle, webView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message carries the resource name of
        // that ID rather than a raw integer.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes resolve against it; attaching
        // is left to addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_unregister, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
