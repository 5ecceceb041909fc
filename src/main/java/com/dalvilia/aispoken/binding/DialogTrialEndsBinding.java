/*
 * Binds the dialog_trial_ends layout, a LinearLayout root with an activation text and a close
 * image. The view ids match those in the no-VIP dialog, but the inflated layout differs. bind
 * checks both ids in order and throws naming the first missing one. The inflate methods funnel
 * into bind.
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

public final class DialogTrialEndsBinding implements ViewBinding {
   @NonNull
   public final TextView activateTv;
   @NonNull
   public final ImageView closeIv;
   @NonNull
   private final LinearLayout rootView;

   private DialogTrialEndsBinding(@NonNull LinearLayout rootView, @NonNull TextView activateTv, @NonNull ImageView closeIv) {
      this.rootView = rootView;
      this.activateTv = activateTv;
      this.closeIv = closeIv;
   }

   /**
    * If m_activate_tv is found but m_close_iv is not, id was updated just before the second
    * lookup, so the message names m_close_iv.
    */
   @NonNull
   public static DialogTrialEndsBinding bind(@NonNull View rootView) {
      // id of the view being looked up, reported if it is missing
      int id = R.id.m_activate_tv;
      TextView activateTv = (TextView)rootView.findViewById(R.id.m_activate_tv);
      if (activateTv != null) {
         id = R.id.m_close_iv;
         ImageView closeIv = (ImageView)rootView.findViewById(R.id.m_close_iv);
         if (closeIv != null) {
            return new DialogTrialEndsBinding((LinearLayout)rootView, activateTv, closeIv);
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static DialogTrialEndsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static DialogTrialEndsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // With attachToParent true, parent must not be null, since addView is called on it.
      View root = inflater.inflate(R.layout.dialog_trial_ends, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
