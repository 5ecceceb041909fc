/*
 * Binds the views of the adapter_word row layout, the word, pronunciation and translation texts
 * and the speak and delete icons, and exposes them as non-null fields. inflate creates the row
 * without attaching it and passes it to bind. bind looks up the five children by ID in a fixed
 * order and throws for the first one that is absent. The root has to be a LinearLayout.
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

public final class WordAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delIv;

  @NonNull
  public final TextView pronounceTv;

  @NonNull
  public final ImageView speakIv;

  @NonNull
  public final TextView translateTv;

  @NonNull
  public final TextView wordTv;

  private WordAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView delIv,
      @NonNull TextView pronounceTv, @NonNull ImageView speakIv, @NonNull TextView translateTv,
      @NonNull TextView wordTv) {
    this.rootView = rootView;
    this.delIv = delIv;
    this.pronounceTv = pronounceTv;
    this.speakIv = speakIv;
    this.translateTv = translateTv;
    this.wordTv = wordTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the row gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent without attaching lets the row receive layout parameters suited to that
    // parent; whether it is added is decided by attachToParent below.
    View root = inflater.inflate(R.layout.adapter_word, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordAdapterBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // If, for instance, m_speak_iv is missing, the first two checks pass and the third breaks, so
    // the exception names m_speak_iv.
    missingId: {
      id = R.id.m_del_iv;
      ImageView delIv = rootView.findViewById(id);
      if (delIv == null) {
        break missingId;
      }

      id = R.id.m_pronounce_tv;
      TextView pronounceTv = rootView.findViewById(id);
      if (pronounceTv == null) {
        break missingId;
      }

      id = R.id.m_speak_iv;
      ImageView speakIv = rootView.findViewById(id);
      if (speakIv == null) {
        break missingId;
      }

      id = R.id.m_translate_tv;
      TextView translateTv = rootView.findViewById(id);
      if (translateTv == null) {
        break missingId;
      }

      id = R.id.m_word_tv;
      TextView wordTv = rootView.findViewById(id);
      if (wordTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new WordAdapterBinding((LinearLayout) rootView, delIv, pronounceTv, speakIv,
          translateTv, wordTv);
    }
    // getResourceName returns the full package:type/entry name, which is appended to the fixed
    // prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
