/*
 * Wraps the dialog_eva layout so callers reach its eight child views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind, which finds each child by id and returns a new instance. bind can also be called directly
 * on a tree that already exists. A binding holds only references, so its fields stay tied to the
 * one tree it was built from, and a missing child stops construction with an exception naming the
 * absent id.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.CircleProgress;

public final class DialogEvaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView phoneticText;

  @NonNull
  public final CircleProgress progressView;

  @NonNull
  public final LinearLayout readLayout;

  @NonNull
  public final ListView readList;

  @NonNull
  public final TextView similarText;

  @NonNull
  public final TextView wordText;

  private DialogEvaBinding(@NonNull RelativeLayout root, @NonNull LinearLayout contentLayout,
      @NonNull ImageView closeImage, @NonNull TextView phoneticText,
      @NonNull CircleProgress progressView, @NonNull LinearLayout readLayout,
      @NonNull ListView readList, @NonNull TextView similarText, @NonNull TextView wordText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.closeImage = closeImage;
    this.phoneticText = phoneticText;
    this.progressView = progressView;
    this.readLayout = readLayout;
    this.readList = readList;
    this.similarText = similarText;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogEvaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree while still letting it use parent
    // to build the root's layout params, and makes it return the layout root rather than parent,
    // which is what bind must receive. With attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_eva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEvaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still holding the lookup that failed; lookups run in
    // this fixed order, so only the first missing view is reported and later ones are never tried.
    missingId: {
      id = R.id.layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.m_close_iv;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.m_phonetic_tv;
      TextView phoneticText = rootView.findViewById(id);
      if (phoneticText == null) {
        break missingId;
      }

      id = R.id.m_progress_tv;
      CircleProgress progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.m_read_ll;
      LinearLayout readLayout = rootView.findViewById(id);
      if (readLayout == null) {
        break missingId;
      }

      id = R.id.m_read_lv;
      ListView readList = rootView.findViewById(id);
      if (readList == null) {
        break missingId;
      }

      id = R.id.m_similar_tv;
      TextView similarText = rootView.findViewById(id);
      if (similarText == null) {
        break missingId;
      }

      id = R.id.m_word_tv;
      TextView wordText = rootView.findViewById(id);
      if (wordText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new DialogEvaBinding((RelativeLayout) rootView, contentLayout, closeImage, phoneticText,
          progressView, readLayout, readList, similarText, wordText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
