/*
 * Wraps the fragment_home layout and exposes twenty-one of its views, plus the root, as final
 * fields that are set once in the private constructor. inflate builds the tree with attachToRoot
 * false and hands it to bind. bind looks up every id in a fixed order, stops at the first one
 * missing and throws a NullPointerException naming it. Otherwise bind passes all the views
 * positionally to the constructor, so the order of the lookups, the constructor call and the
 * parameter list must stay aligned.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.videoplayer.VideoSurfaceView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; the layout's top view must be a LinearLayout
   * for the cast in bind to succeed.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView anchor1Image;

  @NonNull
  public final ImageView anchor2Image;

  @NonNull
  public final ImageView anchor3Image;

  @NonNull
  public final ConstraintLayout anchorLayout;

  @NonNull
  public final TextView anchorText;

  @NonNull
  public final GradientView chatText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final GradientView languageText;

  @NonNull
  public final ConstraintLayout levelLayout;

  @NonNull
  public final TextView levelText;

  /**
   * Looked up by id m_root_ll, separately from root; findViewById also matches the view it is
   * called on, so this is the same object as root only if the top view itself carries m_root_ll.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final ImageView tipImage;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final VideoSurfaceView player;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Arguments are positional: seven are ImageView, three TextView, two GradientView, two
   * ConstraintLayout, and the root and contentLayout are both LinearLayout. A call that swaps two
   * of the same type still compiles but binds the wrong view to a field, so this order must match
   * the call in bind.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView bottomImage, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView anchor1Image, @NonNull ImageView anchor2Image,
      @NonNull ImageView anchor3Image, @NonNull ConstraintLayout anchorLayout,
      @NonNull TextView anchorText, @NonNull GradientView chatText, @NonNull ImageView coverImage,
      @NonNull GradientView languageText, @NonNull ConstraintLayout levelLayout,
      @NonNull TextView levelText, @NonNull LinearLayout contentLayout,
      @NonNull TextView searchText, @NonNull ImageView tipImage, @NonNull ImageView vipImage,
      @NonNull MagicIndicator magicIndicator, @NonNull VideoSurfaceView player,
      @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
    this.root = rootView;
    this.appBar = appBar;
    this.bottomImage = bottomImage;
    this.collapsingToolbar = collapsingToolbar;
    this.anchor1Image = anchor1Image;
    this.anchor2Image = anchor2Image;
    this.anchor3Image = anchor3Image;
    this.anchorLayout = anchorLayout;
    this.anchorText = anchorText;
    this.chatText = chatText;
    this.coverImage = coverImage;
    this.languageText = languageText;
    this.levelLayout = levelLayout;
    this.levelText = levelText;
    this.contentLayout = contentLayout;
    this.searchText = searchText;
    this.tipImage = tipImage;
    this.vipImage = vipImage;
    this.magicIndicator = magicIndicator;
    this.player = player;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's root and not parent;
    // parent only supplies layout params. Passing attachToParent true with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the order below, so when several views are missing the message names only the
    // first; for example, a tree lacking both bottom and toolbar reports bottom.
    missingId: {
      id = R.id.appbar;
      // findViewById returns an unchecked generic type, so a view that has this id but a different
      // class throws ClassCastException at this assignment instead of reaching the null check; the
      // same holds for every lookup below.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom;
      ImageView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.m_anchor1_iv;
      ImageView anchor1Image = rootView.findViewById(id);
      if (anchor1Image == null) {
        break missingId;
      }

      id = R.id.m_anchor2_iv;
      ImageView anchor2Image = rootView.findViewById(id);
      if (anchor2Image == null) {
        break missingId;
      }

      id = R.id.m_anchor3_iv;
      ImageView anchor3Image = rootView.findViewById(id);
      if (anchor3Image == null) {
        break missingId;
      }

      id = R.id.m_anchor_ll;
      ConstraintLayout anchorLayout = rootView.findViewById(id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = R.id.m_anchor_tv;
      TextView anchorText = rootView.findViewById(id);
      if (anchorText == null) {
        break missingId;
      }

      id = R.id.m_chat_tv;
      GradientView chatText = rootView.findViewById(id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.m_cover_iv;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.m_language_tv;
      GradientView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.m_level_ll;
      ConstraintLayout levelLayout = rootView.findViewById(id);
      if (levelLayout == null) {
        break missingId;
      }

      id = R.id.m_level_tv;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.m_search_tv;
      TextView searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.m_tip_iv;
      ImageView tipImage = rootView.findViewById(id);
      if (tipImage == null) {
        break missingId;
      }

      id = R.id.m_vip_iv;
      ImageView vipImage = rootView.findViewById(id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.player;
      VideoSurfaceView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // After all twenty-one lookups succeed, the root is cast to LinearLayout; a root of another
      // type throws ClassCastException here rather than the missing-view error.
      return new FragmentHomeBinding((LinearLayout) rootView, appBar, bottomImage,
          collapsingToolbar, anchor1Image, anchor2Image, anchor3Image, anchorLayout, anchorText,
          chatText, coverImage, languageText, levelLayout, levelText, contentLayout, searchText,
          tipImage, vipImage, magicIndicator, player, toolbar, viewPager);
    }
    // Only a break reaches this line, so id is the first id in lookup order that was absent.
    // getResourceName returns the package:type/entry form, so a missing pager gives a message
    // ending in id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
