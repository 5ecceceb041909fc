/*
 * Builds a tabbed prompt screen whose data loads in two chained API calls once the fragment is
 * first shown. The dictionary-list response fills dataList and titles, and only its success
 * triggers the prompt-list request. The prompt-list success stores all sorts, plus those flagged
 * as collected, in the CollectManager singleton, then builds one PromptFragment page per title in
 * a ViewPager bound to a MagicIndicator tab strip. Selecting a page calls lazyLoad on that page's
 * fragment. Two image views open other activities.
 */
package com.dalvilia.aispoken.find.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvero.common.AppConfig;
import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FindBinding;
import com.dalvilia.aispoken.manager.CollectManager;
import com.dalvilia.aispoken.ui.fragment.LazyFragment;
import com.dalvilia.aispoken.ui.fragment.PromptFragment;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SortInfo;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.ui.activity.find.ResourcesActivity;
import com.dalvilia.aispoken.ui.activity.find.YasiActivity;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FindFragment extends LazyFragment<FindBinding> implements View.OnClickListener, MessageCallback {

    private static final String TAG = "FindFragment";
    /**
     * Holds the dictionary-list response; it stays null until that request succeeds and is read
     * only by buildTitles.
     */
    private List<Datas> dataList;
    /**
     * Always has one more entry than dataList, because a fixed 收藏 tab sits at index 1; it stays
     * null if the dictionary list is null or empty.
     */
    private String[] titles;
    private PagerAdapter pagerAdapter;
    /**
     * Reused across rebuilds and cleared first, so pages from an earlier load do not pile up.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initViews() {
        // Only the click listeners are set here; network loading waits for onLazyLoad, so building
        // the view sends no request.
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so one listener serves both image views.
        if (v.getId() == R.id.m_res_iv) {
            startActivity(new Intent(requireActivity(), ResourcesActivity.class));
        } else if (v.getId() == R.id.m_yasi_iv) {
            startActivity(new Intent(requireActivity(), YasiActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onLazyLoad() {
        setupView();
    }

    private void setupView() {
        // 设置状态栏
        Utils.setStatusBar(getActivity(), getBinding().contentLayout);

        // 加载数据
        loadData();
    }

    private void setClickListeners() {
        getBinding().yasiImage.setOnClickListener(this);
        getBinding().resImage.setOnClickListener(this);
    }

    /**
     * Only the dictionary request starts here, because the prompt request is chained from its
     * success callback.
     */
    private void loadData() {
        // 先加载字典列表，然后加载提示列表
        loadDictList();
    }

    /* ==================== 数据加载 ==================== */

    /**
     * 加载字典列表
     */
    private void loadDictList() {
        HashMap<String, Object> map  =new HashMap<>();
        // The filter value is sent inside the JSON body built by RequestParams, not as a URL
        // parameter.
        map.put("query", "write_code");
        String requestJson = RequestParams.buildObjectJson("getDictList",map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestJson);

        HttpRequestUtil.requestDatas(
                ApiClient.getInstance().getDictList(AppConfig.ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    // The unchecked cast assumes result.data already holds a list of Datas. Titles
                    // must be built before loadPromptList, because setupViewPager reads titles
                    // when the second response arrives.
                    @Override
                    public void onSuccess(ResponseBean result) {
                        // 类型转换
                        dataList = (List<Datas>) result.data;
                        // 构建标题数组
                        buildTitles();
                        // 加载提示列表
                        loadPromptList();
                    }

                    // On failure the error is only logged and the prompt request is never sent, so
                    // no pages or tabs are created.
                    @Override
                    public void onFailure(String errorMsg) {
                        Log.e(TAG, "获取分类类型失败: " + errorMsg);
                    }

                    @Override
                    public void onDefeat(String errorCode, String errorMsg) {
                        Log.e(TAG, "获取分类类型失败，错误码: " + errorCode + ", 消息: " + errorMsg);
                    }
                }
        );
    }

    /**
     * 加载提示列表
     */
    private void loadPromptList() {
        HashMap<String, Object> map  =new HashMap<>();
        // An empty category is sent, which presumably means no category filter.
        map.put("category", "");
        String requestJson  = RequestParams.buildObjectJson("getPromptList", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestJson);

        HttpRequestUtil.requestSortInfos(
                ApiClient.getInstance().getPromptList(AppConfig.ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        // 类型转换
                        List<SortInfo> sorts = (List<SortInfo>) result.data;
                        // 保存提示列表和收藏的提示语
                        saveCollectedSorts(sorts);
                        // 初始化ViewPager
                        setupViewPager();
                    }

                    // Unlike onDefeat below, which only logs, a transport failure is shown to the
                    // user.
                    @Override
                    public void onFailure(String errorMsg) {
                        showError(errorMsg);
                    }

                    @Override
                    public void onDefeat(String errorCode, String errorMsg) {
                        Log.e(TAG, "获取排序信息失败，错误码: " + errorCode + ", 消息: " + errorMsg);
                    }
                }
        );
    }

    private void saveCollectedSorts(List<SortInfo> sorts) {
        // A null list leaves CollectManager unchanged. setupViewPager still runs afterwards,
        // because it depends only on titles.
        if (sorts == null) return;
        CollectManager manager  = CollectManager.getInstance();
        // Both lists are cleared before setting, so a repeated load replaces the earlier data
        // instead of adding to it.
        manager.clearSorts();
        manager.clearCollected();
        manager.setSorts(sorts);

        List<SortInfo> collectedSorts = new ArrayList<>();
        for (SortInfo sort : sorts) {
            // The collected flag is the string "1"; calling equals on the literal also handles a
            // null flag.
            if ("1".equals(sort.collected)) {
                collectedSorts.add(sort);
            }
        }
        manager.setCollected(collectedSorts);
    }

    private void buildTitles() {
        if (dataList == null || dataList.isEmpty()) return;

        int size  = dataList.size();
        // With three dictionaries A, B and C the array is [A, 收藏, B, C]: the first name stays at
        // index 0, and the rest shift by one.
        titles = new String[size+1];
        titles[0] = dataList.get(0).dictName;
        titles[1] = "收藏";
        for (int i = 1; i < dataList.size(); i++) {
            titles[i+1] = dataList.get(i).dictName;
        }
    }

    private void setupViewPager() {
        // If titles was never built, the pager and indicator are left unset.
        if (titles == null || titles.length == 0) return;

        fragments.clear();
        for (String title : titles) {
            PromptFragment fragment   = PromptFragment.newInstance(title);
            fragments.add(fragment);
        }

        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        getBinding().viewPager.setAdapter(pagerAdapter);

        // Setting the limit to the page count keeps every PromptFragment alive, so switching tabs
        // never destroys a page.
        getBinding().viewPager.setOffscreenPageLimit(titles.length);
        // Because this runs before addPageListener, the listener's onPageSelected does not fire
        // for page 0.
        getBinding().viewPager.setCurrentItem(0);

        addPageListener();
        // The indicator is set up after the adapter, so its tab titles line up with the pages
        // built from the same titles array.
        setupIndicator();
    }

    /* ==================== UI管理 ==================== */

    private void setupIndicator() {
        MyCommonNavigator commonNavigator = new MyCommonNavigator(requireContext());
        commonNavigator.setSkimOver(true);
        TabPagerAdapter adapter = new IndicatorTitleAdapter();
        adapter.setViewPager(getBinding().viewPager);
        adapter.addTitles(titles);
        commonNavigator.setAdapter(adapter);
        getBinding().magicIndicator.setNavigator(commonNavigator);
        // This binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(getBinding().magicIndicator, getBinding().viewPager);
    }

    private void addPageListener() {
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Each selection, including a return to an earlier page, calls lazyLoad on the page
            // fetched from the adapter by its position.
            @Override
            public void onPageSelected(int i) {
                // 直接获取当前页面并刷新数据
                PromptFragment fragment = (PromptFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
