/*
 * Inflates or wraps the adapter_phone layout and holds typed references to its image view and text
 * view, so callers reach them without repeated lookups. Both inflate overloads end in bind, which
 * looks up each required child by id and either builds the holder or throws, naming the first id
 * it could not find.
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

public final class AdapterPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView choiceIv;

  @NonNull
  public final TextView phoneTv;

  private AdapterPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView choiceIv,
      @NonNull TextView phoneTv) {
    this.rootView = rootView;
    this.choiceIv = choiceIv;
    this.phoneTv = phoneTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the new root.
    // Attaching is done by hand below, and only when asked, so bind always receives the layout's
    // own root view.
    View root = inflater.inflate(R.layout.adapter_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPhoneBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.m_choice_iv;
      ImageView choiceIv = rootView.findViewById(id);
      if (choiceIv == null) {
        break missingId;
      }

      id = R.id.m_phone_tv;
      TextView phoneTv = rootView.findViewById(id);
      if (phoneTv == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout; any other root type throws
      // ClassCastException here, after both lookups have already succeeded.
      return new AdapterPhoneBinding((LinearLayout) rootView, choiceIv, phoneTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
