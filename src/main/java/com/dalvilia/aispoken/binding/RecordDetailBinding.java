/*
 * Wraps the activity_record_detail layout, with a FrameLayout root, in typed references to a copy
 * text view, an input field and a nested title bar binding. inflate builds the tree, and bind
 * resolves the views in order, delegating the view with id root to CommonTitleBinding.bind.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class RecordDetailBinding implements ViewBinding {
  @NonNull
  
  private final FrameLayout root;
  
  @NonNull
  
  public final TextView copyText;
  
  @NonNull
  
  public final EditText inputText;
  
  /**
   * A nested binding rather than a single view, built from the view with id root.
   */
  @NonNull
  
  public final CommonTitleBinding titleBar;
  
  private RecordDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView copyText, @NonNull EditText inputText, @NonNull CommonTitleBinding titleBar) {
    this.root = rootView;
    this.copyText = copyText;
    this.inputText = inputText;
    this.titleBar = titleBar;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static RecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static RecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_record_detail, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static RecordDetailBinding bind(@NonNull View rootView) {
    int missingId;
    TextView copyText = rootView.<TextView>findViewById(R.id.m_copy_tv);
    if (copyText == null) {
      missingId = R.id.m_copy_tv;
    } else {
      EditText inputText = rootView.<EditText>findViewById(R.id.m_input_et);
      if (inputText == null) {
        missingId = R.id.m_input_et;
      } else {
        // Only a non-null view with id root reaches CommonTitleBinding.bind; a null result is
        // reported as a missing id like the other lookups.
        View titleBar = rootView.findViewById(R.id.root);
        if (titleBar == null) {
          missingId = R.id.root;
        } else {
          CommonTitleBinding commonTitleBinding = CommonTitleBinding.bind(titleBar);
          return new RecordDetailBinding((FrameLayout)rootView, copyText, inputText, commonTitleBinding);
        } 
      } 
    } 
    // For example, with m_copy_tv present but m_input_et absent, the message names m_input_et and
    // the title bar is never bound.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
