/*
 * Inflates or wraps the bills screen layout and holds typed references to its views: an
 * empty-state text and frame, a bill list, and the nested title bar binding. Both inflate
 * overloads end in bind, which looks up each required id under the given root and either builds
 * the binding or throws, naming the first id it could not find. The root must be a FrameLayout for
 * the final cast to succeed.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.ListViewForScrollView;
import com.dalvilia.aispoken.R;

public final class ActivityBillsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final ListViewForScrollView billListView;

  @NonNull
  public final FrameLayout emptyLayout;

  /**
   * Holds the wrapper built from the view with id root rather than that view itself, so title
   * widgets are reached through this nested binding.
   */
  @NonNull
  public final CommonTitleBinding rootBinding;

  private ActivityBillsBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTv,
      @NonNull ListViewForScrollView billListView, @NonNull FrameLayout emptyLayout,
      @NonNull CommonTitleBinding rootBinding) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.billListView = billListView;
    this.emptyLayout = emptyLayout;
    this.rootBinding = rootBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params suited
    // to the parent without adding the view; it is added below only when asked.
    View root = inflater.inflate(R.layout.activity_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.empty;
      TextView emptyTv = (TextView) rootView.findViewById(id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.m_bill_lv;
      ListViewForScrollView billListView = (ListViewForScrollView) rootView.findViewById(id);
      if (billListView == null) {
        break missingId;
      }

      id = R.id.m_empty_ll;
      FrameLayout emptyLayout = (FrameLayout) rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.root;
      // Kept as a plain View because it is handed to CommonTitleBinding.bind, and the binding that
      // call returns is what gets stored.
      View rootBinding = rootView.findViewById(id);
      if (rootBinding == null) {
        break missingId;
      }
      CommonTitleBinding binding_rootBinding = CommonTitleBinding.bind(rootBinding);

      return new ActivityBillsBinding((FrameLayout) rootView, emptyTv, billListView, emptyLayout,
          binding_rootBinding);
    }
    // Reached only through a break, so id still holds the failed lookup; for example, if m_bill_lv
    // is absent, the message ends with that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
