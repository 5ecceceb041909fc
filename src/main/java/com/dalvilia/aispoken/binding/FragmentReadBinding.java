/*
 * Wraps the fragment_read layout, whose root is a FrameLayout, in typed references to an input
 * field, a delete image, two RecyclerViews, two LinearLayouts and a text view. The inflate
 * overloads build the tree and pass it to bind. bind checks seven ids in order and either
 * constructs the binding or throws for the first absent one.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class FragmentReadBinding implements ViewBinding {
  @NonNull
  
  private final FrameLayout root;
  
  @NonNull
  
  public final ImageView deleteImage;
  
  @NonNull
  
  public final EditText inputText;
  
  @NonNull
  
  public final RecyclerView labelList;
  
  /**
   * A child found by id m_root_ll; since the lookup must yield a LinearLayout, it is a different
   * view from the FrameLayout returned by getRoot().
   */
  @NonNull
  
  public final LinearLayout rootLayout;
  
  @NonNull
  
  public final LinearLayout searchLayout;
  
  @NonNull
  
  public final RecyclerView searchList;
  
  @NonNull
  
  public final TextView searchText;
  
  private FragmentReadBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteImage, @NonNull EditText inputText, @NonNull RecyclerView labelList, @NonNull LinearLayout rootLayout, @NonNull LinearLayout searchLayout, @NonNull RecyclerView searchList, @NonNull TextView searchText) {
    this.root = rootView;
    this.deleteImage = deleteImage;
    this.inputText = inputText;
    this.labelList = labelList;
    this.rootLayout = rootLayout;
    this.searchLayout = searchLayout;
    this.searchList = searchList;
    this.searchText = searchText;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; parent only supplies layout
    // params unless attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_read, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static FragmentReadBinding bind(@NonNull View rootView) {
    int missingId;
    // Each lookup runs only if the previous one succeeded, so the nesting fixes the order of
    // checks and decides which id gets reported.
    ImageView deleteImage = rootView.<ImageView>findViewById(R.id.m_delele_iv);
    if (deleteImage == null) {
      missingId = R.id.m_delele_iv;
    } else {
      EditText inputText = rootView.<EditText>findViewById(R.id.m_input_et);
      if (inputText == null) {
        missingId = R.id.m_input_et;
      } else {
        RecyclerView labelList = rootView.<RecyclerView>findViewById(R.id.m_label_rv);
        if (labelList == null) {
          missingId = R.id.m_label_rv;
        } else {
          LinearLayout rootLayout = rootView.<LinearLayout>findViewById(R.id.m_root_ll);
          if (rootLayout == null) {
            missingId = R.id.m_root_ll;
          } else {
            LinearLayout searchLayout = rootView.<LinearLayout>findViewById(R.id.m_search_ll);
            if (searchLayout == null) {
              missingId = R.id.m_search_ll;
            } else {
              RecyclerView searchList = rootView.<RecyclerView>findViewById(R.id.m_search_rv);
              if (searchList == null) {
                missingId = R.id.m_search_rv;
              } else {
                TextView searchText = rootView.<TextView>findViewById(R.id.m_search_tv);
                if (searchText == null) {
                  missingId = R.id.m_search_tv;
                } else {
                  // Every lookup has succeeded; the cast requires the inflated root to be a
                  // FrameLayout.
                  return new FragmentReadBinding((FrameLayout)rootView, deleteImage, inputText, labelList, rootLayout, searchLayout, searchList, searchText);
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // For example, if the first four views resolve but m_search_ll is missing, missingId is
    // R.id.m_search_ll. getResourceName turns it into its full package:type/entry name, and a
    // NullPointerException carries that text.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
