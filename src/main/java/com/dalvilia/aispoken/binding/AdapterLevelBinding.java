/*
 * Gives typed access to the adapter_level layout: a LinearLayout, two text views and an image view
 * inside a FrameLayout. The inflate overloads build this tree and pass it to bind, which finds the
 * four children by id in order. A missing child ends the lookup with a NullPointerException naming
 * its id. Otherwise the binding is returned and its getRoot is the passed view.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * View Binding using for Layout : adapter_level.xml
 */
public final class AdapterLevelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.layout. The field takes its name from that id.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView levelIv;

  @NonNull
  public final TextView levelTv;

  private AdapterLevelBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView descTv, @NonNull ImageView levelIv, @NonNull TextView levelTv) {
    this.rootView = rootView;
    this.layout = layout;
    this.descTv = descTv;
    this.levelIv = levelIv;
    this.levelTv = levelTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the view against parent
    // without adding it. The manual addView below runs only on request and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adapter_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLevelBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // id is set ahead of each lookup so a break carries the right id. If m_level_iv is absent,
      // the first two checks pass and the message names R.id.m_level_iv.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.m_desc_tv;
      TextView descTv = rootView.findViewById(R.id.m_desc_tv);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.m_level_iv;
      ImageView levelIv = rootView.findViewById(R.id.m_level_iv);
      if (levelIv == null) {
        break missingId;
      }

      id = R.id.m_level_tv;
      TextView levelTv = rootView.findViewById(R.id.m_level_tv);
      if (levelTv == null) {
        break missingId;
      }

      // The cast requires adapter_level's top view to be a FrameLayout.
      return new AdapterLevelBinding((FrameLayout) rootView, layout, descTv, levelIv, levelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
