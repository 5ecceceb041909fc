/*
 * Wraps the adapter_create layout in typed view references. The inflate overloads build the layout
 * and hand it to bind. bind looks up each required child in a fixed order and then either
 * constructs the binding or throws, naming the first view it could not find.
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

public final class AdapterCreateBinding implements ViewBinding {
  @NonNull
  
  private final LinearLayout root;
  
  @NonNull
  
  public final LinearLayout container;
  
  @NonNull
  
  public final ImageView collectImage;
  
  @NonNull
  
  public final TextView descText;
  
  @NonNull
  
  public final ImageView picImage;
  
  @NonNull
  
  public final TextView titleText;
  
  private AdapterCreateBinding(@NonNull LinearLayout root, @NonNull LinearLayout container, @NonNull ImageView collectImage, @NonNull TextView descText, @NonNull ImageView picImage, @NonNull TextView titleText) {
    this.root = root;
    this.container = container;
    this.collectImage = collectImage;
    this.descText = descText;
    this.picImage = picImage;
    this.titleText = titleText;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.root;
  }
  
  @NonNull
  public static AdapterCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static AdapterCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, while parent
    // still supplies layout params; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.adapter_create, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  @NonNull
  public static AdapterCreateBinding bind(@NonNull View rootView) {
    int missingId;
    // The container is the root itself, not a child looked up by id, so container and getRoot()
    // return the same object; a root that is not a LinearLayout fails this cast.
    LinearLayout container = (LinearLayout)rootView;
    ImageView collectImage = rootView.<ImageView>findViewById(R.id.m_collect_iv);
    if (collectImage == null) {
      missingId = R.id.m_collect_iv;
    } else {
      TextView descText = rootView.<TextView>findViewById(R.id.m_desc_tv);
      if (descText == null) {
        missingId = R.id.m_desc_tv;
      } else {
        ImageView picImage = rootView.<ImageView>findViewById(R.id.m_pic_iv);
        if (picImage == null) {
          missingId = R.id.m_pic_iv;
        } else {
          TextView titleText = rootView.<TextView>findViewById(R.id.m_title_tv);
          if (titleText == null) {
            missingId = R.id.m_title_tv;
          } else {
            return new AdapterCreateBinding((LinearLayout)rootView, container, collectImage, descText, picImage, titleText);
          } 
        } 
      } 
    } 
    // Reached only after a lookup returned null: if m_collect_iv and m_desc_tv exist but m_pic_iv
    // does not, missingId is R.id.m_pic_iv and its full resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
  }
}
