/*
 * Shows a chat transcript in a RecyclerView, one row per WebSocketInfo record, with assistant
 * messages in a left block and user messages in a right block of the same row layout. setRecords
 * supplies the list and setCallback the WebSocketListener that receives speak-icon clicks; both
 * are read during binding and clicks, so they must be set before rows show or the user taps.
 * Spoken user messages get per-word taps through Utils.getEachWord that open a SpeakEvaDialog, and
 * their evaluation strip opens an EvaluationDialog with the record's details.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.StringIntListener;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.dialog.EvaluationDialog;
import com.dalvilia.aispoken.ui.dialog.SpeakEvaDialog;
import com.dalvilia.aispoken.utils.Utils;

import java.util.List;

public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.ChatViewHolder> {
    Context context;
    WebSocketListener listener;
    /**
     * Held by reference from setRecords; the adapter keeps no copy of its own.
     */
    List<WebSocketInfo> records;
    int[] colors;

    public ChatRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Hands the text view and evaluation list to Utils.getEachWord, whose callback gives the
     * tapped word and its index. That index is then looked up in the record's phonicList, so
     * evaList and phonicList are expected to line up entry for entry.
     */
    private void speakWords(TextView editText, final int position, final List<SpeakEvaInfo> evaList) {
        Utils.getEachWord(editText, evaList, new StringIntListener() {
            @Override
            public void onStringInt(String data, int index) {
                // Rebuild the clickable words of this text
                speakWords(editText, position, evaList);
                SpeakEvaDialog dialog = new SpeakEvaDialog(context);
                dialog.setWord(data);
                // The entry is read from records at tap time, using the position captured when the
                // row was bound.
                dialog.setEvaInfo(records.get(position).phonicList.get(index));
                dialog.show();
            }
        });
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Rows are recycled, so each branch sets the visibility of every block it uses; the
        // assistant branch hides the evaluation strip and the right block so a reused user row
        // does not show through.
        if (records.get(position).role.equals("assistant")) {
            holder.evaLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.issueText.setText(records.get(position).message);
            holder.issueTransText.setText(records.get(position).trans);
            // Each tap flips the translation between shown and hidden.
            holder.issueTransIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.issueTransText.getVisibility() == View.VISIBLE) {
                        holder.issueTransText.setVisibility(View.GONE);
                    } else {
                        holder.issueTransText.setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.issueSpeakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The role string tells the listener which side was tapped; the right block
                    // calls the same method with "user".
                    listener.onMessageBound(view, records.get(position), "assistant");
                }
            });
        } else {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            // isSpeak equal to "1" marks a spoken answer, which gets the evaluation strip, the
            // speak icon and word-tappable text. Otherwise the plain message is shown and both
            // extras are hidden.
            if (records.get(position).isSpeak.equals("1")) {
                holder.evaLayout.setVisibility(View.VISIBLE);
                holder.answerSpeakIcon.setVisibility(View.VISIBLE);
                // In this branch answerText is handed to speakWords instead of getting message
                // through setText.
                speakWords(holder.answerText, position, records.get(position).phonicList);
                // Any grammarStatus other than "ok" takes the flaw styling, including unexpected
                // values.
                if (records.get(position).grammarStatus.equals("ok")) {
                    holder.evaLayout.setBackgroundResource(R.drawable.rect_e0ebfd_17);
                    holder.grammarText.setText("语法完美");
                    holder.grammarText.setTextColor(Color.parseColor("#1A9F04"));
                    holder.statusIcon.setImageResource(R.mipmap.icon_perfect_right);
                } else {
                    holder.evaLayout.setBackgroundResource(R.drawable.rect_ffefe7_17);
                    holder.grammarText.setText("语法瑕疵");
                    holder.grammarText.setTextColor(Color.parseColor("#FF7E28"));
                    holder.statusIcon.setImageResource(R.mipmap.icon_flaw_right);
                }
                holder.scoreText.setText(records.get(position).pronunciation);
            } else {
                holder.evaLayout.setVisibility(View.GONE);
                holder.answerSpeakIcon.setVisibility(View.GONE);
                holder.answerText.setText(records.get(position).message);
            }
            // The translation text is set for both spoken and plain answers.
            holder.answerTransText.setText(records.get(position).trans);
            // The listener is attached even when the icon is hidden; a GONE view gets no clicks,
            // so it only fires for spoken answers.
            holder.answerSpeakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMessageBound(view, records.get(position), "user");
                }
            });
            holder.answerTransIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.answerTransText.getVisibility() == View.VISIBLE) {
                        holder.answerTransText.setVisibility(View.GONE);
                    } else {
                        holder.answerTransText.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Like the speak icon, the strip only receives taps while visible, which is for spoken
            // answers only.
            holder.evaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the tapped record as JSON, then builds an EvaluationDialog from the
                    // record already held, with its normal and formal polish lists and loading
                    // turned off.
                    log.util.core.Logger.print(JsonUtil.toJson(records.get(position)));
                    EvaluationDialog dialog = new EvaluationDialog(context);
                    dialog.setEvaluationInfo(records.get(position));
                    dialog.setPolishItems(records.get(position).normalList,records.get(position).formalList);
                    dialog.setLoadingState(false);
                    dialog.show();
                }
            });
        }
    }

    public void setCallback(WebSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setRecords is called with a non-null list.
        return records == null ? 0 : records.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share one layout; onBindViewHolder chooses the left or right block by role.
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_chat_record, viewGroup, false));
    }

    /**
     * The caller must notify the adapter after replacing the list for RecyclerView to rebind rows.
     */
    public void setRecords(List<WebSocketInfo> records) {
        this.records = records;
    }

    /**
     * Looks up both blocks of the row layout once per view; a bound row shows only one of them.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftLayout, rightLayout;
        TextView issueText, issueTransText, answerText, answerTransText;
        ImageView issueTransIcon, issueSpeakIcon, answerTransIcon, answerSpeakIcon, statusIcon;
        LinearLayout evaLayout;
        TextView grammarText, scoreText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.m_left_ll);
            issueText = itemView.findViewById(R.id.m_issue_tv);
            issueTransText = itemView.findViewById(R.id.m_issue_trans_tv);
            issueTransIcon = itemView.findViewById(R.id.m_issue_trans_iv);
            issueSpeakIcon = itemView.findViewById(R.id.m_issue_speak_iv);

            rightLayout = itemView.findViewById(R.id.m_right_ll);
            answerText = itemView.findViewById(R.id.m_answer_tv);
            answerTransText = itemView.findViewById(R.id.m_answer_trans_tv);
            answerTransIcon = itemView.findViewById(R.id.m_answer_trans_iv);
            answerSpeakIcon = itemView.findViewById(R.id.m_answer_speak_iv);
            evaLayout = itemView.findViewById(R.id.m_eva_ll);
            grammarText = itemView.findViewById(R.id.m_grammar_tv);
            scoreText = itemView.findViewById(R.id.m_score_tv);
            statusIcon = itemView.findViewById(R.id.m_status_iv);
        }
    }
}
