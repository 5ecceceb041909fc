/*
 * Binds the activity_feedback layout: a LinearLayout root holding advice, content and tip texts,
 * edit fields for feedback and a mobile number, a picture grid and image, a commit text and an
 * included title bar. The inflate overloads create the tree and pass it to bind. bind resolves ten
 * ids in turn and stops at the first missing one with a NullPointerException that names it. The
 * title bar is found last and then wrapped in its own CommonTitleBinding, which the titleBar field
 * exposes.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GridViewForScrollView;
import com.dalvilia.aispoken.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adviceTv;

  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final TextView commitTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final EditText feedbackEt;

  @NonNull
  public final EditText mobileEt;

  @NonNull
  public final TextView mobileTipTv;

  @NonNull
  public final TextView photoTipTv;

  @NonNull
  public final GridViewForScrollView picGv;

  @NonNull
  public final ImageView picIv;

  /**
   * The parameter named root is the nested title-bar binding, not the layout root; it is stored as
   * titleBar.
   */
  private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView adviceTv,
      @NonNull CommonTitleBinding root, @NonNull TextView commitTv, @NonNull TextView contentTv,
      @NonNull EditText feedbackEt, @NonNull EditText mobileEt, @NonNull TextView mobileTipTv,
      @NonNull TextView photoTipTv, @NonNull GridViewForScrollView picGv,
      @NonNull ImageView picIv) {
    this.rootView = rootView;
    this.adviceTv = adviceTv;
    this.titleBar = root;
    this.commitTv = commitTv;
    this.contentTv = contentTv;
    this.feedbackEt = feedbackEt;
    this.mobileEt = mobileEt;
    this.mobileTipTv = mobileTipTv;
    this.photoTipTv = photoTipTv;
    this.picGv = picGv;
    this.picIv = picIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching the view. The parent still supplies layout
    // params, and attachment happens below only on request.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view not found.
    int id;
    missingId: {
      id = R.id.m_advice_tv;
      TextView adviceTv = rootView.findViewById(id);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.m_commit_tv;
      TextView commitTv = rootView.findViewById(id);
      if (commitTv == null) {
        break missingId;
      }

      id = R.id.m_content_tv;
      TextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.m_feedback_et;
      EditText feedbackEt = rootView.findViewById(id);
      if (feedbackEt == null) {
        break missingId;
      }

      id = R.id.m_mobile_et;
      EditText mobileEt = rootView.findViewById(id);
      if (mobileEt == null) {
        break missingId;
      }

      id = R.id.m_mobile_tip_tv;
      TextView mobileTipTv = rootView.findViewById(id);
      if (mobileTipTv == null) {
        break missingId;
      }

      id = R.id.m_photo_tip_tv;
      TextView photoTipTv = rootView.findViewById(id);
      if (photoTipTv == null) {
        break missingId;
      }

      id = R.id.m_pic_gv;
      GridViewForScrollView picGv = rootView.findViewById(id);
      if (picGv == null) {
        break missingId;
      }

      id = R.id.m_pic_iv;
      ImageView picIv = rootView.findViewById(id);
      if (picIv == null) {
        break missingId;
      }

      // The title bar is fetched as a plain View under the id root and handed to
      // CommonTitleBinding.bind. Anything that call throws leaves this method uncaught, outside
      // the missingId handling.
      id = R.id.root;
      View root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }
      CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

      // Every argument has been checked non-null by this point. For instance, if only m_pic_gv
      // were absent, the eighth lookup would break out and the message would name m_pic_gv instead
      // of reaching here.
      return new FeedbackBinding((LinearLayout) rootView, adviceTv, rootBinding, commitTv,
          contentTv, feedbackEt, mobileEt, mobileTipTv, photoTipTv, picGv, picIv);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
