/*
 * Wraps the layout_indicator layout and holds one image view and one text view, found by ids
 * home_indicator_ima and home_indicator_text. Both inflate overloads end in bind, which finds the
 * two views in that order. bind throws a NullPointerException naming the first missing id, and
 * otherwise builds the instance through the private constructor.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class LayoutIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView indicatorImage;

  @NonNull
  public final TextView indicatorText;

  private LayoutIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView indicatorImage, @NonNull TextView indicatorText) {
    this.root = rootView;
    this.indicatorImage = indicatorImage;
    this.indicatorText = indicatorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, and its own layout_ attributes get no parent
    // to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the layout's root, and attaches manually
    // only when asked; a true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIndicatorBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.home_indicator_ima;
      ImageView indicatorImage = rootView.findViewById(id);
      if (indicatorImage == null) {
        break missingId;
      }

      id = R.id.home_indicator_text;
      TextView indicatorText = rootView.findViewById(id);
      if (indicatorText == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a LinearLayout; otherwise
      // ClassCastException is thrown here.
      return new LayoutIndicatorBinding((LinearLayout) rootView, indicatorImage, indicatorText);
    }
    // For example, a tree holding the image but not the text leaves id at home_indicator_text, and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
