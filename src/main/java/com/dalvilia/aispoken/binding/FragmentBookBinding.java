/*
 * Wraps the fragment_book layout and exposes its single list view as a final field. inflate builds
 * the tree and passes it to bind, and bind also accepts an existing tree. bind is the only path to
 * the private constructor.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class FragmentBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView bookList;

  private FragmentBookBinding(@NonNull LinearLayout rootView, @NonNull ListView bookList) {
    this.root = rootView;
    this.bookList = bookList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view manually, so bind receives the layout's root even when
    // attaching.
    View root = inflater.inflate(R.layout.fragment_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookBinding bind(@NonNull View rootView) {
    // Set before the lookup so the error below can name the missing id; with a single lookup, that
    // id is always m_book_lv.
    int id;
    missingId: {
      id = R.id.m_book_lv;
      ListView bookList = rootView.findViewById(id);
      if (bookList == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentBookBinding((LinearLayout) rootView, bookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
