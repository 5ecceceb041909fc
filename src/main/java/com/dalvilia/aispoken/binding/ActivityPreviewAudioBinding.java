/*
 * Gives typed access to the activity_preview_audio layout, a LinearLayout holding one required
 * text view. inflate builds the tree and hands it to bind. bind returns a binding if
 * m_translate_tv is found, and otherwise throws a NullPointerException naming that id.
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

/**
 * View Binding using for Layout : activity_preview_audio.xml
 */
public final class ActivityPreviewAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView translateTv;

  /**
   * Only bind calls this, after the lookup has succeeded.
   */
  private ActivityPreviewAudioBinding(@NonNull LinearLayout rootView,
      @NonNull TextView translateTv) {
    this.rootView = rootView;
    this.translateTv = translateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below so the inflater returns the layout's own top view. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewAudioBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // With a single lookup, a break can only mean m_translate_tv is absent.
      id = R.id.m_translate_tv;
      TextView translateTv = rootView.findViewById(R.id.m_translate_tv);
      if (translateTv == null) {
        break missingId;
      }

      // The passed view must be a LinearLayout, or the cast throws.
      return new ActivityPreviewAudioBinding((LinearLayout) rootView, translateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
