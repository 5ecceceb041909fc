/*
 * Binds the dialog_equity layout, a FrameLayout root with two ImageView children: closeButton and
 * equityPic. The inflate overloads create the tree and call bind. bind looks up both ids in order
 * and returns a binding only when both are present, otherwise it throws with the resource name of
 * the first absent one.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class DialogEquityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView equityPic;

  private DialogEquityBinding(@NonNull FrameLayout root, @NonNull ImageView closeButton,
      @NonNull ImageView equityPic) {
    this.root = root;
    this.closeButton = closeButton;
    this.equityPic = equityPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogEquityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent with attachToRoot false, so the parent only shapes the layout
   * params. The tree is then added manually when asked, which needs a non-null parent.
   */
  @NonNull
  public static DialogEquityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_equity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEquityBinding bind(@NonNull View rootView) {
    // Holds whichever id was being looked up when a break leaves the labelled block.
    int id;
    missingId: {
      // Checked before show_equity_pic, so if both are missing the message names
      // dialog_equity_close.
      id = R.id.dialog_equity_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.show_equity_pic;
      ImageView equityPic = rootView.findViewById(id);
      if (equityPic == null) {
        break missingId;
      }

      // The root element must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogEquityBinding((FrameLayout) rootView, closeButton, equityPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
