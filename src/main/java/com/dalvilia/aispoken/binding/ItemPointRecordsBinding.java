/*
 * Gives typed access to the three TextViews of one item_point_records row, rooted at a
 * LinearLayout. inflate builds the row and hands it to bind, which looks up the three ids in
 * order. If any is missing, bind throws and names the first absent id. Because bind works on any
 * existing view, it can also be called on a row that was inflated elsewhere.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class ItemPointRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  private ItemPointRecordsBinding(@NonNull LinearLayout root, @NonNull TextView quantityText,
      @NonNull TextView timeText, @NonNull TextView titleText) {
    this.root = root;
    this.quantityText = quantityText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPointRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the row's own root for bind; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_point_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointRecordsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If m_time_tv is missing, quantityText has already been found, id holds R.id.m_time_tv at the
    // break, and m_title_tv is never looked up.
    missingId: {
      id = R.id.m_quantity_tv;
      TextView quantityText = rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.m_time_tv;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.m_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout.
      return new ItemPointRecordsBinding((LinearLayout) rootView, quantityText, timeText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
