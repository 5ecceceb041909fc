/*
 * Wraps the item_mine_option layout, a ConstraintLayout with two images and two text views, in
 * typed references. The inflate overloads build the tree and call bind. bind checks four ids in
 * order and then either constructs the binding or throws for the first missing one.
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

public final class ItemMineOptionBinding implements ViewBinding {
  @NonNull
  
  private final ConstraintLayout root;
  
  @NonNull
  
  public final ImageView icon;
  
  /**
   * Same object as the root: bind takes it from the root view, not from an id lookup.
   */
  @NonNull
  
  public final ConstraintLayout container;
  
  @NonNull
  
  public final ImageView arrowImage;
  
  @NonNull
  
  public final TextView titleText;
  
  @NonNull
  
  public final TextView tipText;
  
  private ItemMineOptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull ConstraintLayout container, @NonNull ImageView arrowImage, @NonNull TextView titleText, @NonNull TextView tipText) {
    this.root = rootView;
    this.icon = icon;
    this.container = container;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
    this.tipText = tipText;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static ItemMineOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ItemMineOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_mine_option, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static ItemMineOptionBinding bind(@NonNull View rootView) {
    int missingId;
    ImageView icon = rootView.<ImageView>findViewById(R.id.iv);
    if (icon == null) {
      missingId = R.id.iv;
    } else {
      // The cast happens only after the icon is found, so a missing iv id is reported before a
      // wrong root type could raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout)rootView;
      ImageView arrowImage = rootView.<ImageView>findViewById(R.id.m_arrow_iv);
      if (arrowImage == null) {
        missingId = R.id.m_arrow_iv;
      } else {
        TextView titleText = rootView.<TextView>findViewById(R.id.tv);
        if (titleText == null) {
          missingId = R.id.tv;
        } else {
          TextView tipText = rootView.<TextView>findViewById(R.id.tv_tip);
          if (tipText == null) {
            missingId = R.id.tv_tip;
          } else {
            return new ItemMineOptionBinding((ConstraintLayout)rootView, icon, container, arrowImage, titleText, tipText);
          } 
        } 
      } 
    } 
    // For example, if iv and m_arrow_iv exist but tv does not, missingId is R.id.tv and tv_tip is
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
