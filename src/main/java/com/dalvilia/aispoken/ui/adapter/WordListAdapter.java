/*
 * Shows a word list in a ListView, each row with the word, its UK pronunciation and its
 * explanation, plus a speaker icon and a delete icon. Taps on both icons go to an
 * ItemClickListener by position. The caller marks the row being played through setPlayingPosition,
 * which getView renders as an animated speaker icon.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.ItemClickListener;
import com.dalvilia.aispoken.network.bean.Datas;

import java.util.List;

public class WordListAdapter extends BaseAdapter {

    Context context;
    List<Datas>words;
    /**
     * Index of the row showing the playing animation, or -1 for none.
     */
    private int playingPosition = -1;
    ItemClickListener listener;

    public WordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference without notifying the list; a null list shows zero rows.
     */
    public void setWords(List<Datas> words) {
        this.words = words;
    }

    /**
     * Passing -1 clears the highlight. Both old and new rows are refreshed: moving from 2 to 5
     * redraws row 2 with the still icon and row 5 with the animation.
     */
    public void setPlayingPosition(int newPosition) {
        int oldPosition = playingPosition;
        playingPosition = newPosition;
        if (oldPosition >= 0) refreshItem(oldPosition);
        if (newPosition >= 0) refreshItem(newPosition);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WordViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_word,null);
            holder = new WordViewHolder();
            holder.wordText = convertView.findViewById(R.id.m_word_tv);
            holder.speakIcon = convertView.findViewById(R.id.m_speak_iv);
            holder.delIcon = convertView.findViewById(R.id.m_del_iv);
            holder.translateText = convertView.findViewById(R.id.m_translate_tv);
            holder.pronounceText = convertView.findViewById(R.id.m_pronounce_tv);
            convertView.setTag(holder);
        }else{
            holder  = (WordViewHolder) convertView.getTag();
        }

        // 获取当前项的数据
        Datas currentItem = words.get(position);

        // 更新UI显示
        holder.wordText.setText(currentItem.word);
        holder.pronounceText.setText(currentItem.ukPronunciation);
        holder.translateText.setText(currentItem.explanation);
        // 更新喇叭图标状态
        updatePlayIcon(holder, position);

        // Speaker taps go to onItemClick and delete taps to onItemSelected, each with the position
        // of this bind; with no listener set, taps do nothing.
        holder.speakIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });

        holder.delIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemSelected(position);
                }
            }
        });
        return convertView;
    }

    private void updatePlayIcon(WordViewHolder holder, int position) {
        // R.drawable.record_anim_black must be an animation-list for the cast to AnimationDrawable
        // to work. Starting the animation only when it is not running keeps each rebind from
        // restarting it.
        if (position == playingPosition) {
            // 设置播放动画图标
            holder.speakIcon.setImageResource(R.drawable.record_anim_black);
            AnimationDrawable animation = (AnimationDrawable) holder.speakIcon.getDrawable();
            if (animation != null && !animation.isRunning()) {
                animation.start();
            }
        } else {
            // 设置非播放状态图标
            holder.speakIcon.setImageResource(R.mipmap.record_black_4);
        }
    }

    /**
     * BaseAdapter has no per-item notify, so any valid position redraws the whole list and
     * out-of-range positions are skipped. A single setPlayingPosition call can therefore cause two
     * full redraws.
     */
    private void refreshItem(int position) {
        if (position >= 0 && position < getCount()) {
            notifyDataSetChanged();
        }
    }

    private static class WordViewHolder {
        TextView wordText;
        ImageView speakIcon;
        ImageView delIcon;
        TextView translateText;
        TextView pronounceText;
    }


}
