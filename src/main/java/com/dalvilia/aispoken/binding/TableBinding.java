/*
 * Gives typed access to a table layout's name text, table text and inner content container,
 * resolved from a LinearLayout root. bind looks up the three IDs in order and throws on the first
 * one missing, so any returned TableBinding has all fields set.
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

public final class TableBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView tableText;

    private TableBinding(@NonNull LinearLayout rootLayout, @NonNull TextView nameText,
            @NonNull LinearLayout contentLayout, @NonNull TextView tableText) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.contentLayout = contentLayout;
        this.tableText = tableText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root itself; when attachToParent is true, the
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.layout_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TableBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Storing each ID in id before its lookup lets the break carry it out; if m_name_tv
        // resolves but m_root_ll does not, the message names m_root_ll.
        missingId: {
            id = R.id.m_name_tv;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.m_table_tv;
            TextView tableText = rootView.findViewById(id);
            if (tableText == null) {
                break missingId;
            }

            // The cast needs the passed view to be a LinearLayout.
            return new TableBinding((LinearLayout) rootView, nameText, contentLayout, tableText);
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
