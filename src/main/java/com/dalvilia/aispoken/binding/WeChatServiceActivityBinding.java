/*
 * Gives typed access to the views of an inflated activity_wechat_service tree: a contact line, a
 * QR image, save and wx views, and a nested title bar. inflate builds the tree and passes it to
 * bind. bind looks the five ids up in order, wraps the title bar through CommonTitleBinding.bind
 * and throws on the first missing id. A WeChatServiceActivityBinding is therefore only built with
 * every view present.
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

/**
 * Holds the views of activity_wechat_service that bind looks up.
 */
public final class WeChatServiceActivityBinding implements ViewBinding {
    /**
     * bind casts its argument to LinearLayout, so that must be the layout's top view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View contactTv;

    @NonNull
    public final ImageView qrImage;

    /**
     * Binding of the view under id root, not a raw view.
     */
    @NonNull
    public final CommonTitleBinding titleBar;

    @NonNull
    public final View saveTv;

    @NonNull
    public final View wxTv;

    private WeChatServiceActivityBinding(@NonNull LinearLayout rootView, @NonNull View contactTv,
            @NonNull ImageView qrImage, @NonNull CommonTitleBinding titleBar, @NonNull View saveTv,
            @NonNull View wxTv) {
        this.rootView = rootView;
        this.contactTv = contactTv;
        this.qrImage = qrImage;
        this.titleBar = titleBar;
        this.saveTv = saveTv;
        this.wxTv = wxTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeChatServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeChatServiceActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. Attaching is left to addView, which runs just when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_wechat_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeChatServiceActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.m_contact_tv;
            View contactTv = rootView.findViewById(id);
            if (contactTv == null) {
                break missingId;
            }

            id = R.id.m_qr_iv;
            ImageView qrImage = rootView.findViewById(id);
            if (qrImage == null) {
                break missingId;
            }

            // The title bar is looked up third. Its CommonTitleBinding.bind runs before save_tv
            // and wx_tv are checked, so it still runs when one of those later lookups then throws.
            id = R.id.root;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

            id = R.id.save_tv;
            View saveTv = rootView.findViewById(id);
            if (saveTv == null) {
                break missingId;
            }

            id = R.id.wx_tv;
            View wxTv = rootView.findViewById(id);
            if (wxTv == null) {
                break missingId;
            }

            // Passes the wrapped title binding, not the raw view found under id root.
            return new WeChatServiceActivityBinding((LinearLayout) rootView, contactTv, qrImage,
                    binding_titleBar, saveTv, wxTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
