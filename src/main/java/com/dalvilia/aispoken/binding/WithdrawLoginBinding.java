/*
 * Binds the activity_withdraw_login layout, rooted at a LinearLayout, to ten typed child views,
 * two of them EditText inputs. bind looks up each id in a fixed order and passes the found views
 * to the private constructor. If an id is missing, it throws with the resource name of the first
 * one. Several field names differ from both their ids and the constructor parameters that fill
 * them, so the constructor is the place to check which view lands in which field.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class WithdrawLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout accountLayout;

  /**
   * Filled from R.id.m_choice_iv through the constructor parameter choiceImage.
   */
  @NonNull
  public final ImageView choiceIcon;

  @NonNull
  public final EditText codeInput;

  /**
   * Holds the view found under R.id.m_code_tv, passed in as codeText.
   */
  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final GradientView loginText;

  @NonNull
  public final LinearLayout mobileLayout;

  /**
   * Holds the view found under R.id.m_phone_et, passed in as phoneInput.
   */
  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView userStatementText;

  @NonNull
  public final LinearLayout wxLayout;

  /**
   * Arguments bind by position. codeInput and phoneInput are both EditText, and codeText,
   * privacyText and userStatementText are all TextView, so reordering them still compiles but
   * swaps fields.
   */
  private WithdrawLoginBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout accountLayout, @NonNull ImageView choiceImage,
      @NonNull EditText codeInput, @NonNull TextView codeText,
      @NonNull GradientView loginText, @NonNull LinearLayout mobileLayout,
      @NonNull EditText phoneInput, @NonNull TextView privacyText,
      @NonNull TextView userStatementText, @NonNull LinearLayout wxLayout) {
    this.root = root;
    this.accountLayout = accountLayout;
    this.choiceIcon = choiceImage;
    this.codeInput = codeInput;
    this.sendCodeText = codeText;
    this.loginText = loginText;
    this.mobileLayout = mobileLayout;
    this.phoneEdit = phoneInput;
    this.privacyText = privacyText;
    this.userStatementText = userStatementText;
    this.wxLayout = wxLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WithdrawLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithdrawLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the LinearLayout root rather than parent. Passing attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_withdraw_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.m_account_rl;
      RelativeLayout accountLayout = rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.m_choice_iv;
      ImageView choiceImage = rootView.findViewById(id);
      if (choiceImage == null) {
        break missingId;
      }

      id = R.id.m_code_et;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.m_code_tv;
      TextView codeText = rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.m_login_tv;
      GradientView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.m_mobile_ll;
      LinearLayout mobileLayout = rootView.findViewById(id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.m_phone_et;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      // If the tree lacks this id, bind stops here and the message names this resource, leaving
      // the last two lookups untried.
      id = R.id.privacy;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.user_statement;
      TextView userStatementText = rootView.findViewById(id);
      if (userStatementText == null) {
        break missingId;
      }

      id = R.id.wx;
      LinearLayout wxLayout = rootView.findViewById(id);
      if (wxLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new WithdrawLoginBinding((LinearLayout) rootView, accountLayout, choiceImage,
          codeInput, codeText, loginText, mobileLayout, phoneInput, privacyText, userStatementText,
          wxLayout);
    }
    // The message names the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
