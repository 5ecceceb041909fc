/*
 * Binds the activity_personal layout, rooted in a LinearLayout, to three ListViews, three
 * TextViews and a nested title-bar binding. The two inflate overloads build the view tree and hand
 * it to bind, which resolves each id in a fixed order. On the first missing id it throws a
 * NullPointerException naming it, so a partly filled object is never returned. Every field is
 * final and set once in the private constructor, so each binding stays tied to the tree it was
 * made from.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ActivityPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView deviceLv;

  @NonNull
  public final ListView personalLv;

  @NonNull
  public final ListView useLv;

  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView tip3;

  private ActivityPersonalBinding(@NonNull LinearLayout rootView, @NonNull ListView deviceLv,
      @NonNull ListView personalLv, @NonNull ListView useLv,
      @NonNull CommonTitleBinding commonTitle, @NonNull TextView tip1,
      @NonNull TextView tip2, @NonNull TextView tip3) {
    this.rootView = rootView;
    this.deviceLv = deviceLv;
    this.personalLv = personalLv;
    this.useLv = useLv;
    this.commonTitle = commonTitle;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload arrives here with parent null and attachToParent false, so the
    // root is inflated on its own and nothing is added anywhere.
    View root = inflater.inflate(R.layout.activity_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as deviceLv, personalLv, useLv, title, tip1, tip2, tip3; if m_use_lv is absent,
    // the two lists before it were found, id holds R.id.m_use_lv at the break, and the message
    // names that resource.
    missingId: {
      id = R.id.m_device_lv;
      ListView deviceLv = rootView.findViewById(id);
      if (deviceLv == null) {
        break missingId;
      }
      id = R.id.m_personal_lv;
      ListView personalLv = rootView.findViewById(id);
      if (personalLv == null) {
        break missingId;
      }
      id = R.id.m_use_lv;
      ListView useLv = rootView.findViewById(id);
      if (useLv == null) {
        break missingId;
      }
      id = R.id.root;
      View commonTitle = rootView.findViewById(id);
      if (commonTitle == null) {
        break missingId;
      }
      // The title's own children are checked here, before the tips, so a missing title child
      // throws from CommonTitleBinding even when a tip is also missing.
      CommonTitleBinding binding_commonTitle = CommonTitleBinding.bind(commonTitle);

      id = R.id.tip1;
      TextView tip1 = rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }
      id = R.id.tip2;
      TextView tip2 = rootView.findViewById(id);
      if (tip2 == null) {
        break missingId;
      }
      id = R.id.tip3;
      TextView tip3 = rootView.findViewById(id);
      if (tip3 == null) {
        break missingId;
      }
      // The root must be a LinearLayout, the type getRoot returns; any other root type throws
      // ClassCastException here.
      return new ActivityPersonalBinding((LinearLayout) rootView, deviceLv, personalLv, useLv,
          binding_commonTitle, tip1, tip2, tip3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
