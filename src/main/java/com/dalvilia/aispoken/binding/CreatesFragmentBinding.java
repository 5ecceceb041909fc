/*
 * Wraps the fragment_creates layout, whose root must be a LinearLayout, and exposes its one
 * RecyclerView as a typed field. Both inflate overloads build the view tree and pass the root to
 * bind. bind finds the list by ID and constructs the binding, and it can also be called on a root
 * that is already inflated.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class CreatesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView createList;

  private CreatesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView createList) {
    this.rootView = rootView;
    this.createList = createList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value while still letting parent supply
    // layout params; attaching here would make inflate return parent, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.fragment_creates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw, with id still holding the ID whose lookup
    // came back null.
    missingId: {
      id = R.id.m_create_lv;
      RecyclerView createList = rootView.findViewById(id);
      if (createList == null) {
        break missingId;
      }

      return new CreatesFragmentBinding((LinearLayout) rootView, createList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
