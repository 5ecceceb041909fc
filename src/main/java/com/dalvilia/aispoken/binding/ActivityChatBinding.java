/*
 * Maps the inflated chat screen layout to typed view references. Callers either inflate the layout
 * through one of the inflate overloads, which both end in bind, or pass an already inflated root
 * straight to bind. bind looks up each required id under the root and stops at the first missing
 * one with an exception. When every lookup succeeds, it hands all references to the private
 * constructor, which stores most of them under names unrelated to their ids. An instance holds
 * nothing but these final references and the root returned by getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.videoplayer.VideoSurfaceView;

/**
 * Holds the 34 views of R.layout.activity_chat plus the root. bind builds an instance only after
 * every lookup succeeds, so no public field is ever null. Each reference is taken once, so a view
 * swapped into the layout later is not reflected here.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from R.id.m_ai_tip_tv. Field names here often differ from their ids, so the constructor
   * assignments are the only key from field to id.
   */
  @NonNull
  public final TextView answerAnimView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final FrameLayout bottomLl;

  @NonNull
  public final ImageView bottomIv;

  @NonNull
  public final RecyclerView chatRecycler;

  /**
   * Taken from R.id.m_chat_speak_iv.
   */
  @NonNull
  public final ImageView recordAnimView;

  @NonNull
  public final TextView speechText;

  @NonNull
  public final ImageView chatTransIv;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView avatarCircle;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView roleNameText;

  /**
   * The GradientView at R.id.m_record_iv; recordIcon is R.id.m_recording_iv and voiceLayout is
   * R.id.m_record_ll.
   */
  @NonNull
  public final GradientView voiceButton;

  @NonNull
  public final LinearLayout voiceLayout;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final ImageView retractIv;

  @NonNull
  public final FrameLayout chatLayout;

  @NonNull
  public final LinearLayout sendButton;

  @NonNull
  public final ImageView setIv;

  @NonNull
  public final ImageView speakIv;

  /**
   * Taken from R.id.m_status_iv.
   */
  @NonNull
  public final ImageView modeButton;

  /**
   * answerLayout comes from R.id.m_tip_fl and errorLayout from R.id.m_tip_ll.
   */
  @NonNull
  public final FrameLayout answerLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView tipView;

  @NonNull
  public final ImageView transIv;

  @NonNull
  public final FrameLayout trialLayer;

  /**
   * Taken from R.id.m_trial_ends_tv, paired by id name with trialLayer at R.id.m_trial_ends_fl.
   */
  @NonNull
  public final TextView linkText;

  @NonNull
  public final VideoSurfaceView videoView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * Taken from R.id.layout. bottomIv, loadingView, videoView and scrollView likewise come from ids
   * without the m_ prefix: bottom, loading, player and scrollview.
   */
  @NonNull
  public final LinearLayout titleBar;

  /**
   * Parameters are named after the view ids, not the fields, and their order differs from the
   * lookup order in bind. Many parameters share the ImageView or TextView type, so swapping two
   * arguments still compiles but stores the wrong view in a field.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiTipTv,
      @NonNull ImageView backIv, @NonNull FrameLayout bottomLl, @NonNull ImageView bottomIv,
      @NonNull RecyclerView chatRv, @NonNull ImageView chatSpeakIv, @NonNull TextView chatTipTv,
      @NonNull ImageView chatTransIv, @NonNull TextView chatTransTv, @NonNull ImageView coverIv,
      @NonNull ImageView headIv, @NonNull EditText inputEt, @NonNull LinearLayout inputLl,
      @NonNull TextView nameTv, @NonNull GradientView recordIv, @NonNull LinearLayout recordLl,
      @NonNull ImageView recordingIv, @NonNull ImageView retractIv, @NonNull FrameLayout rootLl,
      @NonNull LinearLayout sendLl, @NonNull ImageView setIv, @NonNull ImageView speakIv,
      @NonNull ImageView statusIv, @NonNull FrameLayout tipFl, @NonNull LinearLayout tipLl,
      @NonNull TextView tipTv, @NonNull ImageView tipView, @NonNull ImageView transIv,
      @NonNull FrameLayout trialEndsFl, @NonNull TextView trialEndsTv,
      @NonNull VideoSurfaceView player,
      @NonNull NestedScrollView scrollView, @NonNull LottieAnimationView loadingAnimation,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.answerAnimView = aiTipTv;
    this.backIv = backIv;
    this.bottomLl = bottomLl;
    this.bottomIv = bottomIv;
    this.chatRecycler = chatRv;
    this.recordAnimView = chatSpeakIv;
    this.speechText = chatTipTv;
    this.chatTransIv = chatTransIv;
    this.subtitleText = chatTransTv;
    this.avatarImage = coverIv;
    this.avatarCircle = headIv;
    this.inputEdit = inputEt;
    this.textLayout = inputLl;
    this.roleNameText = nameTv;
    this.voiceButton = recordIv;
    this.voiceLayout = recordLl;
    this.recordIcon = recordingIv;
    this.retractIv = retractIv;
    this.chatLayout = rootLl;
    this.sendButton = sendLl;
    this.setIv = setIv;
    this.speakIv = speakIv;
    this.modeButton = statusIv;
    this.answerLayout = tipFl;
    this.errorLayout = tipLl;
    this.hintText = tipTv;
    this.tipView = tipView;
    this.transIv = transIv;
    this.trialLayer = trialEndsFl;
    this.linkText = trialEndsTv;
    this.videoView = player;
    this.scrollView = scrollView;
    this.loadingView = loadingAnimation;
    this.titleBar = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML are not turned into LayoutParams,
    // so a caller that later adds the root to a container must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams of the
    // parent's type from the root's XML attributes. Passing true would make inflate return the
    // parent rather than the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws when the root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labeled block is left on the first null lookup, so reaching its end means all 34 views
    // were found. For example, if R.id.m_chat_rv is absent, the bottom, layout, loading,
    // m_ai_tip_tv, m_back_iv and m_bottom_ll lookups succeed first and the exception names
    // m_chat_rv.
    missingId: {
      id = R.id.bottom;
      // findViewById checks rootView itself and then its descendants, so if an id appears twice,
      // the first match in traversal order is bound.
      ImageView bottomIv = rootView.findViewById(id);
      if (bottomIv == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.m_ai_tip_tv;
      TextView aiTipTv = rootView.findViewById(id);
      if (aiTipTv == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.m_bottom_ll;
      FrameLayout bottomLl = rootView.findViewById(id);
      if (bottomLl == null) {
        break missingId;
      }

      id = R.id.m_chat_rv;
      RecyclerView chatRv = rootView.findViewById(id);
      if (chatRv == null) {
        break missingId;
      }

      id = R.id.m_chat_speak_iv;
      ImageView chatSpeakIv = rootView.findViewById(id);
      if (chatSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_chat_tip_tv;
      TextView chatTipTv = rootView.findViewById(id);
      if (chatTipTv == null) {
        break missingId;
      }

      id = R.id.m_chat_trans_iv;
      ImageView chatTransIv = rootView.findViewById(id);
      if (chatTransIv == null) {
        break missingId;
      }

      id = R.id.m_chat_trans_tv;
      TextView chatTransTv = rootView.findViewById(id);
      if (chatTransTv == null) {
        break missingId;
      }

      id = R.id.m_cover_iv;
      ImageView coverIv = rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.m_head_iv;
      ImageView headIv = rootView.findViewById(id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.m_input_et;
      EditText inputEt = rootView.findViewById(id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.m_input_ll;
      LinearLayout inputLl = rootView.findViewById(id);
      if (inputLl == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.m_record_iv;
      // The result is assigned to a GradientView variable without a type check, so a view of
      // another class under this id fails here with ClassCastException rather than with the
      // missing-view message.
      GradientView recordIv = rootView.findViewById(id);
      if (recordIv == null) {
        break missingId;
      }

      id = R.id.m_record_ll;
      LinearLayout recordLl = rootView.findViewById(id);
      if (recordLl == null) {
        break missingId;
      }

      id = R.id.m_recording_iv;
      ImageView recordingIv = rootView.findViewById(id);
      if (recordingIv == null) {
        break missingId;
      }

      id = R.id.m_retract_iv;
      ImageView retractIv = rootView.findViewById(id);
      if (retractIv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      FrameLayout rootLl = rootView.findViewById(id);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_send_ll;
      LinearLayout sendLl = rootView.findViewById(id);
      if (sendLl == null) {
        break missingId;
      }

      id = R.id.m_set_iv;
      ImageView setIv = rootView.findViewById(id);
      if (setIv == null) {
        break missingId;
      }

      id = R.id.m_speak_iv;
      ImageView speakIv = rootView.findViewById(id);
      if (speakIv == null) {
        break missingId;
      }

      id = R.id.m_status_iv;
      ImageView statusIv = rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.m_tip_fl;
      FrameLayout tipFl = rootView.findViewById(id);
      if (tipFl == null) {
        break missingId;
      }

      id = R.id.m_tip_ll;
      LinearLayout tipLl = rootView.findViewById(id);
      if (tipLl == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      // m_tip_iv is looked up after m_tip_tv, so with both missing the message names m_tip_tv.
      id = R.id.m_tip_iv;
      ImageView tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.m_trans_iv;
      ImageView transIv = rootView.findViewById(id);
      if (transIv == null) {
        break missingId;
      }

      id = R.id.m_trial_ends_fl;
      FrameLayout trialEndsFl = rootView.findViewById(id);
      if (trialEndsFl == null) {
        break missingId;
      }

      id = R.id.m_trial_ends_tv;
      TextView trialEndsTv = rootView.findViewById(id);
      if (trialEndsTv == null) {
        break missingId;
      }

      id = R.id.player;
      VideoSurfaceView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // A root of another class fails this cast with ClassCastException, and only after every
      // lookup has succeeded. The arguments follow the constructor's parameter order, which puts
      // player, scrollView, loadingAnimation and layout last.
      return new ActivityChatBinding((ConstraintLayout) rootView, aiTipTv, backIv, bottomLl,
          bottomIv, chatRv, chatSpeakIv, chatTipTv, chatTransIv, chatTransTv, coverIv, headIv,
          inputEt, inputLl, nameTv, recordIv, recordLl, recordingIv, retractIv, rootLl, sendLl,
          setIv, speakIv, statusIv, tipFl, tipLl, tipTv, tipView, transIv, trialEndsFl, trialEndsTv,
          player, scrollView, loadingAnimation, layout);
    }
    // Reached only through a break, so id still holds the one lookup that returned null.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException and no partial binding is returned, so a caller
    // that wants to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
