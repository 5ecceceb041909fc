/*
 * Gives typed access to sixteen views of the fragment_word layout under a FrameLayout root: four
 * ImageViews, seven TextViews, three GradientView instances, a LinearLayout and a SeekBar. The
 * inflate overloads inflate that layout without attaching it, optionally add it to a parent and
 * then call bind on the root. bind finds every view by id below the root in the order the fields
 * are declared and throws on the first one that is absent, so the constructor only ever receives
 * non-null views. Callers read and change the views through the public final fields, and the
 * binding keeps no other state.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class WordFragmentBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts the received root to FrameLayout before storing it.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Comes from id book, one of three ids here without the m_ prefix, along with seekbar and
     * today.
     */
    @NonNull
    public final ImageView bookIv;

    @NonNull
    public final TextView bookNameTv;

    /**
     * Declared as GradientView although its name ends in Tv; findViewById assigns without a type
     * check, so the element with id m_book_tv must be that type or a ClassCastException is thrown
     * at the assignment.
     */
    @NonNull
    public final GradientView bookTv;

    @NonNull
    public final TextView changeTv;

    @NonNull
    public final ImageView findIv;

    @NonNull
    public final ImageView newIv;

    @NonNull
    public final TextView numberTv;

    @NonNull
    public final ImageView overIv;

    @NonNull
    public final GradientView rememberTv;

    @NonNull
    public final LinearLayout rootLl;

    @NonNull
    public final TextView statusTv;

    @NonNull
    public final GradientView studyTv;

    /**
     * Filled from id m_studyed_tv, spelled as the field is.
     */
    @NonNull
    public final TextView studyedTv;

    @NonNull
    public final TextView unitTv;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView todayTv;

    /**
     * Private; bind is the only caller and reaches it only after all sixteen lookups succeed.
     */
    private WordFragmentBinding(@NonNull FrameLayout rootView,
                                @NonNull ImageView bookIv, @NonNull TextView bookNameTv,
                                @NonNull GradientView bookTv, @NonNull TextView changeTv,
                                @NonNull ImageView findIv, @NonNull ImageView newIv,
                                @NonNull TextView numberTv, @NonNull ImageView overIv,
                                @NonNull GradientView rememberTv, @NonNull LinearLayout rootLl,
                                @NonNull TextView statusTv, @NonNull GradientView studyTv,
                                @NonNull TextView studyedTv, @NonNull TextView unitTv,
                                @NonNull SeekBar seekBar, @NonNull TextView todayTv) {
        this.rootView = rootView;
        this.bookIv = bookIv;
        this.bookNameTv = bookNameTv;
        this.bookTv = bookTv;
        this.changeTv = changeTv;
        this.findIv = findIv;
        this.newIv = newIv;
        this.numberTv = numberTv;
        this.overIv = overIv;
        this.rememberTv = rememberTv;
        this.rootLl = rootLl;
        this.statusTv = statusTv;
        this.studyTv = studyTv;
        this.studyedTv = studyedTv;
        this.unitTv = unitTv;
        this.seekBar = seekBar;
        this.todayTv = todayTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WordFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only shapes layout params, and when
        // attachToParent is true parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_word, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WordFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is set before every lookup, so a null result breaks out with id naming that view, and
        // views after it are not looked up.
        missingId: {
            id = R.id.book;
            ImageView bookIv = rootView.findViewById(R.id.book);
            if (bookIv == null) {
                break missingId;
            }

            id = R.id.m_book_name_tv;
            TextView bookNameTv = rootView.findViewById(R.id.m_book_name_tv);
            if (bookNameTv == null) {
                break missingId;
            }

            id = R.id.m_book_tv;
            GradientView bookTv = rootView.findViewById(R.id.m_book_tv);
            if (bookTv == null) {
                break missingId;
            }

            id = R.id.m_change_tv;
            TextView changeTv = rootView.findViewById(R.id.m_change_tv);
            if (changeTv == null) {
                break missingId;
            }

            id = R.id.m_find_iv;
            ImageView findIv = rootView.findViewById(R.id.m_find_iv);
            if (findIv == null) {
                break missingId;
            }

            id = R.id.m_new_iv;
            ImageView newIv = rootView.findViewById(R.id.m_new_iv);
            if (newIv == null) {
                break missingId;
            }

            id = R.id.m_number_tv;
            TextView numberTv = rootView.findViewById(R.id.m_number_tv);
            if (numberTv == null) {
                break missingId;
            }

            id = R.id.m_over_iv;
            ImageView overIv = rootView.findViewById(R.id.m_over_iv);
            if (overIv == null) {
                break missingId;
            }

            id = R.id.m_remember_tv;
            GradientView rememberTv = rootView.findViewById(R.id.m_remember_tv);
            if (rememberTv == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            LinearLayout rootLl = rootView.findViewById(R.id.m_root_ll);
            if (rootLl == null) {
                break missingId;
            }

            id = R.id.m_status_tv;
            TextView statusTv = rootView.findViewById(R.id.m_status_tv);
            if (statusTv == null) {
                break missingId;
            }

            id = R.id.m_study_tv;
            GradientView studyTv = rootView.findViewById(R.id.m_study_tv);
            if (studyTv == null) {
                break missingId;
            }

            id = R.id.m_studyed_tv;
            TextView studyedTv = rootView.findViewById(R.id.m_studyed_tv);
            if (studyedTv == null) {
                break missingId;
            }

            id = R.id.m_unit_tv;
            TextView unitTv = rootView.findViewById(R.id.m_unit_tv);
            if (unitTv == null) {
                break missingId;
            }

            // The last two lookups use the unprefixed ids seekbar and today, so renaming either in
            // the layout makes bind throw.
            id = R.id.seekbar;
            SeekBar seekBar = rootView.findViewById(R.id.seekbar);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.today;
            TextView todayTv = rootView.findViewById(R.id.today);
            if (todayTv == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all sixteen views are found; a root of another
            // type throws ClassCastException here instead of the missing-view error.
            return new WordFragmentBinding((FrameLayout) rootView, bookIv, bookNameTv, bookTv,
                    changeTv, findIv, newIv, numberTv, overIv, rememberTv, rootLl, statusTv, studyTv,
                    studyedTv, unitTv, seekBar, todayTv);
        }
        // Example: if the first twelve views exist but m_studyed_tv does not, id was set to
        // R.id.m_studyed_tv just before its null check, and the message ends with its full name,
        // ':id/m_studyed_tv'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
