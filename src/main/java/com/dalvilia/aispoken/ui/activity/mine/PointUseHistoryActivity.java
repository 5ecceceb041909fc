/*
 * Shows the user's points as summary figures from one GetUserRight request above a two-tab pager
 * of point records. initView sets up the title bar, then initContent starts the request and builds
 * the pager. The pager's two PointsRecordFragment pages take "add" and "expend" and are bound to a
 * magic indicator whose titles follow the same order. The request callback fills the total,
 * monthly and fuel labels. Clicks either close the screen or open the charge page.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityPointUseHistoryBinding;
import com.dalvilia.aispoken.ui.fragment.PointsRecordFragment;
import com.dalvilia.aispoken.network.bean.PointsInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.util.core.Logger;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PointUseHistoryActivity extends BaseActivity<ActivityPointUseHistoryBinding> implements View.OnClickListener {
    private PagerAdapter pagerAdapter;
    /**
     * Indexed the same as fragments: the first title labels the "add" page and the second the
     * "expend" page.
     */
    private String[] tabTitles = null;
    private ArrayList<Fragment> fragments = new ArrayList<>();


    private void setClickListeners() {
        binding.rootBinding.backIv.setOnClickListener(this);
        binding.fuelBuyLayout.setOnClickListener(this);
    }


    /**
     * The request result touches only the summary labels, so starting it before the pager is built
     * does not affect the pager.
     */
    private void initContent() {
        loadPoints();
        initPager();
    }

    private void initPager() {
        tabTitles = new String[]{"获取记录", "消耗记录"};
        fragments.add(PointsRecordFragment.newInstance("add"));
        fragments.add(PointsRecordFragment.newInstance("expend"));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 2, keeps both record fragments alive while the
        // other tab is shown.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setCurrentItem(0);

        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        TabPagerAdapter tabTitleAdapter = new IndicatorTitleAdapter();
        tabTitleAdapter.setViewPager(binding.viewPager);
        tabTitleAdapter.addTitles(tabTitles);
        commonNavigator.setAdapter(tabTitleAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // Links page swipes and indicator taps so that each follows the other.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void loadPoints() {
        showLoading("加载中...");

        String jsonData = RequestParams.buildTokenJson("GetUserRight", new HashMap<String, String>());
        RequestBody r = RequestBody.create(MediaType.parse("application/json"), jsonData);

        // The first argument is the current Unix time in seconds; for example, 1700000000123 ms
        // becomes "1700000000".
        HttpRequestUtil.requestPointsInfo(ApiClient2.getInstance().postRequest(""+ System.currentTimeMillis()/1000, r), new ResponseCallback() {
            @Override
            public void onFailure(String message) {
                // On failure or rejection, the loading indicator is dismissed and the message is
                // shown; the labels keep their layout values.
                dismissLoading();
                showError(message);
            }

            @Override
            public void onDefeat(String state, String message) {
                dismissLoading();
                showError(message);
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                dismissLoading();
                Logger.json(JsonUtil.gson.toJson(bean.data));
                // Missing data or a missing detail list leaves the labels unchanged.
                if (bean.data != null) {
                    PointsInfo pointsInfo = (PointsInfo) bean.data;
                    List<PointsInfo.NumberDetail> numberDetailList = pointsInfo.getNumberdetail();
                    if (numberDetailList != null) {
                        double allNum = 0;
                        double monthNum = 0;
                        double oilNum = 0;
                        // Null entries are skipped. For example, a group-3 entry with
                        // remainingfree 10, remainingquantity 20 and oil 5 adds 35 to the total,
                        // 20 to the monthly figure and 5 to the fuel figure; remainingfree counts
                        // only toward the total.
                        for (PointsInfo.NumberDetail detail : numberDetailList) {
                            if (detail != null) {
                                // Only entries of sell group 3 count toward the totals
                                if (detail.getSellgroup() == 3) {
                                    double remainingFree = detail.getRemainingfree();
                                    double remainingQuantity = detail.getRemainingquantity();
                                    double oil = detail.getOil();
                                    allNum += remainingFree + remainingQuantity + oil;

                                    monthNum += remainingQuantity;
                                    oilNum += oil;
                                }
                            }
                        }
                        // String.valueOf on a double keeps the decimal, so 35 shows as "35.0"; the
                        // other two labels append a fixed suffix.
                        binding.totalText.setText(String.valueOf(allNum));
                        binding.mouthText.setText(monthNum + "积分");
                        binding.fuelText.setText(oilNum + "积分");
                    }
                }
            }
        });
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPointUseHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.rootBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.rootBinding.statusBar);
        binding.rootBinding.titleTv.setText("我的积分");
        binding.rootBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.rootBinding.backIv.setImageResource(R.mipmap.icon_arrow_left_black);

        initContent();
        setClickListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_buy_fuel_ll:
                Utils.goCharge(this, 1, false);
                break;
        }
    }
}
