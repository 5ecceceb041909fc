/*
 * Gives typed access to the activity_study_plan layout: two WheelView pickers, a GradientView, a
 * tip text view, a container and a nested title binding. Either inflate overload inflates the
 * layout detached, optionally adds it to a parent, and calls bind. bind resolves six ids in the
 * order they are written and ends at the first absent one with a NullPointerException carrying
 * that id's resource name. When all are present it casts the top view to FrameLayout and returns
 * the binding.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.wheelview.WheelView;

/**
 * View Binding using for Layout : activity_study_plan.xml
 */
public final class ActivityStudyPlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GradientView changeTv;

  @NonNull
  public final WheelView dayWv;

  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final WheelView wordWv;

  /**
   * Nested binding made from the R.id.root child.
   */
  @NonNull
  public final CommonTitleBinding rootBinding;

  private ActivityStudyPlanBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView changeTv, @NonNull WheelView dayWv, @NonNull LinearLayout rootLl,
      @NonNull TextView tipTv, @NonNull WheelView wordWv, @NonNull CommonTitleBinding rootBinding) {
    this.rootView = rootView;
    this.changeTv = changeTv;
    this.dayWv = dayWv;
    this.rootLl = rootLl;
    this.tipTv = tipTv;
    this.wordWv = wordWv;
    this.rootBinding = rootBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own top view. When
    // attachToParent is true, the call below needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_study_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyPlanBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // id tracks the current lookup. If m_word_wv were the only view missing, the first four
      // checks pass and the break leaves id at R.id.m_word_wv.
      id = R.id.m_change_tv;
      GradientView changeTv = rootView.findViewById(R.id.m_change_tv);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.m_day_wv;
      WheelView dayWv = rootView.findViewById(R.id.m_day_wv);
      if (dayWv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = rootView.findViewById(R.id.m_root_ll);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView tipTv = rootView.findViewById(R.id.m_tip_tv);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.m_word_wv;
      WheelView wordWv = rootView.findViewById(R.id.m_word_wv);
      if (wordWv == null) {
        break missingId;
      }

      id = R.id.root;
      View root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }
      // The root child is checked for null first, so CommonTitleBinding.bind always gets a real
      // view here.
      CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

      return new ActivityStudyPlanBinding((FrameLayout) rootView, changeTv, dayWv, rootLl, tipTv,
          wordWv, rootBinding);
    }
    // Reached only via a break. getResourceName turns the numeric id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
