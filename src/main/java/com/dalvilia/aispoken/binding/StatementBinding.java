/*
 * Binds nine TextViews of the activity_statement layout, whose root is a LinearLayout, to public
 * fields. The inflate overloads create that layout and forward the root to bind, while callers
 * that already hold an inflated root call bind directly. bind checks each required id in turn,
 * throws on the first one absent and otherwise passes every view to the private constructor. All
 * fields are therefore non-null once an instance exists, and the binding holds no state beyond
 * those views.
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

public final class StatementBinding implements ViewBinding {
    /**
     * Reached only through getRoot; bind casts the incoming root to LinearLayout before storing
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from id m_cancle_tv, so searching the layout for the field name will not find this
     * view.
     */
    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView contentTv;

    /**
     * Filled from id m_huanying_tv rather than an id matching the field name.
     */
    @NonNull
    public final TextView welcomeTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final TextView readTv;

    @NonNull
    public final TextView sureTv;

    @NonNull
    public final TextView tipTv;

    /**
     * xieyiTv and xinxiTv come from ids m_xieyi_tv and m_xinxi_tv, the last two lookups bind
     * makes.
     */
    @NonNull
    public final TextView xieyiTv;

    @NonNull
    public final TextView xinxiTv;

    private StatementBinding(@NonNull LinearLayout rootView,
                             @NonNull TextView cancelTv, @NonNull TextView contentTv,
                             @NonNull TextView welcomeTv, @NonNull TextView nameTv,
                             @NonNull TextView readTv, @NonNull TextView sureTv,
                             @NonNull TextView tipTv, @NonNull TextView xieyiTv,
                             @NonNull TextView xinxiTv) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.contentTv = contentTv;
        this.welcomeTv = welcomeTv;
        this.nameTv = nameTv;
        this.readTv = readTv;
        this.sureTv = sureTv;
        this.tipTv = tipTv;
        this.xieyiTv = xieyiTv;
        this.xinxiTv = xinxiTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatementBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches; the parent is used only for layout params, and
        // attachToParent true needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.activity_statement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatementBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each step sets id before its lookup, so a null result breaks out with id naming that
        // view; only the first missing view in field order is reported.
        missingId: {
            id = R.id.m_cancle_tv;
            TextView cancelTv = rootView.findViewById(R.id.m_cancle_tv);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.m_content_tv;
            TextView contentTv = rootView.findViewById(R.id.m_content_tv);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.m_huanying_tv;
            TextView welcomeTv = rootView.findViewById(R.id.m_huanying_tv);
            if (welcomeTv == null) {
                break missingId;
            }

            id = R.id.m_name_tv;
            TextView nameTv = rootView.findViewById(R.id.m_name_tv);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.m_read_tv;
            TextView readTv = rootView.findViewById(R.id.m_read_tv);
            if (readTv == null) {
                break missingId;
            }

            id = R.id.m_sure_tv;
            TextView sureTv = rootView.findViewById(R.id.m_sure_tv);
            if (sureTv == null) {
                break missingId;
            }

            id = R.id.m_tip_tv;
            TextView tipTv = rootView.findViewById(R.id.m_tip_tv);
            if (tipTv == null) {
                break missingId;
            }

            id = R.id.m_xieyi_tv;
            TextView xieyiTv = rootView.findViewById(R.id.m_xieyi_tv);
            if (xieyiTv == null) {
                break missingId;
            }

            id = R.id.m_xinxi_tv;
            TextView xinxiTv = rootView.findViewById(R.id.m_xinxi_tv);
            if (xinxiTv == null) {
                break missingId;
            }

            // Reached once all nine lookups succeed; a root that is not a LinearLayout throws
            // ClassCastException at this cast.
            return new StatementBinding((LinearLayout) rootView, cancelTv, contentTv, welcomeTv,
                    nameTv, readTv, sureTv, tipTv, xieyiTv, xinxiTv);
        }
        // Example: if the first four views are found but m_read_tv is not, id still holds
        // R.id.m_read_tv, and the message ends with its full name, ':id/m_read_tv'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
