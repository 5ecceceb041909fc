/*
 * Binds five views of R.layout.activity_yasi under a FrameLayout root to typed fields. Both
 * inflate overloads create the view tree and delegate to bind. bind looks up each id in turn and
 * throws on the first absent one, so a returned instance always holds all five views.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityYasiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView bannerIv;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Comes from R.id.m_root_ll, the same id the chat binding stores as a FrameLayout. In this
   * layout the view must be a LinearLayout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final ViewPager viewPager;

  private ActivityYasiBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView bannerIv, @NonNull MagicIndicator magicIndicator,
      @NonNull LinearLayout rootLl, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bannerIv = bannerIv;
    this.magicIndicator = magicIndicator;
    this.rootLl = rootLl;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYasiBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams to the inflater. Attaching happens through addView
    // when attachToParent is true, and bind then receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_yasi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYasiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // If m_back_iv is present but m_banner_iv is absent, the block breaks at the second lookup and
    // the message names m_banner_iv.
    missingId: {
      id = R.id.m_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.m_banner_iv;
      ImageView bannerIv = rootView.findViewById(id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All five views are non-null here. The cast fails with ClassCastException if the root is
      // not a FrameLayout.
      return new ActivityYasiBinding((FrameLayout) rootView, backIv, bannerIv, magicIndicator,
          rootLl, viewPager);
    }
    // id holds the lookup that failed, because each step assigns it before its findViewById call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
