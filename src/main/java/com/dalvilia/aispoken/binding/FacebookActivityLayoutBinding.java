/*
 * Binds com_facebook_activity_layout, whose only bound view is its own FrameLayout root. It does
 * no child lookup: bind takes the root itself as the content view. The inflate methods inflate
 * that layout and pass it to bind.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

import java.util.Objects;

public final class FacebookActivityLayoutBinding implements ViewBinding {
   @NonNull
   public final FrameLayout content;
   @NonNull
   private final FrameLayout rootView;

   private FacebookActivityLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
      this.rootView = rootView;
      this.content = content;
   }

   @NonNull
   public static FacebookActivityLayoutBinding bind(@NonNull View rootView) {
      // A null root fails here with a NullPointerException whose message is "rootView". A root
      // that is not a FrameLayout fails the cast on the next line.
      Objects.requireNonNull(rootView, "rootView");
      FrameLayout content = (FrameLayout)rootView;
      // The same object fills both fields, so content and getRoot() return the same FrameLayout.
      return new FacebookActivityLayoutBinding(content, content);
   }

   @NonNull
   public static FacebookActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static FacebookActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.com_facebook_activity_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
