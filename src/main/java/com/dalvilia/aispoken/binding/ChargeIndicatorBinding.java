/*
 * Wraps the layout_charge_indicator layout, a LinearLayout with two required ImageViews, the
 * indicator and the type image. inflate builds the tree and bind resolves both ids in order. A
 * missing id throws a NullPointerException naming it, so the binding exists only with both images
 * present.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ChargeIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView indicatorIv;

  @NonNull
  public final ImageView typeIv;

  private ChargeIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView indicatorIv, @NonNull ImageView typeIv) {
    this.rootView = rootView;
    this.indicatorIv = indicatorIv;
    this.typeIv = typeIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with a true attachToParent the root is added to parent afterwards,
    // which then must not be null.
    View root = inflater.inflate(R.layout.layout_charge_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The indicator is checked first, so if both ids are missing the exception names
      // m_indicator_iv.
      id = R.id.m_indicator_iv;
      ImageView indicatorIv = rootView.findViewById(id);
      if (indicatorIv == null) {
        break missingId;
      }
      id = R.id.m_type_iv;
      ImageView typeIv = rootView.findViewById(id);
      if (typeIv == null) {
        break missingId;
      }
      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ChargeIndicatorBinding((LinearLayout) rootView, indicatorIv, typeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
