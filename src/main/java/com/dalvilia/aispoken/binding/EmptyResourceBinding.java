/*
 * Holds typed references to the three views of the item_empty_resource layout, whose root is a
 * ConstraintLayout. inflate creates the tree and hands it to bind, which resolves each child by ID
 * in a fixed order and stops at the first one that is absent. Callers read the public fields after
 * construction, and the instance keeps no other state.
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

public final class EmptyResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyCl;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyWorkText;

  private EmptyResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyCl, @NonNull ImageView emptyIcon,
      @NonNull TextView emptyWorkText) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.emptyIcon = emptyIcon;
    this.emptyWorkText = emptyWorkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_empty_resource, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyResourceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the throw below reports the first ID that came back
    // null. For example, if empty_cl exists but the image does not, the message names
    // ic_empty_advanced_original.
    missingId: {
      id = R.id.empty_cl;
      ConstraintLayout emptyCl = rootView.findViewById(id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.ic_empty_advanced_original;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.m_empty_work_tv;
      TextView emptyWorkText = rootView.findViewById(id);
      if (emptyWorkText == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than through the missing-view path.
      return new EmptyResourceBinding((ConstraintLayout) rootView, emptyCl, emptyIcon,
          emptyWorkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
