/*
 * Inflates or wraps the fragment_word_book layout and exposes its bottom bar, an ImageView, the
 * m_delele_ll view, an empty-state view, a refresh layout and a list view. Unlike the activity
 * word-book binding there is no title include, and bind resolves six IDs in resource-name order
 * before constructing the instance. An absent ID ends the search with a NullPointerException
 * naming it; a view of the wrong class fails at its assignment with ClassCastException.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of fragment_word_book that bind looks up.
 */
public final class FragmentWordBookBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageView mChoiceIv;

    /**
     * Kept as a plain View, so any widget type is accepted under m_delele_ll.
     */
    @NonNull
    public final View mDeleleLl;

    /**
     * Typed View like the empty-state field of the activity binding, so any widget may serve under
     * m_empty_tv.
     */
    @NonNull
    public final View emptyView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ListView listView;

    private FragmentWordBookBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomLayout, @NonNull ImageView mChoiceIv,
            @NonNull View mDeleleLl, @NonNull View emptyView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull ListView listView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.mChoiceIv = mChoiceIv;
        this.mDeleleLl = mDeleleLl;
        this.emptyView = emptyView;
        this.refreshLayout = refreshLayout;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWordBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWordBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; addView below attaches, so attachToParent true with a
        // null parent fails there.
        View root = inflater.inflate(R.layout.fragment_word_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWordBookBinding bind(@NonNull View rootView) {
        int id;
        // The break target lies just past this block: the return inside is the only way out on
        // success, and every null lookup falls through to the throw.
        missingId: {
            id = R.id.m_bottom_ll;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.m_choice_iv;
            ImageView mChoiceIv = rootView.findViewById(id);
            if (mChoiceIv == null) {
                break missingId;
            }

            id = R.id.m_delele_ll;
            View mDeleleLl = rootView.findViewById(id);
            if (mDeleleLl == null) {
                break missingId;
            }

            id = R.id.m_empty_tv;
            View emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            // m_srl is sought after m_empty_tv and before m_word_lv, so with both the refresh
            // layout and the list absent the message names m_srl.
            id = R.id.m_srl;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.m_word_lv;
            ListView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            return new FragmentWordBookBinding((LinearLayout) rootView, bottomLayout, mChoiceIv,
                    mDeleleLl, emptyView, refreshLayout, listView);
        }
        // The message is the fixed prefix followed by the package:id/name string from
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
