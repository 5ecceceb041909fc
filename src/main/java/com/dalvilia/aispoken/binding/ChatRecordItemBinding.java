/*
 * Holds typed references to the views of the adapter_chat_record layout, a LinearLayout root with
 * fourteen child views looked up by id. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated view to bind. Both paths end in bind, which
 * resolves every id once and passes the views to the private constructor. If any view is missing
 * from the layout, bind throws instead of returning a partly filled object, so every public field
 * is non-null once an instance exists.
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

public final class ChatRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView answerSpeakIv;

  @NonNull
  public final ImageView answerTransIv;

  @NonNull
  public final TextView answerTransTv;

  @NonNull
  public final TextView answerTv;

  @NonNull
  public final LinearLayout evaLinearLayout;

  @NonNull
  public final TextView grammarTv;

  @NonNull
  public final ImageView issueSpeakIv;

  @NonNull
  public final ImageView issueTransIv;

  @NonNull
  public final TextView issueTransTv;

  @NonNull
  public final TextView issueTv;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final ImageView statusIv;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * none of these views is null.
   */
  private ChatRecordItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView answerSpeakIv,
      @NonNull ImageView answerTransIv, @NonNull TextView answerTransTv,
      @NonNull TextView answerTv, @NonNull LinearLayout evaLinearLayout,
      @NonNull TextView grammarTv, @NonNull ImageView issueSpeakIv,
      @NonNull ImageView issueTransIv, @NonNull TextView issueTransTv,
      @NonNull TextView issueTv, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout rightLayout, @NonNull TextView scoreTv,
      @NonNull ImageView statusIv) {
    this.rootView = rootView;
    this.answerSpeakIv = answerSpeakIv;
    this.answerTransIv = answerTransIv;
    this.answerTransTv = answerTransTv;
    this.answerTv = answerTv;
    this.evaLinearLayout = evaLinearLayout;
    this.grammarTv = grammarTv;
    this.issueSpeakIv = issueSpeakIv;
    this.issueTransIv = issueTransIv;
    this.issueTransTv = issueTransTv;
    this.issueTv = issueTv;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.scoreTv = scoreTv;
    this.statusIv = statusIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted. LayoutInflater then still
    // uses parent to build the root's layout params, but it returns the inflated root rather than
    // the parent, which is what bind needs. The view is added to parent by hand afterwards.
    View root = inflater.inflate(R.layout.adapter_chat_record, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The single-argument overload
      // always passes false, so this line never runs on that path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRecordItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Ids are checked in alphabetical order from m_answer_speak_iv to m_status_iv, so if several
    // are absent the error names the first in that order. For example, with both m_grammar_tv and
    // m_score_tv missing, the message reports m_grammar_tv.
    missingId: {
      id = R.id.m_answer_speak_iv;
      ImageView answerSpeakIv = rootView.findViewById(id);
      if (answerSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_answer_trans_iv;
      ImageView answerTransIv = rootView.findViewById(id);
      if (answerTransIv == null) {
        break missingId;
      }

      id = R.id.m_answer_trans_tv;
      TextView answerTransTv = rootView.findViewById(id);
      if (answerTransTv == null) {
        break missingId;
      }

      id = R.id.m_answer_tv;
      TextView answerTv = rootView.findViewById(id);
      if (answerTv == null) {
        break missingId;
      }

      id = R.id.m_eva_ll;
      LinearLayout evaLinearLayout = rootView.findViewById(id);
      if (evaLinearLayout == null) {
        break missingId;
      }

      id = R.id.m_grammar_tv;
      TextView grammarTv = rootView.findViewById(id);
      if (grammarTv == null) {
        break missingId;
      }

      id = R.id.m_issue_speak_iv;
      ImageView issueSpeakIv = rootView.findViewById(id);
      if (issueSpeakIv == null) {
        break missingId;
      }

      id = R.id.m_issue_trans_iv;
      ImageView issueTransIv = rootView.findViewById(id);
      if (issueTransIv == null) {
        break missingId;
      }

      id = R.id.m_issue_trans_tv;
      TextView issueTransTv = rootView.findViewById(id);
      if (issueTransTv == null) {
        break missingId;
      }

      id = R.id.m_issue_tv;
      TextView issueTv = rootView.findViewById(id);
      if (issueTv == null) {
        break missingId;
      }

      id = R.id.m_left_ll;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.m_right_ll;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.m_score_tv;
      TextView scoreTv = rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.m_status_iv;
      ImageView statusIv = rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException even when all child ids are found. Arguments are positional and must
      // follow the constructor's parameter order.
      return new ChatRecordItemBinding((LinearLayout) rootView, answerSpeakIv, answerTransIv,
          answerTransTv, answerTv, evaLinearLayout, grammarTv, issueSpeakIv, issueTransIv,
          issueTransTv, issueTv, leftLayout, rightLayout, scoreTv, statusIv);
    }
    // Only reached through a break. id still holds the last id tried, which is the missing one,
    // and getResourceName turns it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
