/*
 * Bottom sheet that shows one word's pronunciation result: the word, its phonemes joined into a
 * /.../ transcription, a per-phoneme list and a similarity percentage shown both as text and on a
 * circular progress. setEvaInfo and setWord must be called before the dialog is shown, because
 * onCreate reads both.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.ui.adapter.PhoneticAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.CircleProgress;

public class SpeakEvaDialog extends Dialog implements View.OnClickListener {
    Context context;
    RelativeLayout root;
    LinearLayout layout;
    TextView wordView;
    TextView similarView;
    TextView phoneticView;
    CircleProgress progress;
    ListView readList;

    SpeakEvaInfo evaInfo;

    String word;
    PhoneticAdapter phonemeAdapter;

    @Override
    public void onClick(View v) {
        // Only the root dismisses. The inner layout also has this listener, so taps on the card
        // are consumed without closing the dialog.
        if (v.getId() == R.id.root) {
            dismiss();
        }
    }

    public SpeakEvaDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_eva);
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setGravity(Gravity.BOTTOM);
        root = findViewById(R.id.root);
        layout = findViewById(R.id.m_layout_ll);
        wordView = findViewById(R.id.m_word_tv);
        phoneticView = findViewById(R.id.m_phonetic_tv);
        similarView = findViewById(R.id.m_similar_tv);
        progress = findViewById(R.id.m_progress_tv);
        readList = findViewById(R.id.m_read_lv);

        root.setOnClickListener(this);
        layout.setOnClickListener(this);
        // Fills each phoneme's description from Utils before the adapter gets the list. This
        // changes the SpeakEvaInfo object the caller passed in.
        for (int i = 0; i < evaInfo.phonemes.size(); i++) {
            evaInfo.phonemes.get(i).description = Utils.getDescByPhonic(context, evaInfo.phonemes.get(i).phoneme);
        }
        phonemeAdapter = new PhoneticAdapter(context);
        //音标适配器
        phonemeAdapter.setType(1);
        phonemeAdapter.setPhonemes(evaInfo.phonemes);
        readList.setAdapter(phonemeAdapter);
        wordView.setText(word);
        StringBuilder builder = new StringBuilder();
        for (SpeakEvaInfo speakEvaInfo : evaInfo.phonemes) {
            builder.append(speakEvaInfo.phoneme);
        }
        // The phonemes are joined without separators: h, ə, l, oʊ give /həloʊ/.
        phoneticView.setText("/" + builder + "/");
        similarView.setText("你的发音与母语者有 " + evaInfo.pronunciation + "% 的相似度");
        // pronunciation must be a whole-number string; a value such as 85.5 makes parseInt throw
        // NumberFormatException.
        progress.setProgress(Integer.parseInt(evaInfo.pronunciation));

    }

    /**
     * Stored for onCreate to read. Calls made after the dialog has been created do not refresh the
     * views.
     */
    public void setEvaInfo(SpeakEvaInfo evaInfo) {
        this.evaInfo = evaInfo;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
