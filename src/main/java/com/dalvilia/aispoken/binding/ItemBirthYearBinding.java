/*
 * Wraps the item_birth_year layout, whose LinearLayout root holds a single TextView with id
 * tempValue. With only one view to find, bind checks it directly instead of going through a
 * labelled block.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ItemBirthYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view exposed; the root itself is reached through getRoot.
   */
  @NonNull
  public final TextView tempValueTv;

  private ItemBirthYearBinding(@NonNull LinearLayout rootView, @NonNull TextView tempValueTv) {
    this.rootView = rootView;
    this.tempValueTv = tempValueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBirthYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBirthYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_birth_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBirthYearBinding bind(@NonNull View rootView) {
    // The id constant appears both here and in the error path, so renaming it means changing both
    // places.
    TextView tempValueTv = (TextView) rootView.findViewById(R.id.tempValue);
    if (tempValueTv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tempValue);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws even though the lookup succeeded.
    return new ItemBirthYearBinding((LinearLayout) rootView, tempValueTv);
  }
}
