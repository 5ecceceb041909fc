/*
 * Inflates or wraps the activity_chat_report layout and holds its report container, recycler view,
 * score, sentence-number and word-number text views, a plain view for m_sure_tv and the nested
 * title binding. bind checks the seven IDs in turn, stopping at the first absent one, and only
 * when all are found builds the instance whose fields are then non-null. The inflate overloads
 * differ only in whether a parent supplies layout params and receives the view.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * Holds the views of activity_chat_report that bind looks up.
 */
public final class ChatReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout reportLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView scoreTv;

    @NonNull
    public final TextView sentenceNumTv;

    /**
     * Typed as View rather than TextView, so callers get only View methods on it without casting.
     */
    @NonNull
    public final View mSureTv;

    @NonNull
    public final TextView wordNumTv;

    /**
     * Wraps the included title layout found by the ID root; its own fields come from
     * CommonTitleBinding.bind.
     */
    @NonNull
    public final CommonTitleBinding includedLayout;

    private ChatReportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout reportLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView scoreTv,
            @NonNull TextView sentenceNumTv, @NonNull View mSureTv, @NonNull TextView wordNumTv,
            @NonNull CommonTitleBinding includedLayout) {
        this.rootView = rootView;
        this.reportLayout = reportLayout;
        this.recyclerView = recyclerView;
        this.scoreTv = scoreTv;
        this.sentenceNumTv = sentenceNumTv;
        this.mSureTv = mSureTv;
        this.wordNumTv = wordNumTv;
        this.includedLayout = includedLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach, leaving layout params to be set by
        // whoever adds the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_chat_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatReportBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order matters only for the error: if m_score_tv and m_sure_tv were both absent,
        // id would still be m_score_tv when the break runs, so that is the name reported.
        missingId: {
            id = R.id.m_report_ll;
            LinearLayout reportLayout = rootView.findViewById(id);
            if (reportLayout == null) {
                break missingId;
            }

            id = R.id.m_report_rv;
            // findViewById's generic return is cast at this assignment, so a view with this ID but
            // another class throws ClassCastException rather than breaking out.
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.m_score_tv;
            TextView scoreTv = rootView.findViewById(id);
            if (scoreTv == null) {
                break missingId;
            }

            id = R.id.m_sentence_num_tv;
            TextView sentenceNumTv = rootView.findViewById(id);
            if (sentenceNumTv == null) {
                break missingId;
            }

            id = R.id.m_sure_tv;
            View mSureTv = rootView.findViewById(id);
            if (mSureTv == null) {
                break missingId;
            }

            id = R.id.m_word_num_tv;
            TextView wordNumTv = rootView.findViewById(id);
            if (wordNumTv == null) {
                break missingId;
            }

            id = R.id.root;
            View includedLayout = rootView.findViewById(id);
            if (includedLayout == null) {
                break missingId;
            }
            CommonTitleBinding binding_includedLayout = CommonTitleBinding.bind(includedLayout);

            return new ChatReportBinding((LinearLayout) rootView, reportLayout, recyclerView,
                    scoreTv, sentenceNumTv, mSureTv, wordNumTv, binding_includedLayout);
        }
        // Reached only through a break, since the success path returns inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
