/*
 * Binds the activity_read layout, whose top-level view is a FrameLayout, to twenty-one typed child
 * views plus a CommonTitleBinding built from the child with id root. The children mix ImageViews,
 * TextViews, LinearLayouts, an EditText, a ListView, a ConstraintLayout, a GradientView and a
 * CircleProgress. The inflate overloads create the tree and delegate to bind. bind looks each id
 * up in a fixed order and throws at the first missing one; otherwise it passes every view to the
 * private constructor in one call.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.CircleProgress;

public final class ReadBinding implements ViewBinding {
    /**
     * getRoot returns this FrameLayout. The view with id root is a separate child, reached only
     * through rootBinding.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView collectIv;

    @NonNull
    public final LinearLayout evaLl;

    @NonNull
    public final EditText inputEt;

    @NonNull
    public final ImageView newWordIv;

    @NonNull
    public final TextView paraphraseTv;

    @NonNull
    public final ImageView playIv;

    @NonNull
    public final ImageView playRecordIv;

    @NonNull
    public final CircleProgress progressTv;

    @NonNull
    public final TextView pronunciationTv;

    @NonNull
    public final LinearLayout readEvaLl;

    @NonNull
    public final LinearLayout readLl;

    @NonNull
    public final ListView readLv;

    @NonNull
    public final GradientView recordTv;

    @NonNull
    public final ImageView retryIv;

    @NonNull
    public final ImageView searchIv;

    @NonNull
    public final TextView similarTv;

    @NonNull
    public final TextView statusTv;

    @NonNull
    public final ConstraintLayout studyCl;

    @NonNull
    public final TextView tipTv;

    @NonNull
    public final TextView wordTv;

    /**
     * paraphrase and paraphraseTv are two distinct views, looked up by the ids paraphrase and
     * m_paraphrase_tv respectively.
     */
    @NonNull
    public final TextView paraphrase;

    @NonNull
    public final CommonTitleBinding rootBinding;

    /**
     * Private and called only from bind, so each of the twenty-two view arguments has already been
     * checked non-null.
     */
    private ReadBinding(@NonNull FrameLayout rootView,
                        @NonNull ImageView collectIv, @NonNull LinearLayout evaLl,
                        @NonNull EditText inputEt, @NonNull ImageView newWordIv,
                        @NonNull TextView paraphraseTv, @NonNull ImageView playIv,
                        @NonNull ImageView playRecordIv, @NonNull CircleProgress progressTv,
                        @NonNull TextView pronunciationTv, @NonNull LinearLayout readEvaLl,
                        @NonNull LinearLayout readLl, @NonNull ListView readLv,
                        @NonNull GradientView recordTv, @NonNull ImageView retryIv,
                        @NonNull ImageView searchIv, @NonNull TextView similarTv,
                        @NonNull TextView statusTv, @NonNull ConstraintLayout studyCl,
                        @NonNull TextView tipTv, @NonNull TextView wordTv,
                        @NonNull TextView paraphrase,
                        @NonNull CommonTitleBinding rootBinding) {
        this.rootView = rootView;
        this.collectIv = collectIv;
        this.evaLl = evaLl;
        this.inputEt = inputEt;
        this.newWordIv = newWordIv;
        this.paraphraseTv = paraphraseTv;
        this.playIv = playIv;
        this.playRecordIv = playRecordIv;
        this.progressTv = progressTv;
        this.pronunciationTv = pronunciationTv;
        this.readEvaLl = readEvaLl;
        this.readLl = readLl;
        this.readLv = readLv;
        this.recordTv = recordTv;
        this.retryIv = retryIv;
        this.searchIv = searchIv;
        this.similarTv = similarTv;
        this.statusTv = statusTv;
        this.studyCl = studyCl;
        this.tipTv = tipTv;
        this.wordTv = wordTv;
        this.paraphrase = paraphrase;
        this.rootBinding = rootBinding;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReadBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the tree is created detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource is activity_read. inflate does not pass attachToParent to the
        // inflater but adds the view itself, so it needs a non-null parent when that flag is true.
        View root = inflater.inflate(R.layout.activity_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReadBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing
        int id;
        // Each lookup assigns id first and breaks on null, so this block ends either in the
        // constructor call or at the throw below, with id naming the failed view. Order matters
        // for the message: if m_eva_ll and m_tip_tv are both missing, the search stops at the
        // second lookup and reports m_eva_ll.
        missingId: {
            id = R.id.m_collect_iv;
            ImageView collectIv = rootView.findViewById(id);
            if (collectIv == null) {
                break missingId;
            }

            id = R.id.m_eva_ll;
            LinearLayout evaLl = rootView.findViewById(id);
            if (evaLl == null) {
                break missingId;
            }

            id = R.id.m_input_et;
            EditText inputEt = rootView.findViewById(id);
            if (inputEt == null) {
                break missingId;
            }

            id = R.id.m_new_word_iv;
            ImageView newWordIv = rootView.findViewById(id);
            if (newWordIv == null) {
                break missingId;
            }

            id = R.id.m_paraphrase_tv;
            TextView paraphraseTv = rootView.findViewById(id);
            if (paraphraseTv == null) {
                break missingId;
            }

            id = R.id.m_play_iv;
            ImageView playIv = rootView.findViewById(id);
            if (playIv == null) {
                break missingId;
            }

            id = R.id.m_play_record_iv;
            ImageView playRecordIv = rootView.findViewById(id);
            if (playRecordIv == null) {
                break missingId;
            }

            id = R.id.m_progress_tv;
            // findViewById is generic, so a view of another class under this id fails with
            // ClassCastException on assignment, not with the missing-view message.
            CircleProgress progressTv = rootView.findViewById(id);
            if (progressTv == null) {
                break missingId;
            }

            id = R.id.m_pronunciation_tv;
            TextView pronunciationTv = rootView.findViewById(id);
            if (pronunciationTv == null) {
                break missingId;
            }

            id = R.id.m_read_eva_ll;
            LinearLayout readEvaLl = rootView.findViewById(id);
            if (readEvaLl == null) {
                break missingId;
            }

            id = R.id.m_read_ll;
            LinearLayout readLl = rootView.findViewById(id);
            if (readLl == null) {
                break missingId;
            }

            id = R.id.m_read_lv;
            ListView readLv = rootView.findViewById(id);
            if (readLv == null) {
                break missingId;
            }

            id = R.id.m_record_tv;
            GradientView recordTv = rootView.findViewById(id);
            if (recordTv == null) {
                break missingId;
            }

            id = R.id.m_retry_iv;
            ImageView retryIv = rootView.findViewById(id);
            if (retryIv == null) {
                break missingId;
            }

            id = R.id.m_search_iv;
            ImageView searchIv = rootView.findViewById(id);
            if (searchIv == null) {
                break missingId;
            }

            id = R.id.m_similar_tv;
            TextView similarTv = rootView.findViewById(id);
            if (similarTv == null) {
                break missingId;
            }

            id = R.id.m_status_tv;
            TextView statusTv = rootView.findViewById(id);
            if (statusTv == null) {
                break missingId;
            }

            id = R.id.m_study_cl;
            ConstraintLayout studyCl = rootView.findViewById(id);
            if (studyCl == null) {
                break missingId;
            }

            id = R.id.m_tip_tv;
            TextView tipTv = rootView.findViewById(id);
            if (tipTv == null) {
                break missingId;
            }

            id = R.id.m_word_tv;
            TextView wordTv = rootView.findViewById(id);
            if (wordTv == null) {
                break missingId;
            }

            id = R.id.paraphrase;
            TextView paraphrase = rootView.findViewById(id);
            if (paraphrase == null) {
                break missingId;
            }

            // root is looked up last and handed to CommonTitleBinding.bind. findViewById searches
            // rootView and its whole subtree, so root may sit at any depth.
            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

            // The cast means bind accepts only a tree whose top view is a FrameLayout. The
            // argument order must match the constructor's parameter list exactly, because many
            // neighbouring parameters share a type and a swap would still compile.
            return new ReadBinding((FrameLayout) rootView, collectIv, evaLl, inputEt, newWordIv,
                    paraphraseTv, playIv, playRecordIv, progressTv, pronunciationTv, readEvaLl,
                    readLl, readLv, recordTv, retryIv, searchIv, similarTv, statusTv, studyCl,
                    tipTv, wordTv, paraphrase, rootBinding);
        }
        // The resource name is resolved only on failure, so a successful bind does no name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the full resource name, for example m_eva_ll in the case traced
        // above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
