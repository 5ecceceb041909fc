/*
 * Shows the user's word book as two pages, words and sentences, in a ViewPager switched by two tab
 * labels. Clicking a tab updates both labels' styling and the page together through selectTab. The
 * right title button toggles edit mode and broadcasts the new state to the pages over RxBus on the
 * "refresh" tag; the same tag is also received here so a "delete_wordbook" event can leave edit
 * mode. The bus registration made in initView is undone in onDestroy.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.dalvilia.aispoken.event.RefreshEvent;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.WordBookBinding;
import com.dalvilia.aispoken.ui.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.FragmentPageAdapter;
import com.dalvilia.aispoken.ui.adapter.WordBookTabHelper;
import com.dalvilia.aispoken.ui.fragment.FragmentFactory;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;

public class WordBookActivity extends BaseActivity<WordBookBinding> implements View.OnClickListener {

    WordBookTabHelper tabHelper;
    /**
     * 0 is the word tab and 1 the sentence tab; the value is also used directly as the ViewPager
     * page index.
     */
    int currentTab = 0;
    /**
     * Kept in step with the right title text: true shows the finish label, false the edit label.
     */
    boolean editMode;
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected View createContentView() {
        binding = WordBookBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Needed for onRefresh to receive events; paired with the unregister in onDestroy.
        RxBus.get().register(this);

        binding.titleBar.mTitleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.mTitleLayout);
        binding.titleBar.mTitleTv.setText("单词本");
        binding.titleBar.mTitleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        binding.titleBar.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.titleBar.mRightTv.setText("编辑");
        binding.titleBar.mRightTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        binding.titleBar.mBackIv.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.titleBar.mBackIv.setOnClickListener(this);
        binding.titleBar.mRightTv.setOnClickListener(this);
        binding.mWordTv.setOnClickListener(this);
        binding.mSentenceTv.setOnClickListener(this);

        selectTab(currentTab);
        // Fragment order must match the tab indices: "1" becomes page 0 for words, "2" page 1 for
        // sentences.
        fragments.add(FragmentFactory.newInstance("1"));
        fragments.add(FragmentFactory.newInstance("2"));
        FragmentPageAdapter fragmentAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(fragmentAdapter);
    }

    private void selectTab(int index) {
        // The selected tab gets the rounded background and theme-colored text; passing 0 removes
        // the other tab's background.
        binding.mWordTv.setBackgroundResource(index == 0 ? R.drawable.rect_theme_white_20 : 0);
        binding.mWordTv.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.theme_color : R.color.white));
        binding.mSentenceTv.setBackgroundResource(index == 0 ? 0 : R.drawable.rect_theme_white_20);
        binding.mSentenceTv.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.white : R.color.theme_color));
        // Keeps the visible page in step with the highlighted tab.
        binding.viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_right_tv:
                // Flips editMode and the button label together so the label always names the next
                // action.
                if (editMode) {
                    editMode = false;
                    binding.titleBar.mRightTv.setText("编辑");
                } else {
                    editMode = true;
                    binding.titleBar.mRightTv.setText("完成");
                }
                // Tell the word book pages to switch edit mode
                RefreshEvent refreshEvent = new RefreshEvent("refresh_wordbook");
                // The pages receive the new mode in enabled rather than toggling on their own, so
                // they end in the same state as the title button.
                refreshEvent.enabled = editMode;
                RxBus.get().post("refresh", refreshEvent);
                break;
            case R.id.m_word_tv:
                currentTab = 0;
                selectTab(currentTab);
                break;
            case R.id.m_sentence_tv:
                currentTab = 1;
                selectTab(currentTab);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Subscribes to the same "refresh" tag that onClick posts on, so this also receives its own
     * "refresh_wordbook" events; only "delete_wordbook" is acted on, resetting edit mode and the
     * label without posting anything.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh")})
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent.type.equals("delete_wordbook")) {
            editMode = false;
            binding.titleBar.mRightTv.setText("编辑");
        }
    }
}
