/*
 * Binds the fragment_mine layout, whose root is a ScrollView, to nineteen typed child references
 * so the owning screen can reach them without its own lookups. Inflation goes through bind, which
 * resolves every child by id in a fixed order and builds the instance only when all nineteen are
 * found. If one is absent, bind throws with the name of the first absent id. The fields are final
 * and set once in the private constructor, so a binding reflects the single tree passed to bind.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.CircleImageView;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout billsLayout;

  @NonNull
  public final ImageView chargeImage;

  @NonNull
  public final ImageView chatReportImage;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final ImageView copyImage;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final CircleImageView headImage;

  @NonNull
  public final TextView nameText;

  /**
   * Declared as plain View, so the element under this id may be of any view class without failing
   * the lookup.
   */
  @NonNull
  public final View pointsLine;

  @NonNull
  public final LinearLayout pointsLayout;

  /**
   * Typed as GradientView, so bind fails with ClassCastException if the view under
   * m_refresh_vip_tv has an incompatible class.
   */
  @NonNull
  public final GradientView refreshVipText;

  @NonNull
  public final LinearLayout setLayout;

  @NonNull
  public final LinearLayout userinfoLayout;

  @NonNull
  public final TextView userinfoText;

  @NonNull
  public final LinearLayout versionLayout;

  @NonNull
  public final LinearLayout vipLayout;

  @NonNull
  public final TextView vipTimeText;

  @NonNull
  public final ImageView wordBookImage;

  /**
   * Arguments are matched by position only, and many share a type: nine LinearLayouts, four
   * ImageViews and three TextViews. Swapping two of the same type in the call below still compiles
   * but wires a field to the wrong view.
   */
  private FragmentMineBinding(@NonNull ScrollView root, @NonNull LinearLayout aboutLayout,
      @NonNull LinearLayout billsLayout, @NonNull ImageView chargeImage,
      @NonNull ImageView chatReportImage, @NonNull LinearLayout contactLayout,
      @NonNull ImageView copyImage, @NonNull LinearLayout feedbackLayout,
      @NonNull CircleImageView headImage, @NonNull TextView nameText, @NonNull View pointsLine,
      @NonNull LinearLayout pointsLayout, @NonNull GradientView refreshVipText,
      @NonNull LinearLayout setLayout, @NonNull LinearLayout userinfoLayout,
      @NonNull TextView userinfoText, @NonNull LinearLayout versionLayout,
      @NonNull LinearLayout vipLayout, @NonNull TextView vipTimeText,
      @NonNull ImageView wordBookImage) {
    this.root = root;
    this.aboutLayout = aboutLayout;
    this.billsLayout = billsLayout;
    this.chargeImage = chargeImage;
    this.chatReportImage = chatReportImage;
    this.contactLayout = contactLayout;
    this.copyImage = copyImage;
    this.feedbackLayout = feedbackLayout;
    this.headImage = headImage;
    this.nameText = nameText;
    this.pointsLine = pointsLine;
    this.pointsLayout = pointsLayout;
    this.refreshVipText = refreshVipText;
    this.setLayout = setLayout;
    this.userinfoLayout = userinfoLayout;
    this.userinfoText = userinfoText;
    this.versionLayout = versionLayout;
    this.vipLayout = vipLayout;
    this.vipTimeText = vipTimeText;
    this.wordBookImage = wordBookImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes inflate return the ScrollView root that bind casts, not parent; parent only
    // supplies layout params. Adding happens below only when requested, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Worked case: if m_head_iv is absent, the seven lookups before it succeed, the eighth breaks
    // here with id set to R.id.m_head_iv, and the remaining eleven are never attempted.
    missingId: {
      id = R.id.m_about_ll;
      LinearLayout aboutLayout = rootView.findViewById(id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.m_bills_ll;
      LinearLayout billsLayout = rootView.findViewById(id);
      if (billsLayout == null) {
        break missingId;
      }

      id = R.id.m_charge_iv;
      ImageView chargeImage = rootView.findViewById(id);
      if (chargeImage == null) {
        break missingId;
      }

      id = R.id.m_chat_report_iv;
      ImageView chatReportImage = rootView.findViewById(id);
      if (chatReportImage == null) {
        break missingId;
      }

      id = R.id.m_contact_ll;
      LinearLayout contactLayout = rootView.findViewById(id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.m_copy_iv;
      ImageView copyImage = rootView.findViewById(id);
      if (copyImage == null) {
        break missingId;
      }

      id = R.id.m_feedback_ll;
      LinearLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.m_head_iv;
      // findViewById takes its generic type from the assignment target, so a view of another class
      // under this id raises ClassCastException here rather than yielding null.
      CircleImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.m_points_line;
      View pointsLine = rootView.findViewById(id);
      if (pointsLine == null) {
        break missingId;
      }

      id = R.id.m_points_ll;
      LinearLayout pointsLayout = rootView.findViewById(id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.m_refresh_vip_tv;
      GradientView refreshVipText = rootView.findViewById(id);
      if (refreshVipText == null) {
        break missingId;
      }

      id = R.id.m_set_ll;
      LinearLayout setLayout = rootView.findViewById(id);
      if (setLayout == null) {
        break missingId;
      }

      id = R.id.m_userinfo_ll;
      LinearLayout userinfoLayout = rootView.findViewById(id);
      if (userinfoLayout == null) {
        break missingId;
      }

      id = R.id.m_userinfo_tv;
      TextView userinfoText = rootView.findViewById(id);
      if (userinfoText == null) {
        break missingId;
      }

      id = R.id.m_version_ll;
      LinearLayout versionLayout = rootView.findViewById(id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.m_vip_ll;
      LinearLayout vipLayout = rootView.findViewById(id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.m_viptime_tv;
      TextView vipTimeText = rootView.findViewById(id);
      if (vipTimeText == null) {
        break missingId;
      }

      id = R.id.m_word_book_iv;
      ImageView wordBookImage = rootView.findViewById(id);
      if (wordBookImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView, matching the return type of getRoot.
      return new FragmentMineBinding((ScrollView) rootView, aboutLayout, billsLayout, chargeImage,
          chatReportImage, contactLayout, copyImage, feedbackLayout, headImage, nameText,
          pointsLine, pointsLayout, refreshVipText, setLayout, userinfoLayout, userinfoText,
          versionLayout, vipLayout, vipTimeText, wordBookImage);
    }
    // The thrown message carries the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
