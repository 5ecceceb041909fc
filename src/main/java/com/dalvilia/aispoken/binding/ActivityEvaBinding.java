/*
 * Wraps the activity_eva layout and exposes five of its views as typed final fields, the last one
 * as a nested CommonTitleBinding rather than a view. Both inflate overloads build the view tree
 * and pass it to bind, and bind can also be called on a tree the caller already holds. Either way,
 * the private constructor is the only place the fields are set. bind looks the ids up in a fixed
 * order and throws a NullPointerException naming the first one it cannot find.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

/**
 * Binds R.layout.activity_eva, including a nested CommonTitleBinding built from the view with id
 * root.
 */
public final class ActivityEvaBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot exactly as received.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SimpleRatingBar evaRating;

  @NonNull
  public final GradientView evaText;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final CommonTitleBinding inputBar;

  private ActivityEvaBinding(@NonNull LinearLayout rootView, @NonNull SimpleRatingBar evaRating,
      @NonNull GradientView evaText, @NonNull EditText inputEdit, @NonNull TextView limitText,
      @NonNull CommonTitleBinding inputBar) {
    this.root = rootView;
    this.evaRating = evaRating;
    this.evaText = evaText;
    this.inputEdit = inputEdit;
    this.limitText = limitText;
    this.inputBar = inputBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEvaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and its own layout_
    // attributes have no parent to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than parent, which
    // is the view bind needs; parent only supplies layout params, and attaching is done by
    // addView. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_eva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.m_eva_star;
      SimpleRatingBar evaRating = rootView.findViewById(id);
      if (evaRating == null) {
        break missingId;
      }

      id = R.id.m_eva_tv;
      GradientView evaText = rootView.findViewById(id);
      if (evaText == null) {
        break missingId;
      }

      id = R.id.m_input_et;
      EditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.m_limit_tv;
      TextView limitText = rootView.findViewById(id);
      if (limitText == null) {
        break missingId;
      }

      // findViewById also matches rootView itself, so if rootView carries R.id.root, rootView is
      // the view handed to CommonTitleBinding.bind.
      id = R.id.root;
      View inputBar = rootView.findViewById(id);
      if (inputBar == null) {
        break missingId;
      }
      // Any exception from CommonTitleBinding.bind leaves this method directly and skips the
      // message below.
      CommonTitleBinding binding_inputBar = CommonTitleBinding.bind(inputBar);

      // The cast needs the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityEvaBinding((LinearLayout) rootView, evaRating, evaText, inputEdit,
          limitText, binding_inputBar);
    }
    // Reached only through a break, so id holds the first id in lookup order that was absent; for
    // example, if m_eva_star and m_eva_tv are found but m_input_et is not, the message names
    // m_input_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
