/*
 * Inflates or wraps the adapter_word_dict layout and gives typed access to a dictionary image, its
 * name text and a user-count text inside a LinearLayout root. Each inflate overload ends in bind,
 * which resolves the three ids in order and throws on the first absent one. The class name and the
 * layout name put their words in different orders, so search for adapter_word_dict when looking
 * for the XML.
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

public final class WordDictAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dictIv;

  @NonNull
  public final TextView dictNameTv;

  @NonNull
  public final TextView userCountTv;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private WordDictAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView dictIv,
      @NonNull TextView dictNameTv, @NonNull TextView userCountTv) {
    this.rootView = rootView;
    this.dictIv = dictIv;
    this.dictNameTv = dictNameTv;
    this.userCountTv = userCountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordDictAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordDictAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the view matching layout params; it is
    // added to the parent only if attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_word_dict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordDictAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.m_dict_iv;
      ImageView dictIv = (ImageView) rootView.findViewById(id);
      if (dictIv == null) {
        break missingId;
      }

      id = R.id.m_dict_name_tv;
      TextView dictNameTv = (TextView) rootView.findViewById(id);
      if (dictNameTv == null) {
        break missingId;
      }

      id = R.id.m_user_count_tv;
      TextView userCountTv = (TextView) rootView.findViewById(id);
      if (userCountTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type in the layout throws here.
      return new WordDictAdapterBinding((LinearLayout) rootView, dictIv, dictNameTv, userCountTv);
    }
    // For example, if m_user_count_tv is missing, the image and name lookups pass, id is left at
    // R.id.m_user_count_tv, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
