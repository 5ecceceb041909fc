/*
 * Lets the user pick or type an English word or phrase and opens ReadActivity with it. Two
 * wrapping label lists are shown: a fixed set of preset words and a search history loaded from
 * ReadWordCache. A typed entry must be non-empty and contain no Chinese; it is then appended to
 * the history, saved back to the cache and opened. The delete icon clears both the in-memory list
 * and the cache after the user confirms. historyWords is shared by the history adapter, its click
 * handler, the search action and the clear action.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.FragmentReadBinding;
import com.dalvilia.aispoken.manager.ReadWordCache;
import com.dalvilia.aispoken.ui.activity.word.ReadActivity;
import com.dalvilia.aispoken.ui.adapter.LabelAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WordSearchFragment extends Fragment implements View.OnClickListener, MessageCallback {

    FragmentReadBinding binding;
    /**
     * The preset labels are read by index in the click handler, so the array order is the order on
     * screen.
     */
    String[] presetWords = new String[]{"Island", "Apple", "solid waste", "Love is rare", "World", "Excuse me"};
    List<String> historyWords = new ArrayList<>();
    LabelAdapter presetAdapter, historyAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentReadBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        RxBus.get().register(this);
        setupViews();
        return view;
    }

    private void setupViews() {
        Utils.setStatusBar(getActivity(), binding.rootLayout);
        // Rows wrap from the start edge, so labels of different lengths flow left to right onto
        // new lines instead of one per row.
        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getActivity());
        layoutManager1.setFlexWrap(FlexWrap.WRAP);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setAlignItems(AlignItems.STRETCH);
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        binding.labelList.setLayoutManager(layoutManager1);
        presetAdapter = new LabelAdapter(getActivity());
        presetAdapter.setArrayItems(presetWords);
        presetAdapter.setMode(1);
        presetAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                openReadPage(presetWords[position]);
            }
        });
        binding.labelList.setAdapter(presetAdapter);

        // The list returned by the cache replaces the empty one built at construction. The history
        // section stays hidden while it has no entries.
        historyWords = ReadWordCache.getInstance().getWords();
        if (historyWords.size() == 0) {
            binding.searchLayout.setVisibility(View.GONE);
            binding.searchList.setVisibility(View.GONE);
        } else {
            binding.searchLayout.setVisibility(View.VISIBLE);
            binding.searchList.setVisibility(View.VISIBLE);
        }

        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getActivity());
        layoutManager2.setFlexWrap(FlexWrap.WRAP);
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        layoutManager2.setAlignItems(AlignItems.STRETCH);
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        binding.searchList.setLayoutManager(layoutManager2);
        historyAdapter = new LabelAdapter(getActivity());
        // The search and clear actions change historyWords in place, and the click handler reads
        // from the same list, so a tapped position matches the entry shown.
        historyAdapter.setItems(historyWords);
        historyAdapter.setMode(2);
        historyAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                openReadPage(historyWords.get(position));
            }
        });
        binding.searchList.setAdapter(historyAdapter);
        binding.deleteImage.setOnClickListener(this);
        binding.searchText.setOnClickListener(this);
    }


    private void openReadPage(String word) {
        Intent wordIntent = new Intent();
        wordIntent.setClass(getActivity(), ReadActivity.class);
        wordIntent.putExtra("word", word);
        startActivity(wordIntent);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_delele_iv) {
            Utils.showTip(getActivity(), "确定要清空历史记录吗？", "取消", "确定", new OnItemClickListener() {
                @Override
                public void onItemsClick(int position) {
                    // Only position 1 clears; any other position leaves the history alone. The
                    // adapter is not notified here; the section is hidden instead.
                    if (position == 1) {
                        historyWords.clear();
                        ReadWordCache.getInstance().clearWords();
                        binding.searchLayout.setVisibility(View.GONE);
                        binding.searchList.setVisibility(View.GONE);
                    }
                }
            });
        } else if (id == R.id.m_search_tv) {
            String words = binding.inputText.getText().toString();
            if (StringUtil.isEmpty(words)) {
                showError("请输入你想说的短语或单词");
            } else {
                // Any Chinese character rejects the whole entry, so mixed input such as "Apple 苹果"
                // is refused and not saved to history.
                if (Utils.containsChinese(words)) {
                    showError("请输入你想说的英文短语或单词!");
                    return;
                }

                // Entries are appended with no duplicate check, so searching "Apple" twice stores
                // it twice. The whole list is then written back to the cache.
                historyWords.add(words);
                ReadWordCache.getInstance().saveWords(historyWords);
                binding.searchLayout.setVisibility(View.VISIBLE);
                binding.searchList.setVisibility(View.VISIBLE);
                historyAdapter.notifyDataSetChanged();
                openReadPage(words);
            }
        }
    }

}
