/*
 * Gives typed access to the two TextViews of the activity_wxpay_result layout under its
 * LinearLayout root. Either inflate method builds the view tree and passes it to bind. bind looks
 * up wxpay_result_ok and then wxpay_result_title, and throws a NullPointerException naming the
 * first one that is absent.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ActivityWxpayResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView resultOk;

    @NonNull
    public final TextView resultTitle;

    private ActivityWxpayResultBinding(@NonNull LinearLayout rootView, @NonNull TextView resultOk, @NonNull TextView resultTitle) {
        this.rootView = rootView;
        this.resultOk = resultOk;
        this.resultTitle = resultTitle;
    }

    @NonNull
    public static ActivityWxpayResultBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; if the ok text exists but the title does not, id is
        // R.id.wxpay_result_title when the exception is built.
        int id = R.id.wxpay_result_ok;
        TextView resultOk = (TextView) rootView.findViewById(R.id.wxpay_result_ok);
        if (resultOk != null) {
            id = R.id.wxpay_result_title;
            TextView resultTitle = (TextView) rootView.findViewById(R.id.wxpay_result_title);
            if (resultTitle != null) {
                return new ActivityWxpayResultBinding((LinearLayout) rootView, resultOk, resultTitle);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityWxpayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_wxpay_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWxpayResultBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left detached and has no layout params from a container, so the caller must
        // attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
