/*
 * Inflates or wraps the layout_level layout, exposing a level TextView and a LinearLayout with id
 * m_root_ll alongside the root returned by getRoot. bind finds both ids under the root and throws
 * with the name of the first one missing.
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

public final class LayoutLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView levelTv;

  /**
   * Found by id m_root_ll inside the layout, so it is a separate view from the private rootView
   * unless the layout gives its root that id, since findViewById also matches the view it is
   * called on.
   */
  @NonNull
  public final LinearLayout rootLl;

  private LayoutLevelBinding(@NonNull LinearLayout rootView, @NonNull TextView levelTv,
      @NonNull LinearLayout rootLl) {
    this.rootView = rootView;
    this.levelTv = levelTv;
    this.rootLl = rootLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater applies the parent's layout params but leaves attaching to the branch below.
    View root = inflater.inflate(R.layout.layout_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLevelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.m_level_tv;
      TextView levelTv = (TextView) rootView.findViewById(id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = (LinearLayout) rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      return new LayoutLevelBinding((LinearLayout) rootView, levelTv, rootLl);
    }
    // Reached only after a break, with id set to R.id.m_level_tv or R.id.m_root_ll, whichever
    // lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
