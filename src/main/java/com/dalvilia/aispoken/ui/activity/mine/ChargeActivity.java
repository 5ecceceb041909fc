/*
 * Runs the purchase screen: a pager with a membership page and, for VIP users only, a points
 * top-up page, plus an agreement checkbox, agreement links and a pay button. Each page's fragment
 * reports its selected price and button tip through the callbacks, and the activity keeps them per
 * page. The pager listener swaps the pay text and agreement text when the page changes. Pressing
 * pay requires login and agreement first; then the visible fragment opens its own pay dialog.
 * setupTabs must run before setupPager, because the pager posts the initial tab selection after
 * its adapter is set.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.binding.ChargeBinding;
import com.dalvilia.aispoken.ui.fragment.RechargeFragment;
import com.dalvilia.aispoken.ui.fragment.VipCenterFragment;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.ChargeTabAdapter;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.ui.dialog.VipAgreementDialog;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;

/**
 * Implements both fragment callback interfaces, so the member page and the top-up page can push
 * prices and tips here without knowing about each other.
 */
public class ChargeActivity extends BaseActivity<ChargeBinding> implements View.OnClickListener, VipCenterFragment.PayCallback, RechargeFragment.PayButtonCallback {
    /**
     * 初始选中的页面，取自 intent 的 "key"
     */
    private int tabIndex = 0;
    /**
     * 记录当前的页面位置
     */
    private int currentPage = 0;

    /**
     * Starts false on every launch. It is set by tapping the checkbox image or by accepting the
     * agreement dialog, and the pay button checks it.
     */
    private boolean agreed;
    /**
     * Prices and tips are kept per page so that switching pages can restore them. The "0" and ""
     * defaults mean only the member agreement link is shown, and the pay text stays untouched
     * until a fragment reports.
     */
    private String autoCostPrice = "0";
    private String autoCostTitle = "";
    private String memberPrice = "0";
    private String memberTitle = "";
    /**
     * 会员协议 点击事件
     */
    private final ClickableSpan memberAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            HelpActivity.startWithTitle(ChargeActivity.this, "会员协议", Utils.getAgreementUrl());
        }
    };
    /**
     * 续费协议 点击事件
     */
    private final ClickableSpan autoCostAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            HelpActivity.startWithTitle(ChargeActivity.this, "续费协议", Utils.getAutoCostUrl());
        }
    };
    private PagerAdapter pagerAdapter;

    /**
     * 所有页面
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    public void onClick(View view) {
        // Back, checkbox and pay taps all arrive here and are told apart by view id.
        int id = view.getId();
        if (id == R.id.m_back_iv) handleBack();
        else if (id == R.id.m_agree_iv) {
            if (agreed) {
                agreed = false;
                binding.agreeImage.setImageResource(R.mipmap.icon_unchoose);

            } else {
                binding.agreeImage.setImageResource(R.mipmap.icon_choice_blue);
                agreed = true;
            }
        } else if (id == R.id.m_pay_tv) {
            //登录后 才能点击
            if (UserInfoStore.getInstance().isLoggedIn()) {
                //获取选中的价格
                String price = currentPage == 0 ? memberPrice : autoCostPrice;

                //去支付判断是否同意
                //同意 直接拉起支付
                //不同意 弹出弹窗 同意后 再去调取支付
                if (!agreed) {
                    // When not yet agreed, the dialog gets the current page's price, and payment
                    // starts only from its callback. Dismissing it without agreeing leaves agreed
                    // false and does nothing.
                    VipAgreementDialog dialog = new VipAgreementDialog(this);
                    dialog.setType(price);
                    dialog.setCallback(new SimpleCallback() {
                        @Override
                        public void callBack() {
                            // Accepting in the dialog ticks the on-screen checkbox too, so the
                            // next pay tap skips the dialog.
                            binding.agreeImage.setImageResource(R.mipmap.icon_choice_blue);
                            agreed = true;

                            notifyCurrentFragment();
                        }
                    });
                    dialog.show();
                } else {
                    // Already agreed, so the visible page's fragment opens its pay dialog at once.
                    notifyCurrentFragment();
                }
            } else {
                //还未登录
                Utils.showTip(this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new OnItemClickListener() {
                    @Override
                    public void onItemsClick(int item) {
                        // Only item 1 leads to the login screen; any other item just closes the
                        // tip.
                        if (item == 1) {
                            Utils.goLogin(ChargeActivity.this);
                        }
                    }
                });
            }

        }
    }
    /**
     * Uses currentPage as an index into fragments, so it relies on the listener keeping the two in
     * step. A fragment of the wrong type for its page is silently skipped.
     */
    private void notifyCurrentFragment() {
        Fragment fragment = fragments.get(currentPage);
        if (currentPage == 0) {
            //会员
            if (fragment instanceof VipCenterFragment fragment1) fragment1.showPayDialog();
        } else {
            if (fragment instanceof RechargeFragment fragment1) {
                fragment1.showPayDialog();
            }
        }
    }

    /**
     * 回调
     *
     * @param price      为 "1" 时同时显示续费协议
     * @param isContinue 是否为 加油包 续费协议
     */
    @Override
    public void onPayStateChange(String price, boolean isContinue) {
        // Only the price for the reporting page is replaced, so the other page's last value
        // survives a page switch.
        if (isContinue) autoCostPrice = price;
        else memberPrice = price;
        SpannableStringBuilder spannableStringBuilder;
        if ("1".equals(price)) {

            // The numbers are character offsets into this string: 《会员协议》 spans 6 to 11 and 《续费协议》
            // spans 13 to 18, with ends exclusive, hence 6–12 and 13–19. Both colour spans use the
            // same blue.
            spannableStringBuilder = new SpannableStringBuilder("开通前请阅读《会员协议》和《续费协议》");
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#2870FF"));
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#2870FF"));
            //设置点击事件

            spannableStringBuilder.setSpan(memberAgreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(autoCostAgreementSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(blackSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(blueSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder = new SpannableStringBuilder("开通前请阅读《会员协议》");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#2870FF"));
            // Same 6–12 offsets as above, since the text up to 《会员协议》 is unchanged.
            spannableStringBuilder.setSpan(memberAgreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(blueSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // neither agreement page would open.
        binding.xieYiTv.setMovementMethod(LinkMovementMethod.getInstance());

        binding.xieYiTv.setText(spannableStringBuilder);
    }

    /**
     * 显示tip
     */
    @Override
    public void showPayTip(String tip, boolean isContinue) {
        // The tip is always stored, but it is written to the pay button only when its page is the
        // one showing. Otherwise updatePriceText applies it later, on a page switch.
        if (isContinue) {
            autoCostTitle = tip;
            if (currentPage == 1) binding.payView.setText(tip);
        } else {
            memberTitle = tip;
            if (currentPage == 0) binding.payView.setText(tip);

        }
    }

    //初始化选择
    private void selectTab() {
        //切换tab方法
        binding.viewPager.setCurrentItem(tabIndex, false);
        // Also tells the custom pager its position and relayouts it, in step with the
        // setCurrentItem call above.
        scrollToPage(tabIndex);
    }

    /**
     * 支付提示信息初始化
     */
    private void updatePriceText(int position) {
        // Restores the stored tip and rebuilds the agreement text for the page. An empty tip
        // leaves whatever the button already shows.
        if (position == 0) {
            //第一页
            if (!memberTitle.isEmpty()) binding.payView.setText(memberTitle);
            // Calling the callback again with the stored price rewrites the same value and
            // regenerates the agreement links for this page.
            onPayStateChange(memberPrice, false);
        } else {
            if (!autoCostTitle.isEmpty()) binding.payView.setText(autoCostTitle);
            onPayStateChange(autoCostPrice, true);
        }

    }
    //初始化viewPager

    private void setupPager() {
        // Both fragments are created and wired up, but the top-up fragment is only added for VIP
        // users. For everyone else the pager has a single page, and the tab strip is replaced by a
        // static image.
        VipCenterFragment memberFragment = new VipCenterFragment();
        RechargeFragment rechargeFragment = new RechargeFragment();
        //设置回调
        memberFragment.setPayCallback(this);
        rechargeFragment.setCallback(this);
        // Clearing first means a repeated call does not stack duplicate pages, which would break
        // the index mapping in notifyCurrentFragment.
        fragments.clear();
        fragments.add(memberFragment);
        if (ChargeManager.getInstance().isVip()) {
            fragments.add(rechargeFragment);
            binding.magicIndicator.setVisibility(View.VISIBLE);
            binding.vipChoiceImage.setVisibility(View.GONE);
        } else {
            binding.vipChoiceImage.setVisibility(View.VISIBLE);
            binding.magicIndicator.setVisibility(View.GONE);

        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);

        binding.viewPager.setAdapter(pagerAdapter);

        // With two pages this is 1, so both fragments stay alive and keep reporting prices while
        // off screen.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPage is updated only here. The pay button, tips and the back handling all
                // read it.
                currentPage = position;
                scrollToPage(position);
                updatePriceText(position);
            }
        });
        //将选择tab的操作移动到渲染页面列表之后
        binding.viewPager.post(() -> selectTab());


    }

    /**
     * 重新布局 viewPager
     */
    private void requestPagerLayout() {
        binding.viewPager.requestLayout();
    }

    /**
     * 页面滚动到指定位置的方法
     *
     * @param index 页面位置
     */
    private void scrollToPage(int index) {
        // setCurrentPosition belongs to the custom pager view. The relayout is posted so it runs
        // after the page change has been applied.
        binding.viewPager.setCurrentPosition(index);
        binding.viewPager.post(this::requestPagerLayout);
    }
    /**
     * 绑定点击事件 统一处理
     */
    private void bindClicks() {
        binding.includeBinding.backIv.setOnClickListener(this);
        binding.agreeImage.setOnClickListener(this);
        binding.payView.setOnClickListener(this);
    }

    /**
     * 设置顶部条
     */
    private void setupTabs() {
        // Mirrors the isVip check in setupPager, so the tab count matches the page count: two tabs
        // for VIP users, one otherwise.
        String[] titles = ChargeManager.getInstance().isVip() ? new String[]{"会员购买", "积分加油包"} : new String[]{"会员购买"};
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        TabPagerAdapter adapter = new ChargeTabAdapter();
        adapter.setViewPager(binding.viewPager);
        adapter.addTitles(titles);
        commonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(commonNavigator);

        // Links the indicator to the pager so tab taps and swipes stay in sync.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);


    }
    /**
     * 处理意图
     */
    private void loadIntentData() {
        // Read before setupPager, because the posted selectTab call uses it to choose the starting
        // page. The default is the member page (0).
        tabIndex = getIntent().getIntExtra("key", 0);
        setupTabs();
        setupPager();

    }
    private void handleBack(){
        // On the member page the fragment may first show a coupon offer. The activity finishes
        // only if nothing was shown. On any other page, or with an invalid index, it finishes at
        // once.
        if(fragments!=null&&!fragments.isEmpty()&&currentPage>=0&&currentPage<fragments.size()){
            Fragment fragment=fragments.get(currentPage);
            if(fragment instanceof VipCenterFragment){
                boolean isShow=((VipCenterFragment)fragment).tryShowCoupon();
                if(!isShow) finish();
                return;
            }

        }
        finish();
    }

    @Override
    protected void initView() {
        // Clicks are bound only after loadIntentData has built the pager and tabs.
        binding.includeBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.includeBinding.statusBar);
        binding.includeBinding.backIv.setImageResource(R.mipmap.icon_arrow_left_white);
        //处理意图
        loadIntentData();
        bindClicks();
    }

    @Override
    protected View getLayoutView() {
        binding = ChargeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same coupon check as the on-screen back arrow.
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
