/*
 * Wraps the activity_splash layout, a LinearLayout root with a text view and an image, in typed
 * references; inflate builds the tree, and bind checks m_name_tv then m_pic_iv before constructing
 * the binding.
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

public final class SplashBinding implements ViewBinding {
  @NonNull
  
  private final LinearLayout root;
  
  @NonNull
  
  public final TextView nameText;
  
  @NonNull
  
  public final ImageView picImage;
  
  private SplashBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull ImageView picImage) {
    this.root = rootView;
    this.nameText = nameText;
    this.picImage = picImage;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int missingId;
    TextView nameText = rootView.<TextView>findViewById(R.id.m_name_tv);
    if (nameText == null) {
      missingId = R.id.m_name_tv;
    } else {
      ImageView picImage = rootView.<ImageView>findViewById(R.id.m_pic_iv);
      if (picImage == null) {
        missingId = R.id.m_pic_iv;
      } else {
        // Both lookups succeeded; the cast requires a LinearLayout root and throws
        // ClassCastException otherwise.
        return new SplashBinding((LinearLayout)rootView, nameText, picImage);
      } 
    } 
    // If m_name_tv is missing, missingId is R.id.m_name_tv and m_pic_iv is not checked; only one
    // id is ever reported.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
