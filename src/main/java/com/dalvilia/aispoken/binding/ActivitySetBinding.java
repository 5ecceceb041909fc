/*
 * Binds the activity_set layout: a LinearLayout root holding clear, reset, subscribe, unregister
 * and withdraw rows, two labels, a GradientView, an unregister RelativeLayout with its text and
 * tip, and a nested title-bar binding. The inflate overloads build the tree and call bind. bind
 * makes twelve lookups in a fixed sequence, passing the title view on to CommonTitleBinding.bind.
 * The first failed lookup ends the sequence with a NullPointerException naming its id. Instances
 * come only from bind, since the constructor is private.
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

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class ActivitySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearTv;

  @NonNull
  public final LinearLayout clearLl;

  /**
   * Typed as GradientView, so the view under m_out_login_tv must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GradientView outLoginTv;

  @NonNull
  public final LinearLayout resetLl;

  @NonNull
  public final LinearLayout subscribeLl;

  @NonNull
  public final LinearLayout unregisterLl;

  @NonNull
  public final LinearLayout withdrawLl;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final TextView unregisterTv;

  @NonNull
  public final RelativeLayout unregisterLayout;

  @NonNull
  public final TextView unregisterTip;

  /**
   * Several parameters share a type, such as the five LinearLayout rows, so the compiler cannot
   * catch arguments passed in the wrong order; the order here must match the call in bind.
   */
  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull TextView clearTv,
      @NonNull LinearLayout clearLl, @NonNull GradientView outLoginTv,
      @NonNull LinearLayout resetLl, @NonNull LinearLayout subscribeLl,
      @NonNull LinearLayout unregisterLl, @NonNull LinearLayout withdrawLl,
      @NonNull TextView resetTv, @NonNull CommonTitleBinding commonTitle,
      @NonNull TextView unregisterTv, @NonNull RelativeLayout unregisterLayout,
      @NonNull TextView unregisterTip) {
    this.rootView = rootView;
    this.clearTv = clearTv;
    this.clearLl = clearLl;
    this.outLoginTv = outLoginTv;
    this.resetLl = resetLl;
    this.subscribeLl = subscribeLl;
    this.unregisterLl = unregisterLl;
    this.withdrawLl = withdrawLl;
    this.resetTv = resetTv;
    this.commonTitle = commonTitle;
    this.unregisterTv = unregisterTv;
    this.unregisterLayout = unregisterLayout;
    this.unregisterTip = unregisterTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    int id;
    // If, for example, m_withdraw_ll is absent, the six lookups before it succeed, id is
    // R.id.m_withdraw_ll when the break runs, and the exception text ends with that resource's
    // full name.
    missingId: {
      id = R.id.clear;
      TextView clearTv = rootView.findViewById(id);
      if (clearTv == null) {
        break missingId;
      }
      id = R.id.m_clear_ll;
      LinearLayout clearLl = rootView.findViewById(id);
      if (clearLl == null) {
        break missingId;
      }
      id = R.id.m_out_login_tv;
      GradientView outLoginTv = rootView.findViewById(id);
      if (outLoginTv == null) {
        break missingId;
      }
      id = R.id.m_reset_ll;
      LinearLayout resetLl = rootView.findViewById(id);
      if (resetLl == null) {
        break missingId;
      }
      id = R.id.m_subscribe_ll;
      LinearLayout subscribeLl = rootView.findViewById(id);
      if (subscribeLl == null) {
        break missingId;
      }
      id = R.id.m_unregister_ll;
      LinearLayout unregisterLl = rootView.findViewById(id);
      if (unregisterLl == null) {
        break missingId;
      }
      id = R.id.m_withdraw_ll;
      LinearLayout withdrawLl = rootView.findViewById(id);
      if (withdrawLl == null) {
        break missingId;
      }
      id = R.id.reset;
      TextView resetTv = rootView.findViewById(id);
      if (resetTv == null) {
        break missingId;
      }
      // The title bar sits under R.id.root; once found, its inner views are checked at once,
      // before the unregister views that follow.
      id = R.id.root;
      View commonTitle = rootView.findViewById(id);
      if (commonTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.unregister;
      TextView unregisterTv = rootView.findViewById(id);
      if (unregisterTv == null) {
        break missingId;
      }
      id = R.id.unregister_layout;
      RelativeLayout unregisterLayout = rootView.findViewById(id);
      if (unregisterLayout == null) {
        break missingId;
      }
      id = R.id.unregister_tip;
      TextView unregisterTip = rootView.findViewById(id);
      if (unregisterTip == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order exactly; swapping two LinearLayouts
      // such as clearLl and resetLl would still compile but wire the wrong rows.
      return new ActivitySetBinding((LinearLayout) rootView, clearTv, clearLl, outLoginTv, resetLl,
          subscribeLl, unregisterLl, withdrawLl, resetTv, binding_commonTitle, unregisterTv,
          unregisterLayout, unregisterTip);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
