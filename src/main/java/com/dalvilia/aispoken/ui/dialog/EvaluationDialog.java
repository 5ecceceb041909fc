/*
 * Shows a pronunciation result: the text, its phonetic line, a list of scored rows, a percentage
 * sentence, a circular progress and optional lists of polished answers. Callers fill evaInfo and
 * word before the first show, through setEvaluationInfo or through setEvaInfo plus setWord. They
 * may also call setPolishItems. onCreate reads these fields once. setLoadingState works before or
 * after creation: it stores the flag and updates the spinner only once that view exists. When
 * polish lists were given, dismissing the dialog releases both adapters.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.network.bean.TextPolishItem;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.adapter.PhoneticAdapter;
import com.dalvilia.aispoken.ui.adapter.TextPolishAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.CircleProgress;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDialog extends Dialog implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eva);
        // Width is the screen width minus 40dp converted to pixels, which leaves a margin on the
        // sides.
        this.getWindow().setLayout(Utils.getScreenW(context) - Utils.dip2px(context,40), ViewGroup.LayoutParams.WRAP_CONTENT);

        wordText = findViewById(R.id.m_word_tv);
        phoneticText = findViewById(R.id.m_phonetic_tv);
        similarText = findViewById(R.id.m_similar_tv);
        progress = findViewById(R.id.m_progress_tv);
        closeImage = findViewById(R.id.m_close_iv);
        readList = findViewById(R.id.m_read_lv);

        readAdapter = new PhoneticAdapter(context);
        readAdapter.setType(2);
        // evaInfo must be set before show; its phoneticlist supplies the list rows.
        readAdapter.setData(evaInfo.phoneticlist);
        readList.setAdapter(readAdapter);


        wordText.setText(word);
        // Wraps the phonetic in slashes, e.g. həloʊ becomes /həloʊ/.
        phoneticText.setText("/" + evaInfo.phonetic + "/");
        similarText.setText("你的发音与母语者有 " + evaInfo.pronunciation + "% 的相似度");
        // pronunciation is a string that must parse as a whole number, e.g. "85". parseInt throws
        // on values such as "85.5" or null.
        progress.setProgress(Integer.parseInt(evaInfo.pronunciation));

        closeImage.setOnClickListener(this);

        // Polished answers come only with a chat reply; a word evaluation hides their views.
        polishLoading = findViewById(R.id.m_polish_loading);
        RecyclerView normalView = findViewById(R.id.m_normal_rv);
        RecyclerView formalView = findViewById(R.id.m_formal_rv);
        // One non-null list is enough to take the else branch, which builds both adapters; in that
        // case the other adapter receives null.
        if (normalItems == null && formalItems == null) {
            polishLoading.setVisibility(View.GONE);
            normalView.setVisibility(View.GONE);
            formalView.setVisibility(View.GONE);
        } else {
            normalAdapter = new TextPolishAdapter(context, normalItems, "normal");
            formalAdapter = new TextPolishAdapter(context, formalItems, "formal");
            normalView.setLayoutManager(new LinearLayoutManager(context));
            formalView.setLayoutManager(new LinearLayoutManager(context));
            normalView.setAdapter(normalAdapter);
            formalView.setAdapter(formalAdapter);
            // Applies a loading flag set before the views existed, since setLoadingState skips the
            // view while polishLoading is null.
            setLoadingState(loading);
            // Releasing on dismiss happens only on this branch, where the adapters were created.
            setOnDismissListener(dialog -> {
                normalAdapter.release();
                formalAdapter.release();
            });
        }
    }

    /**
     * Shows a chat reply: its text, a row per word scored (the word's phonemes and score) and the
     * overall pronunciation score.
     */
    public void setEvaluationInfo(WebSocketInfo info) {
        // Converts a chat reply into the shape the list expects, one row per scored word. E.g.
        // words with phonemes [h,ə,l,oʊ] and [w,ɜr,l,d] give rows "həloʊ" and "wɜrld", each with
        // its word score, and the phonetic line "həloʊ wɜrld".
        SpeakEvaInfo sentence = new SpeakEvaInfo();
        sentence.pronunciation = info.pronunciation;
        sentence.phoneticlist = new ArrayList<>();
        StringBuilder phonetic = new StringBuilder();
        // A null phonicList gives no rows and an empty phonetic line.
        if (info.phonicList != null) {
            for (SpeakEvaInfo detail : info.phonicList) {
                StringBuilder phonemes = new StringBuilder();
                if (detail.phonemes != null) {
                    for (SpeakEvaInfo phoneme : detail.phonemes) {
                        phonemes.append(phoneme.phoneme);
                    }
                }
                SpeakEvaInfo row = new SpeakEvaInfo();
                row.phonetic = phonemes.toString();
                row.score = detail.pronunciation;
                sentence.phoneticlist.add(row);
                // Appends a space after each word; the trim below removes the trailing one.
                phonetic.append(phonemes).append(' ');
            }
        }
        sentence.phonetic = phonetic.toString().trim();
        this.evaInfo = sentence;
        // Overwrites any value from setWord, so the chat message becomes the headline text.
        this.word = info.message;
    }

    public void setPolishItems(List<TextPolishItem> normalItems, List<TextPolishItem> formalItems) {
        this.normalItems = normalItems;
        this.formalItems = formalItems;
    }

    /**
     * The spinner shows while loading is on and no polished answer has arrived.
     */
    public void setLoadingState(boolean loading) {
        this.loading = loading;
        if (polishLoading != null) {
            // A single item in either list counts as not empty and hides the spinner even while
            // loading is true.
            boolean empty = (normalItems == null || normalItems.isEmpty()) && (formalItems == null || formalItems.isEmpty());
            polishLoading.setVisibility(loading && empty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces evaInfo as given; pair it with setWord to show a single word's evaluation.
     */
    public void setEvaInfo(SpeakEvaInfo evaProgress) {
        this.evaInfo = evaProgress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_close_iv:
                this.dismiss();
                break;
        }
    }

    public EvaluationDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    Context context;
    TextView wordText;
    TextView phoneticText;
    TextView similarText;
    CircleProgress progress;
    ImageView closeImage;
    SpeakEvaInfo evaInfo;
    String word;
    ListView readList;
    PhoneticAdapter readAdapter;
    List<TextPolishItem> normalItems;
    List<TextPolishItem> formalItems;
    TextPolishAdapter normalAdapter;
    TextPolishAdapter formalAdapter;
    View polishLoading;
    boolean loading;

    public void setWord(String word) {
        this.word = word;
    }
}
