/*
 * Gives typed access to the views of an inflated activity_help tree: a progress overlay, its
 * wheel, the web view and a nested title bar. Both inflate overloads build the tree and pass it to
 * bind. bind looks up each view by id and stops at the first one that is absent, throwing with
 * that id's resource name. A HelpBinding therefore exists only when all four were found, and the
 * title bar comes wrapped in its own CommonTitleBinding.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.ProgressWheel;
import com.dalvilia.aispoken.widget.X5WebView;

/**
 * Holds the views of activity_help that bind looks up.
 */
public final class HelpBinding implements ViewBinding {
    /**
     * Top view of the layout, returned by getRoot. bind casts the root it is given, so the
     * layout's top view must be a LinearLayout or a ClassCastException is thrown.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View progressLayout;

    @NonNull
    public final ProgressWheel progressBar;

    @NonNull
    public final X5WebView webView;

    /**
     * The view under id root, wrapped by CommonTitleBinding.bind before this binding is built.
     */
    @NonNull
    public final CommonTitleBinding commonBar;

    private HelpBinding(@NonNull LinearLayout rootView, @NonNull View progressLayout,
            @NonNull ProgressWheel progressBar, @NonNull X5WebView webView,
            @NonNull CommonTitleBinding commonBar) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.webView = webView;
        this.commonBar = commonBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with false only so the root's layout params come from it. Attaching
        // is left to addView below, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.activity_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried. Each break leaves this block with that id, so the
        // code after it can name the missing view; a successful pass returns inside the block and
        // never reaches the throw.
        missingId: {
            id = R.id.m_progress_ll;
            View progressLayout = rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.m_progress_pw;
            ProgressWheel progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.m_webview;
            X5WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.root;
            View commonBar = rootView.findViewById(id);
            if (commonBar == null) {
                break missingId;
            }
            CommonTitleBinding binding_commonBar = CommonTitleBinding.bind(commonBar);

            return new HelpBinding((LinearLayout) rootView, progressLayout, progressBar, webView,
                    binding_commonBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
