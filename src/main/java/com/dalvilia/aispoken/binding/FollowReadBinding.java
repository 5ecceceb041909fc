/*
 * Binds the activity_follow_read layout, whose root is a FrameLayout, to 26 typed fields; one of
 * them is a CommonTitleBinding for an included title layout. Both inflate overloads lead into
 * bind. bind finds each id under the root, stops at the first missing one with a
 * NullPointerException naming it, and otherwise hands all views to the private constructor. The
 * constructor stores them under names that differ from its parameter names, so the path from
 * layout id to public field passes through two renamings.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.wheelview.WheelView;

public final class FollowReadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar pronunciationBar;

  @NonNull
  public final TextView accurateTv;

  @NonNull
  public final TextView pronunciationText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View dashLine;

  @NonNull
  public final SeekBar fluencyBar;

  @NonNull
  public final TextView fluentTv;

  @NonNull
  public final TextView fluencyText;

  @NonNull
  public final WheelView wheelView;

  @NonNull
  public final ImageView helpIv;

  @NonNull
  public final SeekBar integrityBar;

  @NonNull
  public final TextView integrityTv;

  @NonNull
  public final TextView integrityText;

  /**
   * A binding for the layout included under R.id.root rather than a single view; its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final CommonTitleBinding toolbar;

  @NonNull
  public final ImageView nextIv;

  @NonNull
  public final ImageView playExampleButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ConstraintLayout scoreLayout;

  @NonNull
  public final TextView resultTv;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final GradientView recordButton;

  @NonNull
  public final ImageView scoreIcon;

  /**
   * Holds the TextView found at R.id.tip, not a container, so only TextView methods apply to it.
   */
  @NonNull
  public final TextView prepareLayout;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final TextView sentenceView;

  /**
   * Parameters are named after the layout ids while fields use other names: accurateBar becomes
   * pronunciationBar, accurateValueTv pronunciationText, fluentBar fluencyBar, fluentValueTv
   * fluencyText, followWheel wheelView, includedLayout toolbar, playExampleIv playExampleButton,
   * playIv playButton, resultLayout scoreLayout, scoreValueTv scoreText, speakTv recordButton,
   * statusIv scoreIcon, tipTv prepareLayout, wordLayout playerLayout and wordTv sentenceView.
   * Trace a field back to its id through the parameter name.
   */
  private FollowReadBinding(@NonNull FrameLayout rootView, @NonNull SeekBar accurateBar,
      @NonNull TextView accurateTv, @NonNull TextView accurateValueTv,
      @NonNull LinearLayout contentLayout, @NonNull View dashLine, @NonNull SeekBar fluentBar,
      @NonNull TextView fluentTv, @NonNull TextView fluentValueTv,
      @NonNull WheelView followWheel, @NonNull ImageView helpIv, @NonNull SeekBar integrityBar,
      @NonNull TextView integrityTv, @NonNull TextView integrityValueTv,
      @NonNull CommonTitleBinding includedLayout, @NonNull ImageView nextIv,
      @NonNull ImageView playExampleIv, @NonNull ImageView playIv,
      @NonNull ConstraintLayout resultLayout, @NonNull TextView resultTv,
      @NonNull TextView scoreTv, @NonNull TextView scoreValueTv,
      @NonNull GradientView speakTv, @NonNull ImageView statusIv, @NonNull TextView tipTv,
      @NonNull ConstraintLayout wordLayout, @NonNull TextView wordTv) {
    this.rootView = rootView;
    this.pronunciationBar = accurateBar;
    this.accurateTv = accurateTv;
    this.pronunciationText = accurateValueTv;
    this.contentLayout = contentLayout;
    this.dashLine = dashLine;
    this.fluencyBar = fluentBar;
    this.fluentTv = fluentTv;
    this.fluencyText = fluentValueTv;
    this.wheelView = followWheel;
    this.helpIv = helpIv;
    this.integrityBar = integrityBar;
    this.integrityTv = integrityTv;
    this.integrityText = integrityValueTv;
    this.toolbar = includedLayout;
    this.nextIv = nextIv;
    this.playExampleButton = playExampleIv;
    this.playButton = playIv;
    this.scoreLayout = resultLayout;
    this.resultTv = resultTv;
    this.scoreTv = scoreTv;
    this.scoreText = scoreValueTv;
    this.recordButton = speakTv;
    this.scoreIcon = statusIv;
    this.prepareLayout = tipTv;
    this.playerLayout = wordLayout;
    this.sentenceView = wordTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by hand below, so bind
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.activity_follow_read, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument overload never takes
      // this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowReadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run in alphabetical id order, accurate first and tip last, so when several views are
    // absent only the earliest is reported. A layout lacking both dashline and tip reports
    // dashline.
    missingId: {
      // Field names do not mirror the ids. accurateTv is R.id.accurate, while accurateValueTv is
      // m_accurate_tv. fluent, integrity and score pair the same way. Swapping them puts the label
      // and the value in the wrong view.
      id = R.id.accurate;
      TextView accurateTv = rootView.findViewById(id);
      if (accurateTv == null) {
        break missingId;
      }

      id = R.id.dashline;
      View dashLine = rootView.findViewById(id);
      if (dashLine == null) {
        break missingId;
      }

      id = R.id.fluent;
      TextView fluentTv = rootView.findViewById(id);
      if (fluentTv == null) {
        break missingId;
      }

      id = R.id.integrity;
      TextView integrityTv = rootView.findViewById(id);
      if (integrityTv == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.m_accurate_bar;
      SeekBar accurateBar = rootView.findViewById(id);
      if (accurateBar == null) {
        break missingId;
      }

      id = R.id.m_accurate_tv;
      TextView accurateValueTv = rootView.findViewById(id);
      if (accurateValueTv == null) {
        break missingId;
      }

      id = R.id.m_fluent_bar;
      SeekBar fluentBar = rootView.findViewById(id);
      if (fluentBar == null) {
        break missingId;
      }

      id = R.id.m_fluent_tv;
      TextView fluentValueTv = rootView.findViewById(id);
      if (fluentValueTv == null) {
        break missingId;
      }

      id = R.id.m_follow_wheel;
      WheelView followWheel = rootView.findViewById(id);
      if (followWheel == null) {
        break missingId;
      }

      id = R.id.m_help_iv;
      ImageView helpIv = rootView.findViewById(id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.m_integrity_bar;
      SeekBar integrityBar = rootView.findViewById(id);
      if (integrityBar == null) {
        break missingId;
      }

      id = R.id.m_integrity_tv;
      TextView integrityValueTv = rootView.findViewById(id);
      if (integrityValueTv == null) {
        break missingId;
      }

      id = R.id.m_next_iv;
      ImageView nextIv = rootView.findViewById(id);
      if (nextIv == null) {
        break missingId;
      }

      id = R.id.m_play_example_iv;
      ImageView playExampleIv = rootView.findViewById(id);
      if (playExampleIv == null) {
        break missingId;
      }

      id = R.id.m_play_iv;
      ImageView playIv = rootView.findViewById(id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.m_result_ll;
      ConstraintLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.m_result_tv;
      TextView resultTv = rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.m_score_tv;
      TextView scoreValueTv = rootView.findViewById(id);
      if (scoreValueTv == null) {
        break missingId;
      }

      id = R.id.m_speak_tv;
      GradientView speakTv = rootView.findViewById(id);
      if (speakTv == null) {
        break missingId;
      }

      id = R.id.m_status_iv;
      ImageView statusIv = rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.m_word_ll;
      ConstraintLayout wordLayout = rootView.findViewById(id);
      if (wordLayout == null) {
        break missingId;
      }

      id = R.id.m_word_tv;
      TextView wordTv = rootView.findViewById(id);
      if (wordTv == null) {
        break missingId;
      }

      id = R.id.root;
      // The include is located by its own id first; if it is missing, the break fires before
      // CommonTitleBinding.bind runs, so the error names R.id.root rather than a view inside the
      // included layout.
      View root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }
      // Delegates the children of the included layout to CommonTitleBinding, which receives the
      // include's root view rather than this layout's root.
      CommonTitleBinding includedLayout = CommonTitleBinding.bind(root);

      id = R.id.score;
      TextView scoreTv = rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      // Twenty-seven positional arguments in constructor order, not lookup order. For example,
      // accurateBar comes before accurateTv, and scoreTv from R.id.score precedes scoreValueTv
      // from m_score_tv. The root is cast to FrameLayout, so a layout with another root type fails
      // here with ClassCastException.
      return new FollowReadBinding((FrameLayout) rootView, accurateBar, accurateTv, accurateValueTv,
          contentLayout, dashLine, fluentBar, fluentTv, fluentValueTv, followWheel, helpIv,
          integrityBar, integrityTv, integrityValueTv, includedLayout, nextIv, playExampleIv,
          playIv, resultLayout, resultTv, scoreTv, scoreValueTv, speakTv, statusIv, tipTv,
          wordLayout, wordTv);
    }
    // id is whatever the last lookup tried, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
