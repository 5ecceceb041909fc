/*
 * Holds typed references to the views of the activity_prelogin layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the inflate methods, which end in
 * bind, or pass an already inflated view straight to bind. bind looks up each required view by id
 * in a fixed order and builds an instance only when all six are found. The fields are final, so
 * the references never change after construction.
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

public final class ActivityPreloginBinding implements ViewBinding {
   @NonNull
   public final LinearLayout exitBtn;
   @NonNull
   public final ImageView choiceIv;
   @NonNull
   public final TextView privacyTv;
   @NonNull
   public final LinearLayout signOtherBtn;
   @NonNull
   public final LinearLayout signWeixinBtn;
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final TextView userStatementTv;

   /**
    * Private, so instances come only from bind, which has already checked that each view exists.
    */
   private ActivityPreloginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout exitBtn, @NonNull ImageView choiceIv, @NonNull TextView privacyTv, @NonNull LinearLayout signOtherBtn, @NonNull LinearLayout signWeixinBtn, @NonNull TextView userStatementTv) {
      this.rootView = rootView;
      this.exitBtn = exitBtn;
      this.choiceIv = choiceIv;
      this.privacyTv = privacyTv;
      this.signOtherBtn = signOtherBtn;
      this.signWeixinBtn = signWeixinBtn;
      this.userStatementTv = userStatementTv;
   }

   /**
    * Before each lookup, bind stores that lookup's id in id, so when a search fails the exception
    * names the first missing view. For example, if privacy is absent, id holds R.id.privacy and
    * the message ends with that resource name. The root itself is cast to LinearLayout, so a root
    * of any other type throws ClassCastException.
    */
   @NonNull
   public static ActivityPreloginBinding bind(@NonNull View rootView) {
      // id of the view being looked up, reported if it is missing
      int id = R.id.exitBtn;
      LinearLayout exitBtn = (LinearLayout)rootView.findViewById(R.id.exitBtn);
      if (exitBtn != null) {
         id = R.id.m_choice_iv;
         ImageView choiceIv = (ImageView)rootView.findViewById(R.id.m_choice_iv);
         if (choiceIv != null) {
            id = R.id.privacy;
            TextView privacyTv = (TextView)rootView.findViewById(R.id.privacy);
            if (privacyTv != null) {
               id = R.id.sign_other_btn;
               LinearLayout signOtherBtn = (LinearLayout)rootView.findViewById(R.id.sign_other_btn);
               if (signOtherBtn != null) {
                  id = R.id.sign_weixin_btn;
                  LinearLayout signWeixinBtn = (LinearLayout)rootView.findViewById(R.id.sign_weixin_btn);
                  if (signWeixinBtn != null) {
                     id = R.id.user_statement;
                     TextView userStatementTv = (TextView)rootView.findViewById(R.id.user_statement);
                     if (userStatementTv != null) {
                        return new ActivityPreloginBinding((LinearLayout)rootView, exitBtn, choiceIv, privacyTv, signOtherBtn, signWeixinBtn, userStatementTv);
                     }
                  }
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ActivityPreloginBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivityPreloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent while attaching is false lets the inflater build layout params that suit
      // the parent without adding the view; the view is attached by hand below. attachToParent
      // true needs a non-null parent, because parent.addView is called on it.
      View root = inflater.inflate(R.layout.activity_prelogin, parent, false);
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
