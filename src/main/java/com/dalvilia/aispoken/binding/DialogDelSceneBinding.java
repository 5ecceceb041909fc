/*
 * Binds the dialog_del_scene layout, a LinearLayout root holding two GradientView children exposed
 * as cancelTv and sureTv. The inflate overloads create the tree and call bind. bind returns a
 * binding only when both views are present and otherwise throws with the resource name of the
 * absent id.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class DialogDelSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final GradientView cancelTv;

  @NonNull
  public final GradientView sureTv;

  private DialogDelSceneBinding(@NonNull LinearLayout root,
      @NonNull GradientView cancelTv, @NonNull GradientView sureTv) {
    this.root = root;
    this.cancelTv = cancelTv;
    this.sureTv = sureTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDelSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only. Attaching is done separately, so passing true with a
   * null parent fails at addView.
   */
  @NonNull
  public static DialogDelSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_del_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDelSceneBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup for the error message after a break.
    int id;
    missingId: {
      // Looked up first, so if both views are absent the message names m_cancle_tv.
      id = R.id.m_cancle_tv;
      GradientView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.m_sure_tv;
      GradientView sureTv = rootView.findViewById(id);
      if (sureTv == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout, or the cast throws.
      return new DialogDelSceneBinding((LinearLayout) rootView, cancelTv, sureTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
