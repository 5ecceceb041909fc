/*
 * Inflates or wraps the fragment_recite_words1 layout and keeps typed references to eleven views
 * inside it: one ImageView, one FrameLayout, two RecyclerViews and seven TextViews. bind resolves
 * the ids one at a time beneath the root, stops at the first missing one and throws with its
 * resource name. On success it casts the root to ConstraintLayout and passes every view to the
 * private constructor. Callers reach it through either inflate overload, or by calling bind on a
 * view they already inflated.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class FragmentReciteWordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addWordBookIv;

  @NonNull
  public final TextView dictMoreTv;

  @NonNull
  public final RecyclerView recommendDictRv;

  @NonNull
  public final TextView reviewNumTv;

  @NonNull
  public final FrameLayout searchFl;

  @NonNull
  public final TextView studyNumTv;

  @NonNull
  public final TextView studyWordPlanTv;

  @NonNull
  public final RecyclerView studyingBookRv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView unlearnedNumTv;

  @NonNull
  public final TextView wordBookTv;

  /**
   * Parameter order is the field order and matches the call in bind; because seven parameters are
   * TextViews, a reordering would still compile but leave fields pointing at the wrong widgets.
   */
  private FragmentReciteWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addWordBookIv, @NonNull TextView dictMoreTv,
      @NonNull RecyclerView recommendDictRv, @NonNull TextView reviewNumTv,
      @NonNull FrameLayout searchFl, @NonNull TextView studyNumTv,
      @NonNull TextView studyWordPlanTv, @NonNull RecyclerView studyingBookRv,
      @NonNull TextView titleTv, @NonNull TextView unlearnedNumTv, @NonNull TextView wordBookTv) {
    this.rootView = rootView;
    this.addWordBookIv = addWordBookIv;
    this.dictMoreTv = dictMoreTv;
    this.recommendDictRv = recommendDictRv;
    this.reviewNumTv = reviewNumTv;
    this.searchFl = searchFl;
    this.studyNumTv = studyNumTv;
    this.studyWordPlanTv = studyWordPlanTv;
    this.studyingBookRv = studyingBookRv;
    this.titleTv = titleTv;
    this.unlearnedNumTv = unlearnedNumTv;
    this.wordBookTv = wordBookTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReciteWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReciteWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource name carries a trailing 1, and the layout with exactly that name must contain
    // every id bind looks up.
    View root = inflater.inflate(R.layout.fragment_recite_words1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReciteWordsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.m_add_word_book_iv;
      ImageView addWordBookIv = (ImageView) rootView.findViewById(id);
      if (addWordBookIv == null) {
        break missingId;
      }

      id = R.id.m_dict_more_tv;
      TextView dictMoreTv = (TextView) rootView.findViewById(id);
      if (dictMoreTv == null) {
        break missingId;
      }

      id = R.id.m_recommend_dict_rv;
      RecyclerView recommendDictRv = (RecyclerView) rootView.findViewById(id);
      if (recommendDictRv == null) {
        break missingId;
      }

      // Ids such as m_review_num lack the Tv suffix that the field name carries, so search the
      // layout by the id shown here rather than by the field name.
      id = R.id.m_review_num;
      TextView reviewNumTv = (TextView) rootView.findViewById(id);
      if (reviewNumTv == null) {
        break missingId;
      }

      id = R.id.m_search_fl;
      FrameLayout searchFl = (FrameLayout) rootView.findViewById(id);
      if (searchFl == null) {
        break missingId;
      }

      id = R.id.m_study_num;
      TextView studyNumTv = (TextView) rootView.findViewById(id);
      if (studyNumTv == null) {
        break missingId;
      }

      id = R.id.m_study_word_plan;
      TextView studyWordPlanTv = (TextView) rootView.findViewById(id);
      if (studyWordPlanTv == null) {
        break missingId;
      }

      // This is the second RecyclerView, after m_recommend_dict_rv; each has its own lookup, so
      // the error names exactly which one is missing.
      id = R.id.m_studying_book_rv;
      RecyclerView studyingBookRv = (RecyclerView) rootView.findViewById(id);
      if (studyingBookRv == null) {
        break missingId;
      }

      id = R.id.m_title_tv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.m_unlearned_num;
      TextView unlearnedNumTv = (TextView) rootView.findViewById(id);
      if (unlearnedNumTv == null) {
        break missingId;
      }

      id = R.id.m_word_book;
      TextView wordBookTv = (TextView) rootView.findViewById(id);
      if (wordBookTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout's root is changed to
      // another type, even when all ids are present.
      return new FragmentReciteWordsBinding((ConstraintLayout) rootView, addWordBookIv, dictMoreTv,
          recommendDictRv, reviewNumTv, searchFl, studyNumTv, studyWordPlanTv, studyingBookRv,
          titleTv, unlearnedNumTv, wordBookTv);
    }
    // Example: if only m_word_book is missing, all ten earlier lookups succeed, id ends as
    // R.id.m_word_book, and the exception message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
