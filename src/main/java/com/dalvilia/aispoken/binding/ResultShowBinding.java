/*
 * Binds the activity_result_show screen: a FrameLayout root with a loading animation, two
 * GradientView buttons, an EditText and an included title block. bind resolves the plain views by
 * ID. It then passes the view found under R.id.root to CommonTitleBinding.bind and stores the
 * nested binding as contentBinding. Callers reach the title's own views through that nested
 * object, not through this class.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class ResultShowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final GradientView copyButton;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final GradientView saveButton;

  @NonNull
  public final CommonTitleBinding contentBinding;

  private ResultShowBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull GradientView copyButton,
      @NonNull EditText inputEditText, @NonNull GradientView saveButton,
      @NonNull CommonTitleBinding contentBinding) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.copyButton = copyButton;
    this.inputEditText = inputEditText;
    this.saveButton = saveButton;
    this.contentBinding = contentBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching by hand keeps the screen root as the view that bind
    // receives.
    View root = inflater.inflate(R.layout.activity_result_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultShowBinding bind(@NonNull View rootView) {
    // Lookups run in the order loading, copy, input, save, then the included root. The first one
    // missing decides the ID reported below.
    int id;
    missingId: {
      id = R.id.loading;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.m_copy_tv;
      GradientView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.m_input_et;
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.m_save_tv;
      GradientView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // R.id.root names the included block, not this layout's own root, and is searched for under
      // rootView like any other child.
      id = R.id.root;
      View root_ = rootView.findViewById(id);
      if (root_ == null) {
        break missingId;
      }
      // The nested binding is built only after the included view is known to exist, so a missing
      // include gets the same message as a missing plain view. Anything CommonTitleBinding.bind
      // throws for its own children propagates from here unchanged.
      CommonTitleBinding contentBinding = CommonTitleBinding.bind(root_);

      return new ResultShowBinding((FrameLayout) rootView, loadingAnimation, copyButton,
          inputEditText, saveButton, contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
