/*
 * Gives typed access to the fragment_point_package layout, a NestedScrollView holding a
 * RecyclerView and a text view. inflate inflates without attaching, optionally adds the result to
 * a parent, and calls bind. bind looks up both children by id and either returns the binding or
 * throws a NullPointerException naming the id not found.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * View Binding using for Layout : fragment_point_package.xml
 */
public final class FragmentPointPackageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the view found under R.id.m_fuel_package_rv.
   */
  @NonNull
  public final RecyclerView rvPackage;

  /**
   * Holds the view found under R.id.m_tip_tv.
   */
  @NonNull
  public final TextView tvPrivacy;

  /**
   * The parameters are named after the layout ids, and each is stored in the field under a
   * different name: fuelPackageRv goes to rvPackage and tipTv goes to tvPrivacy.
   */
  private FragmentPointPackageBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView fuelPackageRv, @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.rvPackage = fuelPackageRv;
    this.tvPrivacy = tipTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own top view. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_point_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointPackageBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The list is looked up first, so if both views are missing the message names
      // m_fuel_package_rv.
      id = R.id.m_fuel_package_rv;
      RecyclerView fuelPackageRv = rootView.findViewById(R.id.m_fuel_package_rv);
      if (fuelPackageRv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView tipTv = rootView.findViewById(R.id.m_tip_tv);
      if (tipTv == null) {
        break missingId;
      }

      // The cast requires the top view to be a NestedScrollView.
      return new FragmentPointPackageBinding((NestedScrollView) rootView, fuelPackageRv, tipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
