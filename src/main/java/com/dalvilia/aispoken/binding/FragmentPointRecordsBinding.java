/*
 * Binds the fragment_point_records layout, giving typed access to a RecyclerView and a
 * SmartRefreshLayout under a RelativeLayout root. The inflate overloads build the tree and call
 * bind. bind looks up both ids in order and returns a binding only when both exist. Otherwise it
 * throws with the resource name of the first missing id.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentPointRecordsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentPointRecordsBinding(@NonNull RelativeLayout root,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPointRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only. The tree is attached afterwards with addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentPointRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_point_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointRecordsBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress into the error path after a break.
    int id;
    missingId: {
      // Looked up before m_srl, so if neither exists the exception names m_recycler_view.
      id = R.id.m_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_srl;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout. Any other type throws
      // ClassCastException.
      return new FragmentPointRecordsBinding((RelativeLayout) rootView, recyclerView, refreshLayout);
    }
    // Reached only by a break. The message combines a fixed prefix with the qualified resource
    // name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
