/*
 * Wraps the inflated camera-screen layout so callers get typed references to its twelve child
 * views and its RelativeLayout root without calling findViewById themselves. Both inflate
 * overloads build the tree from activity_camera and hand it to bind. bind can also be called on a
 * tree inflated elsewhere. It looks up each child by id once, in a fixed order, and stores the
 * results in final fields. A binding is returned only when every listed view was found, so callers
 * can use each field without null checks.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView albumButton;

  @NonNull
  public final TextView auto;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  @NonNull
  public final ImageView lightButton;

  @NonNull
  public final RelativeLayout llPhotoLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView changeButton;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final RelativeLayout languageLayout;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final ImageView translateButton;

  @NonNull
  public final ImageView takePhotoButton;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout root,
      @NonNull ImageView albumButton, @NonNull TextView auto,
      @NonNull FrameLayout cameraPreviewLayout, @NonNull ImageView lightButton,
      @NonNull RelativeLayout llPhotoLayout, @NonNull ImageView backButton,
      @NonNull ImageView changeButton, @NonNull ImageView copyButton,
      @NonNull RelativeLayout languageLayout, @NonNull TextView languageText,
      @NonNull ImageView translateButton, @NonNull ImageView takePhotoButton) {
    this.root = root;
    this.albumButton = albumButton;
    this.auto = auto;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.lightButton = lightButton;
    this.llPhotoLayout = llPhotoLayout;
    this.backButton = backButton;
    this.changeButton = changeButton;
    this.copyButton = copyButton;
    this.languageLayout = languageLayout;
    this.languageText = languageText;
    this.translateButton = translateButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached. The
   * caller must add getRoot() to a hierarchy or set it as content.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater with attachToRoot false, so it only supplies layout
   * params. Attaching is then done here with addView, so bind always receives the layout's own
   * root and not the parent. When attachToParent is true, parent must be non-null because addView
   * is called on it.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Every break jumps past the return to the error path below. For example, if album_button and
    // auto exist but camera_preview_layout does not, id equals R.id.camera_preview_layout at the
    // break, and the views after it are never looked up.
    missingId: {
      id = R.id.album_button;
      ImageView albumButton = rootView.findViewById(id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.auto;
      TextView auto = rootView.findViewById(id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.camera_preview_layout;
      FrameLayout cameraPreviewLayout = rootView.findViewById(id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.light_button;
      ImageView lightButton = rootView.findViewById(id);
      if (lightButton == null) {
        break missingId;
      }

      id = R.id.ll_photo_layout;
      RelativeLayout llPhotoLayout = rootView.findViewById(id);
      if (llPhotoLayout == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.m_change_iv;
      ImageView changeButton = rootView.findViewById(id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.m_copy_iv;
      ImageView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.m_language_ll;
      RelativeLayout languageLayout = rootView.findViewById(id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.m_language_tv;
      TextView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.m_translate_iv;
      ImageView translateButton = rootView.findViewById(id);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView takePhotoButton = rootView.findViewById(id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout. Any other root type
      // throws ClassCastException here.
      return new ActivityCameraBinding((RelativeLayout) rootView, albumButton, auto,
          cameraPreviewLayout, lightButton, llPhotoLayout, backButton, changeButton, copyButton,
          languageLayout, languageText, translateButton, takePhotoButton);
    }
    // getResourceName returns the fully qualified package:type/entry name of the id, so the
    // message points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
