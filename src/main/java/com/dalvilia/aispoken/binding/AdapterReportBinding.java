/*
 * Gives typed access to the adapter_report layout: five text views and a score image inside a
 * ConstraintLayout. The inflate overloads inflate without attaching, add the view to a parent only
 * when asked, and call bind. bind finds the six children in a fixed order and returns the binding
 * when all exist. At the first missing one it throws a NullPointerException whose message holds
 * that id's resource name, so a failure points to one specific view.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * View Binding using for Layout : adapter_report.xml
 */
public final class AdapterReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView scoreIv;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView totalScoreTv;

  /**
   * Private, so instances come only from bind, which checks that every argument is non-null first.
   */
  private AdapterReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameTv,
      @NonNull ImageView scoreIv, @NonNull TextView scoreTv, @NonNull TextView statusTv,
      @NonNull TextView timeTv, @NonNull TextView totalScoreTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.scoreIv = scoreIv;
    this.scoreTv = scoreTv;
    this.statusTv = statusTv;
    this.timeTv = timeTv;
    this.totalScoreTv = totalScoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the layout's own top view. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.adapter_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterReportBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run top to bottom, and id always holds the id of the lookup in progress. If both
      // m_status_tv and m_time_tv were missing, the break happens at m_status_tv, so only that one
      // is reported.
      id = R.id.m_name_tv;
      TextView nameTv = rootView.findViewById(R.id.m_name_tv);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.m_score_iv;
      ImageView scoreIv = rootView.findViewById(R.id.m_score_iv);
      if (scoreIv == null) {
        break missingId;
      }

      id = R.id.m_score_tv;
      TextView scoreTv = rootView.findViewById(R.id.m_score_tv);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.m_status_tv;
      TextView statusTv = rootView.findViewById(R.id.m_status_tv);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.m_time_tv;
      TextView timeTv = rootView.findViewById(R.id.m_time_tv);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.m_total_score_tv;
      TextView totalScoreTv = rootView.findViewById(R.id.m_total_score_tv);
      if (totalScoreTv == null) {
        break missingId;
      }

      // The top view is cast to ConstraintLayout, so a different root type throws here instead of
      // at the null checks.
      return new AdapterReportBinding((ConstraintLayout) rootView, nameTv, scoreIv, scoreTv,
          statusTv, timeTv, totalScoreTv);
    }
    // Only a break from the labelled block reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
