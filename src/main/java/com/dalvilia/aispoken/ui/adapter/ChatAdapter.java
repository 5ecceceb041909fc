/*
 * Shows a chat transcript of WebSocketInfo entries in a RecyclerView. Entries whose role is
 * "assistant" go on the left and every other role goes on the right, drawn either as a Lottie
 * loading animation or as finished text with translation and speak icons. The host sets the list,
 * text size, tip flags and action listener through setters that never notify the adapter, so it
 * must refresh the view itself. Binding a spoken user entry also starts a text-polish request
 * whose result is cached on that entry, and the evaluation badge's click handler reads that cache
 * to choose between a toast, a retry or the EvaluationDialog.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.StringIntListener;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.network.bean.TextPolishItem;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.dialog.WordDefineDialog;
import com.dalvilia.aispoken.ui.dialog.EvaluationDialog;
import com.dalvilia.aispoken.ui.dialog.SpeakEvaDialog;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.blurview.ShapeBlurView;

import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private Context context;
    private List<WebSocketInfo> items;
    /**
     * Applied to all four message and translation views on every bind; TextView.setTextSize(float)
     * reads it in scaled pixels.
     */
    private int textSize;
    private WebSocketListener actionListener;
    /**
     * When true, the last row, if it is a finished assistant entry, gets the blur overlay.
     */
    private boolean lastItemVisible;
    /**
     * Gates the tip icon, which appears only on a finished assistant entry in the last row.
     */
    private boolean tipsEnabled;
    /**
     * Chooses which tip icon is drawn and is handed to the action listener as the current tip
     * state when that icon is tapped.
     */
    private boolean showTips;

    public ChatAdapter(Context context) {
        this.context = context;
    }


    /**
     * Both values take effect only on the next bind, because nothing is notified here.
     */
    public void setLastItemState(boolean lastItemVisible, int textSize) {
        this.lastItemVisible = lastItemVisible;
        this.textSize = textSize;
    }

    public void setTipsEnabled(boolean tipsEnabled) {
        this.tipsEnabled = tipsEnabled;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it are seen by later binds and by
     * pending polish callbacks that index it by position.
     */
    public void setItems(List<WebSocketInfo> items) {
        this.items = items;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Set before the role split so a recycled holder never keeps the size of its previous row.
        holder.issueTransText.setTextSize(textSize);
        holder.issueText.setTextSize(textSize);
        holder.answerText.setTextSize(textSize);
        holder.answerTransText.setTextSize(textSize);
        // role must be non-null because equals is called on it; any value other than "assistant",
        // including null-safe strings like "user", takes the right-hand branch.
        if (items.get(position).role.equals("assistant")) {
            holder.leftContainer.setVisibility(View.VISIBLE);
            holder.aiTipText.setVisibility(View.VISIBLE);
            holder.rightContainer.setVisibility(View.GONE);
            holder.evaLayout.setVisibility(View.GONE);
            // A loading entry hides the message layout and runs the animation; the else branch
            // stops it, so a holder recycled from a loading row does not keep animating.
            if (items.get(position).isLoading) {
                holder.leftLayout.setVisibility(View.GONE);
                holder.leftLoading.setVisibility(View.VISIBLE);
                Utils.startAnima(holder.leftLoading);
            } else {
                Utils.stopAnima(holder.leftLoading);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftLoading.setVisibility(View.GONE);

                // Only the final position can blur; with five items only position 4 shows the
                // overlay, and only while lastItemVisible is true.
                if (lastItemVisible && position == items.size() - 1) {
                    holder.blurView.setVisibility(View.VISIBLE);
                } else {
                    holder.blurView.setVisibility(View.GONE);
                }
                if (position == items.size() - 1 && tipsEnabled) {
                    holder.issueTipsIcon.setVisibility(View.VISIBLE);
                    if (showTips) {
                        holder.issueTipsIcon.setImageResource(R.mipmap.icon_chat_tips);
                    } else {
                        holder.issueTipsIcon.setImageResource(R.mipmap.icon_chat_tips_end);
                    }
                } else {
                    holder.issueTipsIcon.setVisibility(View.GONE);
                }
                // The message is drawn with tappable anchor words rather than set as plain text.
                highlightAnchorWords(holder.issueText, items.get(position).message, position);
                holder.issueTransText.setText(items.get(position).trans);
                // The listener captures the position and the showTips value from this bind, so a
                // tap reports the state that was current when the row was bound.
                holder.issueTipsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onStateChanged(position, showTips);
                    }
                });
                // The translation's shown or hidden state lives only on the view, not on the
                // entry.
                holder.issueTransIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.issueTransText.getVisibility() == View.VISIBLE) {
                            holder.issueTransText.setVisibility(View.GONE);
                        } else {
                            holder.issueTransText.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.issueSpeakIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onViewClick(v, items.get(position));
                    }
                });
            }
        } else {
            holder.leftContainer.setVisibility(View.GONE);
            holder.aiTipText.setVisibility(View.GONE);
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.evaLayout.setVisibility(View.GONE);
            if (items.get(position).isLoading) {
                holder.rightLayout.setVisibility(View.GONE);
                holder.rightLoading.setVisibility(View.VISIBLE);
                Utils.startAnima(holder.rightLoading);
            } else {
                holder.rightLayout.setVisibility(View.VISIBLE);
                Utils.stopAnima(holder.rightLoading);
                holder.rightLoading.setVisibility(View.GONE);
                // isSpeak must be non-null; "1" marks an entry that carries pronunciation and
                // grammar evaluation, and only those show the badge and per-word phonics.
                if (items.get(position).isSpeak.equals("1")) {
                    holder.evaLayout.setVisibility(View.VISIBLE);
                    holder.answerSpeakIcon.setVisibility(View.VISIBLE);
                    highlightPhonics(holder.answerText, position, items.get(position).phonicList);
                    // grammarStatus "ok" selects the blue background, green perfect-grammar label
                    // and tick icon; any other value selects the orange flaw styling.
                    if (items.get(position).grammarStatus.equals("ok")) {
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
                    holder.scoreText.setText(items.get(position).pronunciation);
                    //预处理数据，点击时直接显示
                    requestPolish(items.get(position).grammarStatus.equals("ok") ? items.get(position).message : items.get(position).grammarRight, new PolishCallback() {
                        @Override
                        public void onPolished(List<TextPolishItem> formal, List<TextPolishItem> normal) {
                            items.get(position).formalList = formal;
                            items.get(position).normalList = normal;
                            items.get(position).polishDataLoaded = true;
                            items.get(position).polishDataSuccess = true;
                        }

                        @Override
                        public void onFailure(String msg) {
                            items.get(position).polishDataLoaded = true;
                            items.get(position).polishDataSuccess = false;
                        }
                    });


                } else {
                    holder.evaLayout.setVisibility(View.GONE);
                    holder.answerSpeakIcon.setVisibility(View.GONE);
                    // Non-spoken entries show the raw message with no word highlighting.
                    holder.answerText.setText(items.get(position).message);
                }

                holder.answerTransText.setText(items.get(position).trans);
                holder.answerSpeakIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onViewClick(v, items.get(position));
                    }
                });
                holder.answerTransIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.answerTransText.getVisibility() == View.VISIBLE) {
                            holder.answerTransText.setVisibility(View.GONE);
                        } else {
                            holder.answerTransText.setVisibility(View.VISIBLE);
                        }
                    }
                });
                //评估数据
                holder.evaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebSocketInfo info = items.get(position);
                        // Three states come from the two flags: not yet loaded gives a wait toast,
                        // loaded but failed starts a retry, and success opens the dialog with the
                        // cached normal and formal lists.
                        if (!info.polishDataLoaded) {
                            Toast.makeText(context, "数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else if (!info.polishDataSuccess) {
                            Toast.makeText(context, "数据加载失败，正在重试", Toast.LENGTH_SHORT).show();
                            // The retry resets the flags, so a second tap before it finishes gets
                            // the wait toast instead of a second retry.
                            retryPolish(position);
                        } else {
                            EvaluationDialog evaluationDialog = new EvaluationDialog(context);
                            evaluationDialog.setEvaluationInfo(items.get(position));
                            evaluationDialog.setPolishItems(info.normalList, info.formalList);
                            evaluationDialog.setLoadingState(true);
                            evaluationDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears both flags before the request so the badge reads as still loading, then polishes the
     * same text that binding chose for this grammar status.
     */
    private void retryPolish(int position) {
        WebSocketInfo webSocketInfo = items.get(position);
        webSocketInfo.polishDataLoaded = false;
        webSocketInfo.polishDataSuccess = false;
        if (webSocketInfo.grammarStatus.equals("ok")) {
            requestPolish(webSocketInfo.message, createPolishCallback(position));
        } else {
            requestPolish(webSocketInfo.grammarRight, createPolishCallback(position));
        }
    }

    /**
     * Unlike the bind-time callback, this one calls notifyItemChanged on success and on failure.
     * That rebinds the row, and rebinding a spoken entry issues another polish request through
     * onBindViewHolder.
     */
    private PolishCallback createPolishCallback(int position) {
        PolishCallback callback = new PolishCallback() {
            @Override
            public void onPolished(List<TextPolishItem> formal, List<TextPolishItem> normal) {
                items.get(position).formalList = formal;
                items.get(position).normalList = normal;
                items.get(position).polishDataLoaded = true;
                items.get(position).polishDataSuccess = true;
                notifyItemChanged(position);
            }

            @Override
            public void onFailure(String msg) {
                items.get(position).polishDataLoaded = true;
                items.get(position).polishDataSuccess = false;
                notifyItemChanged(position);
                // Only the retry path toasts on failure; the bind-time preload fails without a
                // message.
                Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        };
        return callback;
    }

    /**
     * Wraps the text under the "text" key, builds the token JSON for the "textPolish" action and
     * posts it as application/json to the configured API URL. Success passes the response's formal
     * and normal lists on, either of which may be null. onDefeat and onFailure both end in
     * callback.onFailure, and onDefeat's code is dropped. A null callback is tolerated.
     */
    private void requestPolish(String data, PolishCallback callback) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("text", data);
        String jsonValue = RequestParams.buildTokenJson("textPolish", dataMap);
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonValue);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().textPolish(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                // Assumes the response's data field holds a Data instance; any other type fails
                // with a ClassCastException inside the callback.
                Data response = (Data) result.data;
                Oo0u30078.o8u30070u3007.Oo0.Oo0.Oo0〇8(JsonUtil.toJson(response));
                List<TextPolishItem> formal = response.formal;
                if (formal == null) {
                    formal = null;
                }
                List<TextPolishItem> normal = response.normal;
                if (normal == null) {
                    normal = null;
                }
                if (callback != null) {
                    callback.onPolished(formal, normal);
                }
            }

            @Override
            public void onDefeat(String code, String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(final String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Receives one polish result: the two lists on success, or a message on any kind of failure.
     */
    interface PolishCallback{
        void onPolished(List<TextPolishItem> formal, List<TextPolishItem> normal);
        void onFailure(String msg);
    }

    /**
     * Utils.getEachAnchorWord renders the message into the view and reports the tapped word. The
     * handler first re-applies the highlighting to the same view and then opens a definition
     * dialog for that word; the int value is not used.
     */
    private void highlightAnchorWords(TextView textView, String message, int position) {
        Utils.getEachAnchorWord(textView, message, new StringIntListener() {
            @Override
            public void onStringInt(String key, int value) {
                highlightAnchorWords(textView, message, position);
                WordDefineDialog dialog = new WordDefineDialog(context);
                dialog.setWord(key);
                dialog.show();
            }
        });
    }

    /**
     * The reported int is used as an index into the entry's phonicList, read from items when the
     * tap happens, so it must stay in range of that list.
     */
    private void highlightPhonics(final TextView textView, final int position, final List<SpeakEvaInfo> phonicList) {
        Utils.getEachWord(textView, phonicList, new StringIntListener() {
            @Override
            public void onStringInt(String key, int value) {
                highlightPhonics(textView, position, phonicList);
                SpeakEvaDialog dialog = new SpeakEvaDialog(context);
                dialog.setWord(key);
                dialog.setEvaInfo(items.get(position).phonicList.get(value));
                dialog.show();
            }
        });
    }

    public void setActionListener(WebSocketListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_chat, parent, false);
        return new ChatViewHolder(view);
    }


    /**
     * Looks up every child view once per inflated row so binding does no findViewById calls.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        ShapeBlurView blurView;
        FrameLayout leftContainer;
        FrameLayout rightContainer;
        ConstraintLayout leftLayout;
        TextView issueText;
        TextView issueTransText;
        ImageView issueTransIcon;
        ImageView issueSpeakIcon;
        ImageView issueTipsIcon;
        LinearLayout rightLayout;
        TextView answerText;
        TextView answerTransText;
        ImageView answerTransIcon;
        ImageView answerSpeakIcon;
        LinearLayout evaLayout;
        TextView grammarText;
        TextView scoreText;
        ImageView statusIcon;
        LottieAnimationView leftLoading;
        LottieAnimationView rightLoading;
        TextView aiTipText;


        public ChatViewHolder(View itemView) {
            super(itemView);
            blurView = itemView.findViewById(R.id.blurview);
            leftContainer = itemView.findViewById(R.id.m_left_fl);
            rightContainer = itemView.findViewById(R.id.m_right_fl);
            leftLayout = itemView.findViewById(R.id.m_left_ll);
            issueText = itemView.findViewById(R.id.m_issue_tv);
            issueTransText = itemView.findViewById(R.id.m_issue_trans_tv);
            issueTransIcon = itemView.findViewById(R.id.m_issue_trans_iv);
            issueSpeakIcon = itemView.findViewById(R.id.m_issue_speak_iv);
            issueTipsIcon = itemView.findViewById(R.id.m_issue_tips_iv);
            rightLayout = itemView.findViewById(R.id.m_right_ll);
            answerText = itemView.findViewById(R.id.m_answer_tv);
            answerTransText = itemView.findViewById(R.id.m_answer_trans_tv);
            answerTransIcon = itemView.findViewById(R.id.m_answer_trans_iv);
            answerSpeakIcon = itemView.findViewById(R.id.m_answer_speak_iv);
            evaLayout = itemView.findViewById(R.id.m_eva_ll);
            grammarText = itemView.findViewById(R.id.m_grammar_tv);
            scoreText = itemView.findViewById(R.id.m_score_tv);
            statusIcon = itemView.findViewById(R.id.m_status_iv);
            leftLoading = itemView.findViewById(R.id.left_loading);
            rightLoading = itemView.findViewById(R.id.right_loading);
            aiTipText = itemView.findViewById(R.id.m_ai_tip_tv);
        }
    }


}
