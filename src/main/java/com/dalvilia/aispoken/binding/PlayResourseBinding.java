/*
 * Wraps the resource-playing layout: a loading overlay with a progress wheel, the shared title bar
 * and an X5WebView, all resolved once from the inflated tree. Either inflate overload ends in
 * bind. bind looks the views up in a fixed order, wraps the title bar through CommonTitleBinding,
 * and throws naming the first missing ID instead of returning a partly filled object.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.ProgressWheel;
import com.dalvilia.aispoken.widget.X5WebView;

public final class PlayResourseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout loadingLayout;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final CommonTitleBinding commonBar;
    @NonNull
    public final X5WebView webView;

    private PlayResourseBinding(@NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout loadingLayout, @NonNull ProgressWheel progressWheel,
            @NonNull CommonTitleBinding commonBar, @NonNull X5WebView webView) {
        this.rootLayout = rootLayout;
        this.loadingLayout = loadingLayout;
        this.progressWheel = progressWheel;
        this.commonBar = commonBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PlayResourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayResourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root, not the parent; a true
        // attachToParent therefore requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_play_resourse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayResourseBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is set before every lookup, so after a break it still holds the ID that came back
        // null.
        missingId: {
            id = R.id.m_loading_ll;
            RelativeLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressWheel progressWheel = rootView.findViewById(id);
            if (progressWheel == null) {
                break missingId;
            }

            id = R.id.root;
            // Found as a plain View and handed to CommonTitleBinding.bind; the field keeps that
            // binding rather than the view.
            View commonBar = rootView.findViewById(id);
            if (commonBar == null) {
                break missingId;
            }
            CommonTitleBinding binding_commonBar = CommonTitleBinding.bind(commonBar);

            id = R.id.webview;
            // The generic findViewById result is cast to X5WebView on assignment, so a different
            // view type under webview fails with ClassCastException.
            X5WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            return new PlayResourseBinding((RelativeLayout) rootView, loadingLayout,
                    progressWheel, binding_commonBar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
