/*
 * Wraps the dialog_confirm layout in typed references to seven child views under a LinearLayout
 * root. The inflate overloads build the layout and delegate to bind, which resolves the children
 * in a fixed order. When several are absent, the exception names only the first one checked.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * Fields are final and assigned only in the private constructor, which only bind calls after its
 * null checks, so a binding holds non-null views taken from the tree passed to bind.
 */
public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  
  private final LinearLayout root;
  
  @NonNull
  
  public final View divider;
  
  @NonNull
  
  public final TextView messageText;
  
  @NonNull
  
  public final RelativeLayout messageLayout;
  
  @NonNull
  
  public final TextView negativeButton;
  
  @NonNull
  
  public final TextView positiveButton;
  
  @NonNull
  
  public final TextView titleText;
  
  @NonNull
  
  public final RelativeLayout titleLayout;
  
  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull TextView messageText, @NonNull RelativeLayout messageLayout, @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView titleText, @NonNull RelativeLayout titleLayout) {
    this.root = rootView;
    this.divider = divider;
    this.messageText = messageText;
    this.messageLayout = messageLayout;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment, if requested, happens on the next line, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    int missingId;
    // The divider is looked up as a plain View, so any view type with the id line satisfies it.
    View divider = rootView.findViewById(R.id.line);
    if (divider == null) {
      missingId = R.id.line;
    } else {
      TextView messageText = rootView.<TextView>findViewById(R.id.message);
      if (messageText == null) {
        missingId = R.id.message;
      } else {
        RelativeLayout messageLayout = rootView.<RelativeLayout>findViewById(R.id.msgLayout);
        if (messageLayout == null) {
          missingId = R.id.msgLayout;
        } else {
          TextView negativeButton = rootView.<TextView>findViewById(R.id.negative);
          if (negativeButton == null) {
            missingId = R.id.negative;
          } else {
            TextView positiveButton = rootView.<TextView>findViewById(R.id.positive);
            if (positiveButton == null) {
              missingId = R.id.positive;
            } else {
              TextView titleText = rootView.<TextView>findViewById(R.id.title);
              if (titleText == null) {
                missingId = R.id.title;
              } else {
                RelativeLayout titleLayout = rootView.<RelativeLayout>findViewById(R.id.titleLayout);
                if (titleLayout == null) {
                  missingId = R.id.titleLayout;
                } else {
                  // The cast assumes the layout root is a LinearLayout and throws
                  // ClassCastException otherwise.
                  return new DialogConfirmBinding((LinearLayout)rootView, divider, messageText, messageLayout, negativeButton, positiveButton, titleText, titleLayout);
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // For example, with line and message present but msgLayout absent, missingId is R.id.msgLayout
    // and the remaining lookups are skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
