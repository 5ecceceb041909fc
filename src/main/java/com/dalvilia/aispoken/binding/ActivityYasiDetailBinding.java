/*
 * Holds typed references to the eight views of the activity_yasi_detail layout, whose root is a
 * FrameLayout. inflate always ends in bind, and bind can also take a view the caller inflated
 * itself. bind searches the root's subtree for each id in a fixed order, from m_back_iv to
 * m_trans_tv, and throws on the first one it cannot find. Only a complete set produces an
 * instance, so no public field is ever null.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class ActivityYasiDetailBinding implements ViewBinding {
   @NonNull
   public final ImageView backIv;
   @NonNull
   public final TextView nameTv;
   @NonNull
   public final ImageView picIv;
   @NonNull
   private final FrameLayout rootView;
   /**
    * A descendant found by id, not the root; the root is the private rootView field, which getRoot
    * returns.
    */
   @NonNull
   public final LinearLayout rootLl;
   @NonNull
   public final GradientView startTv;
   @NonNull
   public final LinearLayout targetLl;
   @NonNull
   public final ListView targetLv;
   @NonNull
   public final TextView transTv;

   /**
    * Private, so every instance has passed the lookups in bind.
    */
   private ActivityYasiDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIv, @NonNull TextView nameTv, @NonNull ImageView picIv, @NonNull LinearLayout rootLl, @NonNull GradientView startTv, @NonNull LinearLayout targetLl, @NonNull ListView targetLv, @NonNull TextView transTv) {
      this.rootView = rootView;
      this.backIv = backIv;
      this.nameTv = nameTv;
      this.picIv = picIv;
      this.rootLl = rootLl;
      this.startTv = startTv;
      this.targetLl = targetLl;
      this.targetLv = targetLv;
      this.transTv = transTv;
   }

   /**
    * id always holds the id of the lookup in progress, so a failure names that view. For example,
    * if every view through m_target_ll exists but m_target_lv does not, the message reports
    * m_target_lv. The casts assume each id's view has the listed type, such as GradientView for
    * m_start_tv; any other type throws ClassCastException.
    */
   @NonNull
   public static ActivityYasiDetailBinding bind(@NonNull View rootView) {
      // id of the view being looked up, reported if it is missing
      int id = R.id.m_back_iv;
      ImageView backIv = (ImageView)rootView.findViewById(R.id.m_back_iv);
      if (backIv != null) {
         id = R.id.m_name_tv;
         TextView nameTv = (TextView)rootView.findViewById(R.id.m_name_tv);
         if (nameTv != null) {
            id = R.id.m_pic_iv;
            ImageView picIv = (ImageView)rootView.findViewById(R.id.m_pic_iv);
            if (picIv != null) {
               id = R.id.m_root_ll;
               LinearLayout rootLl = (LinearLayout)rootView.findViewById(R.id.m_root_ll);
               if (rootLl != null) {
                  id = R.id.m_start_tv;
                  GradientView startTv = (GradientView)rootView.findViewById(R.id.m_start_tv);
                  if (startTv != null) {
                     id = R.id.m_target_ll;
                     LinearLayout targetLl = (LinearLayout)rootView.findViewById(R.id.m_target_ll);
                     if (targetLl != null) {
                        id = R.id.m_target_lv;
                        ListView targetLv = (ListView)rootView.findViewById(R.id.m_target_lv);
                        if (targetLv != null) {
                           id = R.id.m_trans_tv;
                           TextView transTv = (TextView)rootView.findViewById(R.id.m_trans_tv);
                           if (transTv != null) {
                              return new ActivityYasiDetailBinding((FrameLayout)rootView, backIv, nameTv, picIv, rootLl, startTv, targetLl, targetLv, transTv);
                           }
                        }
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
   public static ActivityYasiDetailBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivityYasiDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating against parent without attaching gives params that match the parent;
      // attachToParent true needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_yasi_detail, parent, false);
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
