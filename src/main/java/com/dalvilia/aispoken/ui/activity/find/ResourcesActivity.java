/*
 * Builds the learning-resources screen from a server dictionary. initView requests the dictionary
 * entries for "resource_code", and only the success callback fills dictList and titles and then
 * calls setupViewPager. Each entry becomes one tab, with its dictName as the label and its
 * dictValue handed to a ResourceListFragment. The ViewPager and the magic indicator share titles
 * and the fragments list, so both stay index-aligned with dictList. Selecting a page asks that
 * fragment to lazy-load, and tapping the search bar opens ResourcesSearchActivity.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.binding.ResourcesBinding;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.ui.fragment.ResourceListFragment;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 学习资源页
 */
public class ResourcesActivity extends BaseActivity<ResourcesBinding> implements View.OnClickListener {

    /**
     * Fragments in tab order: index i is built from dictList.get(i), so it lines up with
     * titles[i].
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts empty so nothing is built before the dictionary arrives; onSuccess replaces it with
     * one dictName per entry.
     */
    String[] titles = new String[0];
    PagerAdapter pagerAdapter ;
    List<Datas> dictList = new ArrayList<>();

    /**
     * 绑定所有 UI 点击（含搜索框跳转入口）
     */
    private void bindClickListeners() {
        binding.titleBar.backIv.setOnClickListener(this);
        binding.searchLayout.setOnClickListener(this);
    }


    /**
     * 拉取字典并构建 Tab + ViewPager
     */
    private void fetchDictList() {
        requestDictList();
    }

    /**
     * 用已拉取的 dictList 搭 ViewPager：每 Tab 一个 ResourceListFragment
     */
    private void setupViewPager() {
        // The loop bound is titles.length but the values come from dictList, so titles must be
        // built from the same dictList first, as onSuccess does. For example, 3 entries give
        // fragments 0 to 2 with their dictValues in server order.
        for (int i = 0; i < titles.length; i++) {
            Fragment currentFrag = ResourceListFragment.newInstance(dictList.get(i).dictValue);
            fragments.add(currentFrag);
        }

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);

        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of titles.length keeps every tab's fragment alive off-screen, so switching back
        // to a tab does not recreate it.
        binding.viewPager.setOffscreenPageLimit(titles.length);
        binding.viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that first selection is not reported
        // here. Later selections call lazyLoad on the fragment the adapter returns for the
        // selected index.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                ResourceListFragment fragment = (ResourceListFragment)pagerAdapter.getItem(i);
                if (fragment != null){
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrolled(int i,float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        TabPagerAdapter commonNavigatorAdapter = new IndicatorTitleAdapter();
        // The title adapter gets the pager and the same titles array. ViewPagerHelper.bind below
        // then forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows the page.
        commonNavigatorAdapter.setViewPager(binding.viewPager);
        commonNavigatorAdapter.addTitles(titles);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void requestDictList() {
        // The body is a JSON string built by RequestParams for the getDictList action with query
        // resource_code, posted as application/json to the base URL.
        HashMap<String,Object> params = new HashMap<>();
        params.put("query","resource_code");
        String send = RequestParams.buildObjectJson("getDictList",params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), send);

        HttpRequestUtil.requestDatas(ApiClient.getInstance().getDictList(ApiUrls.getBaseUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        // Tabs are built only here. The failure callbacks leave the pager
                        // without tabs and show the error message.
                        dictList = (List) response.data;
                        // titles is sized from the response so it matches dictList exactly; an
                        // empty response gives zero tabs.
                        titles = new String[dictList.size()];
                        for(int i=0 ;i<dictList.size() ;i++) {
                            titles[i] = dictList.get(i).dictName;
                        }
                        setupViewPager();
                    }

                    @Override
                    public void onFailure(String err) {
                        showError(err);
                    }

                    @Override
                    public void onDefeat(String code, String msg) {
                        showError(msg);
                    }

                });
    }

    @Override
    protected void initView() {

        binding.titleBar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.statusBar);
        binding.titleBar.titleTv.setText("学习资源");
        binding.titleBar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        // The dictionary request is asynchronous, so the click listeners are bound before any tab
        // exists.
        fetchDictList();
        bindClickListeners();
    }

    @Override
    protected View getLayoutView() {
        binding = ResourcesBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.m_back_iv) {
            finish();
        }
        // The two ifs are independent, and a view id matches at most one of them.
        if (viewId == R.id.m_resources_search_ll) {
            Intent intent=new Intent();
            intent.setClass(this, ResourcesSearchActivity.class);
            startActivity(intent);
        }
    }
}
