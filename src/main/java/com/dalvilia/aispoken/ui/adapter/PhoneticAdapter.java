package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;

import java.util.List;

/**
 * ListView adapter for pronunciation scores. Type 1 rows show a phoneme with its description,
 * type 2 rows a phonetic; both show the score, red below 85 like the phonetic line of ReadActivity.
 */
public class PhoneticAdapter extends BaseAdapter {
    private Context context;
    private List<SpeakEvaInfo> items;
    private int type;

    public PhoneticAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<SpeakEvaInfo> items) {
        this.items = items;
    }

    public void setPhonemes(List<SpeakEvaInfo> phonemes) {
        this.items = phonemes;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhoneticViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_phonetic, viewGroup, false);
            holder = new PhoneticViewHolder();
            holder.phoneticText = view.findViewById(R.id.m_phonetic_tv);
            holder.descText = view.findViewById(R.id.m_desc_tv);
            holder.scoreText = view.findViewById(R.id.m_score_tv);
            view.setTag(holder);
        } else {
            holder = (PhoneticViewHolder) view.getTag();
        }
        SpeakEvaInfo item = items.get(i);
        if (type == 1) {
            holder.phoneticText.setText("/" + item.phoneme + "/");
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.description);
        } else {
            holder.phoneticText.setText(item.phonetic);
            holder.descText.setVisibility(View.GONE);
        }
        holder.scoreText.setText(item.score);
        boolean low = item.score != null && item.score.matches("\\d+") && Integer.parseInt(item.score) < 85;
        holder.scoreText.setTextColor(Color.parseColor(low ? "#FF6464" : "#1A9F04"));
        return view;
    }

    static class PhoneticViewHolder {
        TextView phoneticText;
        TextView descText;
        TextView scoreText;
    }
}
