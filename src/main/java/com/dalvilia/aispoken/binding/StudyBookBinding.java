/*
 * Gives typed access to the views of an inflated fragment_study_book tree. Its FrameLayout root
 * holds the book name, a seek bar with progress text, a studied ListView, an empty-state layout,
 * titles, a divider and a more button. inflate builds the tree and hands it to bind. bind looks up
 * the ten views in a fixed order and stops at the first missing one, so when several are absent
 * the exception names only the earliest. Fields typed as plain View offer only View methods, such
 * as visibility or click listeners, unless cast.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * Holds the views of fragment_study_book that bind looks up.
 */
public final class StudyBookBinding implements ViewBinding {
    /**
     * bind casts its argument to FrameLayout, so the layout must have a FrameLayout at its top.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final View studyPlanDivider;

    @NonNull
    public final View emptyLayout;

    @NonNull
    public final View moreButton;

    @NonNull
    public final TextView progressText;

    /**
     * A ListView, so its rows come from an Adapter that the caller sets rather than from this
     * binding.
     */
    @NonNull
    public final ListView studiedList;

    @NonNull
    public final View studiedTitle;

    @NonNull
    public final View studyPlanTitle;

    @NonNull
    public final View studyingLayout;

    /**
     * Found under id seekbar. As a SeekBar it can be dragged by the user as well as set from code.
     */
    @NonNull
    public final SeekBar progressBar;

    private StudyBookBinding(@NonNull FrameLayout rootView, @NonNull TextView bookName,
            @NonNull View studyPlanDivider, @NonNull View emptyLayout, @NonNull View moreButton,
            @NonNull TextView progressText, @NonNull ListView studiedList,
            @NonNull View studiedTitle, @NonNull View studyPlanTitle, @NonNull View studyingLayout,
            @NonNull SeekBar progressBar) {
        this.rootView = rootView;
        this.bookName = bookName;
        this.studyPlanDivider = studyPlanDivider;
        this.emptyLayout = emptyLayout;
        this.moreButton = moreButton;
        this.progressText = progressText;
        this.studiedList = studiedList;
        this.studiedTitle = studiedTitle;
        this.studyPlanTitle = studyPlanTitle;
        this.studyingLayout = studyingLayout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StudyBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StudyBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens through addView, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_study_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StudyBookBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. For example, if both m_more_iv and seekbar are missing, the
        // break after m_more_iv fires first and the exception names m_more_iv.
        missingId: {
            id = R.id.m_book_name_tv;
            TextView bookName = rootView.findViewById(id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.m_divider;
            View studyPlanDivider = rootView.findViewById(id);
            if (studyPlanDivider == null) {
                break missingId;
            }

            id = R.id.m_empty_ll;
            View emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.m_more_iv;
            View moreButton = rootView.findViewById(id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.m_progress_tv;
            TextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.m_studied_lv;
            ListView studiedList = rootView.findViewById(id);
            if (studiedList == null) {
                break missingId;
            }

            id = R.id.m_studied_title_tv;
            View studiedTitle = rootView.findViewById(id);
            if (studiedTitle == null) {
                break missingId;
            }

            id = R.id.m_study_plan_title_tv;
            View studyPlanTitle = rootView.findViewById(id);
            if (studyPlanTitle == null) {
                break missingId;
            }

            id = R.id.m_studying_ll;
            View studyingLayout = rootView.findViewById(id);
            if (studyingLayout == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return below means all ten views were found.
            id = R.id.seekbar;
            SeekBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, which differs from the lookup order only
            // in naming. Swapping two View-typed arguments would still compile, so the order must
            // be kept by hand.
            return new StudyBookBinding((FrameLayout) rootView, bookName, studyPlanDivider,
                    emptyLayout, moreButton, progressText, studiedList, studiedTitle,
                    studyPlanTitle, studyingLayout, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
