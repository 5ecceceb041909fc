/*
 * Binds the common_title layout, the title bar whose bind the activity bindings call on the view
 * they find under R.id.root. bind looks up the back, right-image, right-text, share, title and
 * divider views in that order and throws a NullPointerException naming the first one missing. No
 * id is looked up for statusBar: it is the root itself, cast to LinearLayout, so statusBar and
 * getRoot return the same object. Any view handed in must therefore be a LinearLayout holding all
 * six children.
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

/**
 * 标题栏
 */
public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView rightTv;

  /**
   * Refers to the same view as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final TextView titleTv;

  /**
   * Held as a plain View, so any view type under the partline id is accepted.
   */
  @NonNull
  public final View partline;

  private CommonTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView rightIv, @NonNull TextView rightTv,
      @NonNull LinearLayout container, @NonNull ImageView shareIv,
      @NonNull TextView titleTv, @NonNull View partline) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.rightIv = rightIv;
    this.rightTv = rightTv;
    this.statusBar = container;
    this.shareIv = shareIv;
    this.titleTv = titleTv;
    this.partline = partline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it next.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }
      id = R.id.m_right_iv;
      ImageView rightIv = rootView.findViewById(id);
      if (rightIv == null) {
        break missingId;
      }
      id = R.id.m_right_tv;
      TextView rightTv = rootView.findViewById(id);
      if (rightTv == null) {
        break missingId;
      }
      // The root is reused as the container rather than looked up, so no id check guards it; this
      // cast throws ClassCastException first if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.m_share_iv;
      ImageView shareIv = rootView.findViewById(id);
      if (shareIv == null) {
        break missingId;
      }
      id = R.id.m_title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }
      // Checked last, so it is reported only when the five earlier lookups all found their views.
      id = R.id.partline;
      View partline = rootView.findViewById(id);
      if (partline == null) {
        break missingId;
      }
      return new CommonTitleBinding((LinearLayout) rootView, backIv, rightIv, rightTv, container,
          shareIv, titleTv, partline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
