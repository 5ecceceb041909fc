/*
 * Binds R.layout.dialog_choice_lans, a LinearLayout root with a WheelView under R.id.lans_wv and
 * an ImageView under R.id.m_sure_iv. Both inflate overloads end in bind, which returns an instance
 * only when both lookups succeed and otherwise throws with the missing id's name.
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
import com.dalvilia.aispoken.widget.wheelview.WheelView;

public final class DialogChoiceLansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView lansWv;

  @NonNull
  public final ImageView sureIv;

  private DialogChoiceLansBinding(@NonNull LinearLayout rootView, @NonNull WheelView lansWv,
      @NonNull ImageView sureIv) {
    this.rootView = rootView;
    this.lansWv = lansWv;
    this.sureIv = sureIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoiceLansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoiceLansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the null parent from the one-argument overload, the root's XML layout attributes
    // produce no LayoutParams.
    View root = inflater.inflate(R.layout.dialog_choice_lans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoiceLansBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // lans_wv is checked first, so if both ids are missing the message names lans_wv.
    missingId: {
      id = R.id.lans_wv;
      WheelView lansWv = rootView.findViewById(id);
      if (lansWv == null) {
        break missingId;
      }

      id = R.id.m_sure_iv;
      ImageView sureIv = rootView.findViewById(id);
      if (sureIv == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException
      // after both lookups have succeeded.
      return new DialogChoiceLansBinding((LinearLayout) rootView, lansWv, sureIv);
    }
    // Only a break reaches this point, so id is whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
