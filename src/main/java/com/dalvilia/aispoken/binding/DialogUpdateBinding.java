/*
 * Binds the dialog_update layout, giving typed access to a cancel ImageView, a content
 * LinearLayout and three TextViews: desc, title and update. The inflate overloads load the layout
 * and pass it to bind. bind resolves each id in turn and builds a binding only when all five are
 * found. If any lookup returns null, the next statement that runs is the error path, which throws
 * naming that id.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView update;

  private DialogUpdateBinding(@NonNull LinearLayout root, @NonNull ImageView cancel,
      @NonNull LinearLayout content, @NonNull TextView desc, @NonNull TextView title,
      @NonNull TextView update) {
    this.root = root;
    this.cancel = cancel;
    this.content = content;
    this.desc = desc;
    this.title = title;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the returned view as the layout's own root. The parent
   * only affects layout params, and a null parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Always set before the lookup it describes, so it is accurate whichever lookup fails.
    int id;
    missingId: {
      // The ids are checked in the order cancel, content, desc, title, update. For example, a
      // layout missing both desc and update throws naming desc.
      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      // findViewById searches the whole subtree, so it does not matter where content sits below
      // the root.
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout, or a ClassCastException is thrown here.
      return new DialogUpdateBinding((LinearLayout) rootView, cancel, content, desc, title, update);
    }
    // Turns the numeric id into its full resource name, so the message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
