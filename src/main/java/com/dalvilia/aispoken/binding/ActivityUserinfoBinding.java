/*
 * Binds the activity_userinfo layout to typed fields: three TextView labels, two EditText inputs,
 * a GradientView, another TextView, and a nested CommonTitleBinding built from the child with id
 * root. Callers either inflate the layout or pass an existing tree to bind, and both paths end in
 * bind. bind looks up each id in a fixed order and either returns a fully populated instance or
 * throws. The constructor is private and called only from bind after every check passes, so a
 * returned binding holds no null view.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class ActivityUserinfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final EditText phoneEt;

    @NonNull
    public final GradientView saveTv;

    @NonNull
    public final EditText usernameEt;

    @NonNull
    public final TextView wxTv;

    @NonNull
    public final CommonTitleBinding rootBinding;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private ActivityUserinfoBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView label1, @NonNull TextView label2,
                                    @NonNull TextView label3, @NonNull EditText phoneEt,
                                    @NonNull GradientView saveTv, @NonNull EditText usernameEt,
                                    @NonNull TextView wxTv,
                                    @NonNull CommonTitleBinding rootBinding) {
        this.rootView = rootView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.phoneEt = phoneEt;
        this.saveTv = saveTv;
        this.usernameEt = usernameEt;
        this.wxTv = wxTv;
        this.rootBinding = rootBinding;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives layout params matched to that parent.
        // Passing attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_userinfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserinfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing
        int id;
        // Lookups run in the order the fields are listed, and the first null breaks out with id
        // still holding that lookup's id. For example, if both lable2 and m_wx_tv are absent, the
        // break happens at lable2 and the message names lable2.
        missingId: {
            id = R.id.lable1;
            TextView label1 = rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.lable2;
            TextView label2 = rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.lable3;
            TextView label3 = rootView.findViewById(id);
            if (label3 == null) {
                break missingId;
            }

            id = R.id.m_phone_et;
            EditText phoneEt = rootView.findViewById(id);
            if (phoneEt == null) {
                break missingId;
            }

            id = R.id.m_save_tv;
            GradientView saveTv = rootView.findViewById(id);
            if (saveTv == null) {
                break missingId;
            }

            id = R.id.m_username_et;
            EditText usernameEt = rootView.findViewById(id);
            if (usernameEt == null) {
                break missingId;
            }

            id = R.id.m_wx_tv;
            TextView wxTv = rootView.findViewById(id);
            if (wxTv == null) {
                break missingId;
            }

            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

            // The cast requires the layout's top-level view to be a LinearLayout. Any other type
            // throws ClassCastException here rather than the missing-view error.
            return new ActivityUserinfoBinding((LinearLayout) rootView, label1, label2, label3,
                    phoneEt, saveTv, usernameEt, wxTv, rootBinding);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
