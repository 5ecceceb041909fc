/*
 * Binds the dialog_pay layout, a RelativeLayout root with two LinearLayout options, alipayLayout
 * and wxLayout, and a cancelText TextView. The inflate overloads build the tree from the layout
 * and call bind. bind looks up the three ids in a fixed order and returns a binding only if all
 * three exist. Otherwise it throws with the resource name of the first missing one.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class DialogPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout alipayLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout wxLayout;

  private DialogPayBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout alipayLayout, @NonNull TextView cancelText,
      @NonNull LinearLayout wxLayout) {
    this.root = root;
    this.alipayLayout = alipayLayout;
    this.cancelText = cancelText;
    this.wxLayout = wxLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent provides layout params only. When attachToParent is true it must be non-null,
   * because addView is called on it after inflation.
   */
  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup, so the error path knows which one failed.
    int id;
    missingId: {
      id = R.id.m_alipay_ll;
      LinearLayout alipayLayout = rootView.findViewById(id);
      if (alipayLayout == null) {
        break missingId;
      }

      // R.id is one shared namespace, so this same constant can name a view in other layouts too.
      // Here it must resolve to a TextView.
      id = R.id.m_cancle_tv;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.m_wx_ll;
      LinearLayout wxLayout = rootView.findViewById(id);
      if (wxLayout == null) {
        break missingId;
      }

      // Needs a RelativeLayout as the layout's top element, or the cast throws.
      return new DialogPayBinding((RelativeLayout) rootView, alipayLayout, cancelText, wxLayout);
    }
    // For example, if m_alipay_ll is found but m_cancle_tv is not, the break leaves id at
    // m_cancle_tv and m_wx_ll is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
