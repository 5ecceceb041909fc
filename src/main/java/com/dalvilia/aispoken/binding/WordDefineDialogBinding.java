/*
 * Binds the dialog_word_define layout, rooted at a RelativeLayout, which holds three ImageViews, a
 * LinearLayout and four TextViews. bind looks up eight child IDs in a fixed sequence and builds
 * the binding only once all are found, so every field of an instance is set. The root is stored
 * twice: as the private rootView that getRoot returns and as the public rootLayout, and both point
 * to the same object.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class WordDefineDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView paraphraseText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView pronunciationText;

  @NonNull
  public final TextView wordText;

  /**
   * paraphrase and paraphraseText are separate views with separate IDs, R.id.paraphrase and
   * R.id.m_paraphrase_tv, so code that fills the dialog must pick the right one.
   */
  @NonNull
  public final TextView paraphrase;

  /**
   * Same object as getRoot(); no lookup stands behind it.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private WordDefineDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeIcon,
      @NonNull ImageView collectIcon, @NonNull LinearLayout layout,
      @NonNull TextView paraphraseText, @NonNull ImageView playIcon,
      @NonNull TextView pronunciationText, @NonNull TextView wordText, @NonNull TextView paraphrase,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.collectIcon = collectIcon;
    this.layout = layout;
    this.paraphraseText = paraphraseText;
    this.playIcon = playIcon;
    this.pronunciationText = pronunciationText;
    this.wordText = wordText;
    this.paraphrase = paraphrase;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordDefineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind gets the dialog root itself; if attachToParent is
    // true, the caller must supply a non-null parent.
    View root = inflater.inflate(R.layout.dialog_word_define, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordDefineDialogBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in the order close, collect, layout, paraphrase text, play,
    // pronunciation, word, paraphrase. If the first six succeed and m_word_tv is absent, id holds
    // R.id.m_word_tv when the break reaches the throw, and R.id.paraphrase is never searched.
    missingId: {
      id = R.id.m_close_iv;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.m_collect_iv;
      ImageView collectIcon = rootView.findViewById(id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.m_layout_ll;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.m_paraphrase_tv;
      TextView paraphraseText = rootView.findViewById(id);
      if (paraphraseText == null) {
        break missingId;
      }

      id = R.id.m_play_iv;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.m_pronunciation_tv;
      TextView pronunciationText = rootView.findViewById(id);
      if (pronunciationText == null) {
        break missingId;
      }

      id = R.id.m_word_tv;
      TextView wordText = rootView.findViewById(id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.paraphrase;
      TextView paraphrase = rootView.findViewById(id);
      if (paraphrase == null) {
        break missingId;
      }

      // rootLayout needs no findViewById because it is the root itself; the cast throws a
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new WordDefineDialogBinding((RelativeLayout) rootView, closeIcon, collectIcon, layout,
          paraphraseText, playIcon, pronunciationText, wordText, paraphrase, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
