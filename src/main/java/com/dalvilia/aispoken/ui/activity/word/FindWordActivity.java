/*
 * Shows a word lookup screen with two wrapping label lists: a fixed set of hot words and the
 * user's saved search history. Typed input is validated, added to the history kept by
 * ReadWordCache, and passed to ReadActivity under the "word" extra, as is any tapped label. The
 * historyWords field is shared by initView, the click handlers and onRefresh, which reloads it
 * from the cache when a "refresh_word_record" event arrives on the RxBus "refresh" tag. The RxBus
 * registration made in initView is undone in onDestroy.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.content.Intent;
import android.view.View;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivityFindWordBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ReadWordCache;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.LabelAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindWordActivity extends BaseActivity<ActivityFindWordBinding> implements View.OnClickListener {
    /**
     * Fixed English suggestions; their click handler indexes this array directly and skips the
     * Chinese check that history items get.
     */
    String[] hotWords={"Island","Apple","solid waste","Love is rare","World","Excuse me"};
    /**
     * Replaced wholesale in initView and onRefresh; the history click listener reads this field at
     * click time, so after a refresh positions index into the reloaded list.
     */
    List<String> historyWords = new ArrayList<>();
    LabelAdapter historyAdapter;
    LabelAdapter hotAdapter;
    @Override
    protected View getLayoutView() {
        binding = ActivityFindWordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootLl);
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering onRefresh
        // to a destroyed screen.
        RxBus.get().register(this);
        binding.rootBinding.statusBar.setBackgroundResource(R.color.transparent);
        binding.rootBinding.titleTv.setText("查单词");

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);//换行
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        binding.labelRv.setLayoutManager(layoutManager);
        hotAdapter = new LabelAdapter(this);
        hotAdapter.setArrayItems(hotWords);
        hotAdapter.setMode(1);
        hotAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {

                openReadActivity(hotWords[position]);

            }
        });
        binding.labelRv.setAdapter(hotAdapter);
        // The whole history block is hidden when the cache returns no words, and shown otherwise.
        historyWords = ReadWordCache.getInstance().getWords();
        if (historyWords.size() == 0) {
            binding.searchLl.setVisibility(View.GONE);
            binding.searchRv.setVisibility(View.GONE);
        } else {
            binding.searchLl.setVisibility(View.VISIBLE);
            binding.searchRv.setVisibility(View.VISIBLE);
        }
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexWrap(FlexWrap.WRAP);//换行
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        layoutManager2.setAlignItems(AlignItems.STRETCH);
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        binding.searchRv.setLayoutManager(layoutManager2);
        historyAdapter = new LabelAdapter(this);
        historyAdapter.setItems(historyWords);
        historyAdapter.setMode(2);
        historyAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                // History can hold Chinese text, for example entries written elsewhere and picked
                // up by onRefresh, so it is rejected here before opening the reader.
                if (Utils.containsChinese(historyWords.get(position))) {
                    showError("请输入你想说的英文短语或单词!");
                    return;
                }
                openReadActivity(historyWords.get(position));
            }
        });
        binding.searchRv.setAdapter(historyAdapter);

        binding.rootBinding.backIv.setOnClickListener(this);
        binding.deleteIv.setOnClickListener(this);
        binding.searchIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_delele_iv:
                Utils.showTip(this, "确定要清空历史记录吗？", "取消", "确定", new OnItemClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        // Only position 1 clears; any other button position leaves the history
                        // unchanged. Both the in-memory list and the cache are cleared so they
                        // stay consistent.
                        if (position == 1) {
                            historyWords.clear();
                            ReadWordCache.getInstance().clearWords();
                            binding.searchLl.setVisibility(View.GONE);
                            binding.searchRv.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.m_search_iv://查询
                String content = binding.inputEt.getText().toString();
                // Checks run in order: empty or invalid input first, then Chinese text, so Chinese
                // input that also fails validation gets the generic message.
                if (StringUtil.isEmpty(content) || !ValidationUtil.isValidInput(content)) {
                    showError("请输入你想说的短语或单词");
                    return;
                }
                if (Utils.containsChinese(content)) {
                    showError("请输入你想说的英文短语或单词!");
                    return;
                }
                // Duplicates are matched by exact string equality, so "Apple" and "apple" are
                // stored as two entries. The cache is written only when a new word is actually
                // added.
                if (!historyWords.contains(content)) {

                    historyWords.add(content);
                    ReadWordCache.getInstance().saveWords(historyWords);
                }
                // Shown unconditionally because after a successful search the history has at least
                // one word.
                binding.searchLl.setVisibility(View.VISIBLE);
                binding.searchRv.setVisibility(View.VISIBLE);
                binding.inputEt.setText("");
                historyAdapter.notifyDataSetChanged();
                openReadActivity(content);
                break;
            default:
                break;
        }
    }

    /**
     * Both the hot and history lists and the search button reach the reader through this, with the
     * word under the "word" extra.
     */
    private void openReadActivity(String val) {
        Intent intent = new Intent();
        intent.setClass(this, ReadActivity.class);
        intent.putExtra("word", val);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem item) {
        // Other codes posted on the same "refresh" tag are ignored. The adapter gets the reloaded
        // list before notifying, and visibility is recomputed from its size.
        if (item.code.equals("refresh_word_record")) {
            historyWords = ReadWordCache.getInstance().getWords();
            historyAdapter.setItems(historyWords);
            historyAdapter.notifyDataSetChanged();
            int visibility = historyWords.size() == 0 ? View.GONE : View.VISIBLE;
            binding.searchLl.setVisibility(visibility);
            binding.searchRv.setVisibility(visibility);

        }

    }
}
