/*
 * Wraps the activity_resources layout, a FrameLayout root, in typed references to a search layout,
 * a MagicIndicator, a ViewPager and a nested title bar binding. inflate builds the tree, and bind
 * resolves these in a fixed order, throwing for the first missing id.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ResourcesBinding implements ViewBinding {
  @NonNull
  
  private final FrameLayout root;
  
  @NonNull
  
  public final LinearLayout searchLayout;
  
  @NonNull
  
  public final MagicIndicator magicIndicator;
  
  /**
   * Built by CommonTitleBinding.bind from the view with id root.
   */
  @NonNull
  
  public final CommonTitleBinding titleBar;
  
  @NonNull
  
  public final ViewPager viewPager;
  
  private ResourcesBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout searchLayout, @NonNull MagicIndicator magicIndicator, @NonNull CommonTitleBinding titleBar, @NonNull ViewPager viewPager) {
    this.root = rootView;
    this.searchLayout = searchLayout;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static ResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_resources, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static ResourcesBinding bind(@NonNull View rootView) {
    int missingId;
    // A null result survives the cast and is caught by the check below.
    LinearLayout searchLayout = (LinearLayout)rootView.findViewById(R.id.m_resources_search_ll);
    if (searchLayout == null) {
      missingId = R.id.m_resources_search_ll;
    } else {
      MagicIndicator magicIndicator = rootView.<MagicIndicator>findViewById(R.id.magic_indicator);
      if (magicIndicator == null) {
        missingId = R.id.magic_indicator;
      } else {
        View titleBar = rootView.findViewById(R.id.root);
        if (titleBar == null) {
          missingId = R.id.root;
        } else {
          // The title bar is bound before the ViewPager lookup, so CommonTitleBinding.bind runs
          // even when viewpager turns out to be missing and the method then throws.
          CommonTitleBinding commonTitleBinding = CommonTitleBinding.bind(titleBar);
          ViewPager viewPager = rootView.<ViewPager>findViewById(R.id.viewpager);
          if (viewPager == null) {
            missingId = R.id.viewpager;
          } else {
            return new ResourcesBinding((FrameLayout)rootView, searchLayout, magicIndicator, commonTitleBinding, viewPager);
          } 
        } 
      } 
    } 
    // For example, if m_resources_search_ll and magic_indicator resolve but root does not, the
    // message names root and the ViewPager is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
