/*
 * Backs a ListView of saved notes, each row showing a word, its translation, a speak icon, a
 * translate icon, a choice icon and a delete action inside a swipe menu. getView inflates a row or
 * reuses one, and bindItem fills it. bindItem also wires taps either to toggle a per-position
 * checked flag, to send the item's speak URL, or to delete. Checked flags live in a map keyed by
 * list position, which callers read through getCheckedStates. Each action is forwarded to the
 * optional WebSocketListener callback, and a null callback just skips that step.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.widget.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;

public class NoteAdapter extends BaseAdapter {

    private boolean choiceMode;
    private Context context;
    private List<SceneInfo> scenes;
    /**
     * Maps a list position to its checked flag; a position with no entry reads as false. The icon
     * reflecting it is only visible while choiceMode is on.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private WebSocketListener callback;

    public NoteAdapter(Context context) {
        this.context = context;
    }

    private void bindSpeakVisibility(NoteViewHolder holder, SceneInfo item) {
        // Rows without a speak URL hide only the speak icon; the translate icon stays as laid out.
        if (StringUtil.isEmpty(item.speakUrl)) {
            holder.speakIcon.setVisibility(View.GONE);
        } else {
            holder.speakIcon.setVisibility(View.VISIBLE);
        }
    }

    private void onDeleteClick(int position, NoteViewHolder holder, View v) {
        deleteItem(position, holder.rootView);
    }

    private void bindClickListeners(NoteViewHolder holder, int position, SceneInfo item) {
        holder.choiceIcon.setOnClickListener(view -> onChoiceClick(position, view));
        // The speak and translate icons share one listener, so both send the same speak URL.
        View.OnClickListener l = v -> speak(item, v);
        holder.speakIcon.setOnClickListener(l);
        holder.transIcon.setOnClickListener(l);
        holder.deleteLayout.setOnClickListener(v -> {
            onDeleteClick(position, holder, v);
        });
    }

    private void bindItem(NoteViewHolder holder, int position) {
        SceneInfo item = getItem(position);
        // getItem returns null for an out-of-range position, and returning here leaves a reused
        // row with whatever it showed before.
        if (item == null) {
            return;
        }
        bindChoice(holder, position);
        holder.wordText.setText(item.word);
        holder.translationText.setText(item.translation);
        bindSpeakVisibility(holder, item);
        bindClickListeners(holder, position, item);
    }

    private void deleteItem(int position, View rootView2) {
        // The deleted position is marked true in checkedStates before the menu closes and the
        // callback gets the position.
        checkedStates.put(position, true);
        closeSwipeMenu(rootView2);
        if (callback != null) {
            callback.onRetry(position);
        }
    }

    private View createEmptyView() {
        return new View(context);
    }

    private void toggleChecked(int position) {
        // Example: a position with no entry reads false, is stored as true, and the whole list
        // redraws so that row's choice icon switches to the blue image.
        boolean checked = checkedStates.getOrDefault(position, false);
        checkedStates.put(position, !checked);
        notifyDataSetChanged();

        if (callback != null) {
            callback.onRecordStart();
        }
    }

    private void speak(SceneInfo item, View v) {
        if (callback != null) {
            // The speak URL goes in the third argument, with 0 and an empty string in the other
            // two.
            callback.onFrame(0, "", item.speakUrl);
        }
    }

    private void onChoiceClick(int position, View v) {
        this.toggleChecked(position);
    }

    // Walks up the view tree and closes the enclosing swipe menu, if any.
    private void closeSwipeMenu(View view) {
        View parent = view;
        // The search starts with the given view itself and stops at the first SwipeMenuLayout, at
        // a view with no parent, or at a parent that is not a View. A row outside any swipe menu
        // is therefore left untouched.
        while (parent != null && parent.getParent() != null) {
            if (parent instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) parent).closeMenu();
                break;
            }
            if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
    }

    private void bindChoice(NoteViewHolder holder, int position) {
        if (choiceMode) {
            holder.choiceIcon.setVisibility(View.VISIBLE);
            boolean checked = checkedStates.getOrDefault(position, false);
            holder.choiceIcon.setImageResource(checked ? R.mipmap.icon_choice_blue : R.mipmap.icon_unchoose);
        } else {
            holder.choiceIcon.setVisibility(View.GONE);
        }
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }


    @Override
    public int getCount() {
        return scenes == null ? 0 : scenes.size();
    }

    @Override
    public SceneInfo getItem(int position) {
        if (scenes == null || position >= scenes.size() || position < 0) {
            return null;
        }
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Null, empty or out-of-range data yields a bare placeholder View instead of an exception.
        if (scenes == null || scenes.isEmpty() || position >= scenes.size() || position < 0) {
            return createEmptyView();
        }
        NoteViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_note, parent, false);
            holder = new NoteViewHolder(convertView);
            // Storing the holder as the tag lets reused rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    public void setCallback(WebSocketListener callback) {
        this.callback = callback;
    }

    public boolean isChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(boolean choiceMode) {
        // Only the flag is stored; notifyDataSetChanged must follow for rows to show or hide the
        // choice icon.
        this.choiceMode = choiceMode;
    }

    public void setScenes(List<SceneInfo> scenes) {
        // Only the reference is replaced and no notify call is made; checkedStates keeps its
        // existing position keys.
        this.scenes = scenes;
    }

    private static class NoteViewHolder {
        View rootView;
        TextView wordText;
        ImageView speakIcon;
        TextView translationText;
        ImageView transIcon;
        ImageView choiceIcon;
        LinearLayout deleteLayout;

        NoteViewHolder(View view) {
            rootView = view;
            wordText = view.findViewById(R.id.m_word_tv);
            speakIcon = view.findViewById(R.id.m_speak_iv);
            translationText = view.findViewById(R.id.m_translate_tv);
            transIcon = view.findViewById(R.id.m_trans_iv);
            choiceIcon = view.findViewById(R.id.m_choice_iv);
            deleteLayout = view.findViewById(R.id.m_delele_ll);
        }
    }
}
