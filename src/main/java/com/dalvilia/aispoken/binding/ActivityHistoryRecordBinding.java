/*
 * Holds typed references to the views of the activity_history_record layout: a FrameLayout root,
 * the record ListView and a nested title-bar binding. Both inflate overloads end in bind. bind
 * looks each child up by id once and throws with the resource name of the first id it cannot find,
 * so a caller gets either a fully filled object or an exception.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ActivityHistoryRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView recordLv;

  @NonNull
  public final CommonTitleBinding commonTitle;

  private ActivityHistoryRecordBinding(@NonNull FrameLayout rootView,
      @NonNull ListView recordLv, @NonNull CommonTitleBinding commonTitle) {
    this.rootView = rootView;
    this.recordLv = recordLv;
    this.commonTitle = commonTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root layout params from that
    // parent; attaching, if asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryRecordBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still holding the lookup that failed, so the code after it
    // can name that exact id; the return inside is reached only when every lookup succeeded.
    missingId: {
      id = R.id.m_record_lv;
      ListView recordLv = rootView.findViewById(id);
      if (recordLv == null) {
        break missingId;
      }
      // The title view is found under R.id.root, and its children are then resolved by
      // CommonTitleBinding.bind, which can throw for its own missing ids.
      id = R.id.root;
      View commonTitle = rootView.findViewById(id);
      if (commonTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      // The cast requires the layout's top view to be a FrameLayout; any other type makes this
      // throw ClassCastException.
      return new ActivityHistoryRecordBinding((FrameLayout) rootView, recordLv,
          binding_commonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
