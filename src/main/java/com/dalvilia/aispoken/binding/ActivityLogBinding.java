/*
 * Inflates or wraps the log screen layout, exposing its four LinearLayout rows and the nested
 * title bar binding. Both inflate overloads funnel into bind, which resolves each id beneath the
 * root in turn and throws on the first one missing. The root itself must be a LinearLayout for the
 * cast at construction.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clearLl;

  @NonNull
  public final LinearLayout crashLl;

  @NonNull
  public final LinearLayout alLogLl;

  @NonNull
  public final LinearLayout logLl;

  /**
   * Nested binding built from the view with id root and used to reach the title bar widgets.
   */
  @NonNull
  public final CommonTitleBinding rootBinding;

  private ActivityLogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clearLl,
      @NonNull LinearLayout crashLl, @NonNull LinearLayout alLogLl, @NonNull LinearLayout logLl,
      @NonNull CommonTitleBinding rootBinding) {
    this.rootView = rootView;
    this.clearLl = clearLl;
    this.crashLl = crashLl;
    this.alLogLl = alLogLl;
    this.logLl = logLl;
    this.rootBinding = rootBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by addView below, and only
    // when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a different order from the fields, so when several ids are absent the one
      // reported is the first in this order, with m_al_log_ll checked before m_clear_ll.
      id = R.id.m_al_log_ll;
      LinearLayout alLogLl = (LinearLayout) rootView.findViewById(id);
      if (alLogLl == null) {
        break missingId;
      }

      id = R.id.m_clear_ll;
      LinearLayout clearLl = (LinearLayout) rootView.findViewById(id);
      if (clearLl == null) {
        break missingId;
      }

      id = R.id.m_crash_ll;
      LinearLayout crashLl = (LinearLayout) rootView.findViewById(id);
      if (crashLl == null) {
        break missingId;
      }

      id = R.id.m_log_ll;
      LinearLayout logLl = (LinearLayout) rootView.findViewById(id);
      if (logLl == null) {
        break missingId;
      }

      id = R.id.root;
      View rootBinding = rootView.findViewById(id);
      if (rootBinding == null) {
        break missingId;
      }
      CommonTitleBinding binding_rootBinding = CommonTitleBinding.bind(rootBinding);

      // Arguments follow the constructor's order (clear, crash, al-log, log), not the lookup order
      // above; all four are LinearLayout, so a swap would still compile but bind the wrong rows.
      return new ActivityLogBinding((LinearLayout) rootView, clearLl, crashLl, alLogLl, logLl,
          binding_rootBinding);
    }
    // id holds whichever lookup broke out, so its resource name identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
