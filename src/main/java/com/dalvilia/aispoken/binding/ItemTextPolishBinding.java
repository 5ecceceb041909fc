/*
 * Wraps the item_text_polish layout and exposes two text views and two image views as final
 * fields. inflate builds the tree with attachToRoot false, adds it to the parent only when asked,
 * and passes it to bind. bind looks the four ids up in order and throws a NullPointerException
 * naming the first absent one. Because bind also accepts an existing tree, a tree can be bound
 * again without inflating it.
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

public final class ItemTextPolishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final ImageView collectImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final TextView translationText;

  private ItemTextPolishBinding(@NonNull LinearLayout rootView, @NonNull TextView answerText,
      @NonNull ImageView collectImage, @NonNull ImageView playImage,
      @NonNull TextView translationText) {
    this.root = rootView;
    this.answerText = answerText;
    this.collectImage = collectImage;
    this.playImage = playImage;
    this.translationText = translationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTextPolishBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, and its own layout_ attributes get no parent
    // to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextPolishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take layout params from
    // parent, yet the returned view stays the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.item_text_polish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextPolishBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.m_answer_tv;
      TextView answerText = rootView.findViewById(id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.m_collect_iv;
      ImageView collectImage = rootView.findViewById(id);
      if (collectImage == null) {
        break missingId;
      }

      id = R.id.m_play_iv;
      ImageView playImage = rootView.findViewById(id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.m_translation_tv;
      TextView translationText = rootView.findViewById(id);
      if (translationText == null) {
        break missingId;
      }

      // Argument order must follow the constructor. answerText and translationText are both
      // TextView, and the two images are both ImageView, so a swap would still compile. A root
      // that is not a LinearLayout throws ClassCastException.
      return new ItemTextPolishBinding((LinearLayout) rootView, answerText, collectImage, playImage,
          translationText);
    }
    // id still holds the lookup that failed; for example, if only m_translation_tv is absent, the
    // message names it, since the three earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
