/*
 * Gives typed access to the activity_personal2 layout: a name text view, a list view and a nested
 * title binding. The inflate overloads build the tree and call bind. bind checks three ids in
 * order and throws a NullPointerException naming the first one not found. Otherwise it returns a
 * binding whose getRoot is the passed view cast to LinearLayout.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * View Binding using for Layout : activity_personal2.xml
 */
public final class ActivityPersonal2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ListView personalLv;

  /**
   * Built from the R.id.root child, not from the top view that getRoot returns.
   */
  @NonNull
  public final CommonTitleBinding rootBinding;

  private ActivityPersonal2Binding(@NonNull LinearLayout rootView, @NonNull TextView nameTv,
      @NonNull ListView personalLv, @NonNull CommonTitleBinding rootBinding) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.personalLv = personalLv;
    this.rootBinding = rootBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so bind gets the inflated top view. Adding it to
    // parent happens below only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_personal2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonal2Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break reports the missing view. A layout
      // lacking m_personal_lv passes the first check, then breaks with id at R.id.m_personal_lv.
      id = R.id.m_name_tv;
      TextView nameTv = rootView.findViewById(R.id.m_name_tv);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.m_personal_lv;
      ListView personalLv = rootView.findViewById(R.id.m_personal_lv);
      if (personalLv == null) {
        break missingId;
      }

      id = R.id.root;
      View root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }
      CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

      // The cast requires the top view to be a LinearLayout.
      return new ActivityPersonal2Binding((LinearLayout) rootView, nameTv, personalLv, rootBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
