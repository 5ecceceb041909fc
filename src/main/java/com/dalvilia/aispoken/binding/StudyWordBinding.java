/*
 * Gives typed access to the thirteen views of the activity_study_word layout, among them the word,
 * pronunciation and two paraphrase texts, a play icon and its layout, and the left, right and join
 * buttons. Callers get an instance from either inflate overload or from bind directly on an
 * existing tree. Each inflate overload inflates without attaching, adds the root to a parent if
 * asked, and calls bind. bind checks each child in a fixed order and constructs the instance only
 * when all are found, so every public field is non-null afterwards. The root has to be a
 * FrameLayout.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class StudyWordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final GradientView joinTv;

  @NonNull
  public final GradientView leftTv;

  @NonNull
  public final LinearLayout overLl;

  /**
   * Bound to ID m_paraphrase_tv. It is separate from the paraphrase field below, which comes from
   * an ID named paraphrase.
   */
  @NonNull
  public final TextView paraphraseTv;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final LinearLayout playLl;

  @NonNull
  public final TextView pronounceTv;

  @NonNull
  public final GradientView rightTv;

  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final ConstraintLayout studyCl;

  @NonNull
  public final TextView wordTv;

  /**
   * Bound to the ID paraphrase, the only lookup here without the m_ prefix; the layout must
   * contain it as well as m_paraphrase_tv.
   */
  @NonNull
  public final TextView paraphrase;

  /**
   * Private, so instances exist only after bind has found all thirteen views; the argument order
   * must match the call in bind.
   */
  private StudyWordBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIv,
      @NonNull GradientView joinTv, @NonNull GradientView leftTv, @NonNull LinearLayout overLl,
      @NonNull TextView paraphraseTv, @NonNull ImageView playIv, @NonNull LinearLayout playLl,
      @NonNull TextView pronounceTv, @NonNull GradientView rightTv, @NonNull LinearLayout rootLl,
      @NonNull ConstraintLayout studyCl, @NonNull TextView wordTv, @NonNull TextView paraphrase) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.joinTv = joinTv;
    this.leftTv = leftTv;
    this.overLl = overLl;
    this.paraphraseTv = paraphraseTv;
    this.playIv = playIv;
    this.playLl = playLl;
    this.pronounceTv = pronounceTv;
    this.rightTv = rightTv;
    this.rootLl = rootLl;
    this.studyCl = studyCl;
    this.wordTv = wordTv;
    this.paraphrase = paraphrase;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters for that
    // container. false stops it from attaching; that happens on the next line when asked.
    View root = inflater.inflate(R.layout.activity_study_word, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyWordBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Checks run in the order the IDs appear below. If both m_play_iv and m_word_tv are missing,
    // id holds m_play_iv at the break, and only that name reaches the exception message.
    missingId: {
      id = R.id.m_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.m_join_tv;
      GradientView joinTv = rootView.findViewById(id);
      if (joinTv == null) {
        break missingId;
      }

      id = R.id.m_left_tv;
      GradientView leftTv = rootView.findViewById(id);
      if (leftTv == null) {
        break missingId;
      }

      id = R.id.m_over_ll;
      LinearLayout overLl = rootView.findViewById(id);
      if (overLl == null) {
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

      id = R.id.m_play_ll;
      LinearLayout playLl = rootView.findViewById(id);
      if (playLl == null) {
        break missingId;
      }

      id = R.id.m_pronounce_tv;
      TextView pronounceTv = rootView.findViewById(id);
      if (pronounceTv == null) {
        break missingId;
      }

      id = R.id.m_right_tv;
      GradientView rightTv = rootView.findViewById(id);
      if (rightTv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_study_cl;
      ConstraintLayout studyCl = rootView.findViewById(id);
      if (studyCl == null) {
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

      // This cast throws ClassCastException if the bound root is not a FrameLayout, even after all
      // thirteen lookups have succeeded.
      return new StudyWordBinding((FrameLayout) rootView, backIv, joinTv, leftTv, overLl,
          paraphraseTv, playIv, playLl, pronounceTv, rightTv, rootLl, studyCl, wordTv, paraphrase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
