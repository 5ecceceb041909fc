/*
 * Holds typed references to the views of the activity_scene_detail layout: back and background
 * images, name, translated name and description text, chat and read buttons, and a target list
 * with its frame. Both inflate overloads create the view tree without attaching it, add it to a
 * parent if asked, and pass it to bind. bind looks up ten children by ID in a fixed order and
 * builds the instance only when all of them are present. The root has to be a FrameLayout.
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

import com.fenvero.common.widget.GradientView;
import com.fenvero.common.widget.ListViewForScrollView;
import com.dalvilia.aispoken.R;

public final class SceneDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final GradientView chatTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nameTv;

  /**
   * Holds the view with ID m_read_tv; the constructor receives it as readTv.
   */
  @NonNull
  public final GradientView readButton;

  @NonNull
  public final LinearLayout rootLl;

  /**
   * Holds the FrameLayout with ID m_target_ll; the constructor receives it as targetLl.
   */
  @NonNull
  public final FrameLayout targetLayout;

  @NonNull
  public final ListViewForScrollView targetLv;

  @NonNull
  public final TextView transNameTv;

  private SceneDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView bgIv, @NonNull GradientView chatTv, @NonNull TextView descTv,
      @NonNull TextView nameTv, @NonNull GradientView readTv, @NonNull LinearLayout rootLl,
      @NonNull FrameLayout targetLl, @NonNull ListViewForScrollView targetLv,
      @NonNull TextView transNameTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bgIv = bgIv;
    this.chatTv = chatTv;
    this.descTv = descTv;
    this.nameTv = nameTv;
    this.readButton = readTv;
    this.rootLl = rootLl;
    this.targetLayout = targetLl;
    this.targetLv = targetLv;
    this.transNameTv = transNameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is not given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scene_detail, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Each failed check breaks out with id still holding the ID just tried. For example, if
    // m_bg_iv is absent, the check for m_back_iv passes and the next one breaks, so the message
    // names m_bg_iv even when later views are missing too.
    missingId: {
      id = R.id.m_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.m_bg_iv;
      ImageView bgIv = rootView.findViewById(id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.m_chat_tv;
      GradientView chatTv = rootView.findViewById(id);
      if (chatTv == null) {
        break missingId;
      }

      id = R.id.m_desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.m_read_tv;
      GradientView readTv = rootView.findViewById(id);
      if (readTv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_target_ll;
      FrameLayout targetLl = rootView.findViewById(id);
      if (targetLl == null) {
        break missingId;
      }

      id = R.id.m_target_lv;
      ListViewForScrollView targetLv = rootView.findViewById(id);
      if (targetLv == null) {
        break missingId;
      }

      id = R.id.m_trans_name_tv;
      TextView transNameTv = rootView.findViewById(id);
      if (transNameTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new SceneDetailBinding((FrameLayout) rootView, backIv, bgIv, chatTv, descTv, nameTv,
          readTv, rootLl, targetLl, targetLv, transNameTv);
    }
    // getResourceName gives the full package:type/entry form, so in the example above the name
    // ends in id/m_bg_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
