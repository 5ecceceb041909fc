/*
 * Wraps the views of the dialog_common layout so callers reach the message text, the bottom bar
 * and the positive and negative buttons as typed fields instead of repeated lookups. Either
 * inflate overload creates the layout and passes it to bind, which finds each child by ID and
 * builds the instance. bind can also be called alone on a view that is already inflated. The root
 * must be a ConstraintLayout, and all fields are set once in the constructor.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView message;

  @NonNull
  public final GradientView negative;

  @NonNull
  public final GradientView positive;

  /**
   * Private, so an instance comes only from bind, after all four views have been found non-null.
   */
  private DialogCommonBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottom,
      @NonNull TextView message, @NonNull GradientView negative, @NonNull GradientView positive) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout parameters be resolved against it, while false
    // keeps the inflater from attaching; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    // Attaching requires a non-null parent; with null and true, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative;
      GradientView negative = rootView.findViewById(id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      GradientView positive = rootView.findViewById(id);
      if (positive == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new DialogCommonBinding((ConstraintLayout) rootView, bottom, message, negative,
          positive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
