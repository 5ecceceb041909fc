/*
 * Shows three WordBookFragment pages in a ViewPager, each created with a different argument, and
 * binds a tab strip to the same pager. A header button toggles editMode, updates its own label and
 * broadcasts the new state on the RxBus "refresh" tag as a CouponItem coded "edit_wordbook". The
 * activity also subscribes to that tag and leaves edit mode when an item coded "delete_wordbook"
 * arrives. It registers with RxBus in initView and unregisters in onDestroy, so onRefresh is only
 * called between those two points.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.WordNoteBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.ui.fragment.WordBookFragment;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 单词本
 */
public class WordNoteActivity extends BaseActivity<WordNoteBinding> implements View.OnClickListener {


    /**
     * True while the pages are in edit mode. It is kept in step with the header label and sent out
     * on every toggle.
     */
    boolean editMode;
    int currentPage = 0;

    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Tab labels, in the same order as the three fragments added in initView (positions 0 to 2).
     */
    String[] titles = {"全部", "单词", "句子",};

    /**
     * Moves the pager to the given index. From onPageSelected the pager is already on that page,
     * so the call changes nothing there.
     */
    private void selectPage(int page) {
        binding.viewPager.setCurrentItem(page);

    }

    @Override
    protected void initView() {
        RxBus.get().register(this);

        binding.contentBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.contentBinding.statusBar);

        binding.contentBinding.titleTv.setText("单词本");
        binding.contentBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        binding.contentBinding.backIv.setOnClickListener(this);
        binding.editText.setOnClickListener(this);

        binding.editText.setOnClickListener(this);


        selectPage(currentPage);

        // The page arguments are "" for the first tab, then "1" and "2", matching the order of
        // titles.
        fragments.add(WordBookFragment.newInstance(""));
        fragments.add(WordBookFragment.newInstance("1"));
        fragments.add(WordBookFragment.newInstance("2"));


        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);

        // With an offscreen limit equal to the page count (3), no page is torn down when the user
        // swipes between tabs.
        binding.viewPager.setOffscreenPageLimit(fragments.size());

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        MyCommonNavigator mCommonNavigator = new MyCommonNavigator(this);
        mCommonNavigator.setSkimOver(true);
        TabPagerAdapter mAdapter = new IndicatorTitleAdapter();
        mAdapter.setViewPager(binding.viewPager);
        mAdapter.addTitles(titles);
        mCommonNavigator.setAdapter(mAdapter);
        binding.magicIndicator.setNavigator(mCommonNavigator);
        // Forwards the pager's scroll and selection changes to the indicator, so the tab strip
        // follows swipes as well as tab taps.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);

    }


    @Override
    protected View getLayoutView() {
        binding = WordNoteBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_edit_tv) {
            // A user who is not logged in is sent to login. editMode and the label stay unchanged
            // and no event is posted.
            if (!UserInfoStore.getInstance().isLoggedIn()) {

                Utils.goLogin(this);
                return;
            }
            if (editMode) {
                editMode = false;
                binding.editText.setText("编辑");
            } else {
                editMode = true;
                binding.editText.setText("取消");

            }

            // The code names the event and selected carries the new edit state. Posting on
            // "refresh" reaches every subscriber of that tag, including this activity's own
            // onRefresh, which ignores this code.
            CouponItem couponItem = new CouponItem("edit_wordbook");
            couponItem.selected = editMode;
            RxBus.get().post("refresh", couponItem);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Runs on the main thread because it changes the header label. Only a "delete_wordbook" item
     * resets edit mode. Other codes on the same tag, including this activity's own "edit_wordbook"
     * posts, leave the state as it is.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("refresh")
            }
    )
    public void onRefresh(CouponItem couponItem) {

        if (couponItem.code.equals("delete_wordbook")) {
            editMode = false;
            binding.editText.setText("编辑");
        }
    }
}
