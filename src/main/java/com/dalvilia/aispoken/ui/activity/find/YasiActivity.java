/*
 * Shows a two-tab screen of scene lists and, in the background, fetches an examiner role so that a
 * banner tap can open a chat with it. initView sets up the pager, the tab indicator and the click
 * handling, and then starts the request. On success the first returned item goes into the anchor
 * field. It is also cached as JSON under "yasiAnchorInfo", and YasiDetailActivity reads that key
 * back. A banner tap checks login, then VIP status, then whether anchor has arrived, and only
 * after all three passes does it launch ChatActivity.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityYasiBinding;
import com.dalvilia.aispoken.ui.fragment.SceneListFragment;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatActivity;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.ui.adapter.TabPagerAdapter;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class YasiActivity extends BaseActivity<ActivityYasiBinding> implements View.OnClickListener {


    /**
     * Tab labels, in the same order as the fragments added in setupPagerAndTabs: index 0 labels
     * the "sc_06" list and index 1 the "sc_07" list.
     */
    String[] tabTitles = new String[]{
            "Part1",
            "Part2&Part3"
    };

    /**
     * Owned by this activity and handed to the pager adapter, so a fragment's position in this
     * list is its page index.
     */
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    PagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        Utils.setStatusBar(YasiActivity.this, binding.rootLl);
        setupPagerAndTabs();
        binding.backIv.setOnClickListener(this);
        binding.bannerIv.setOnClickListener(this);
        // The request is asynchronous, so anchor stays null until its success callback runs.
        loadIeltsAnchor();
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityYasiBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_back_iv) {
            finish();
        } else if (id == R.id.m_banner_iv) {
            // Checks run in a fixed order (login, then VIP, then anchor), and each failing check
            // returns early so no chat is started.
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                Utils.goLogin(this);
                return;
            }
            if (!ChargeManager.getInstance().isVip()) {
                Utils.goChargeNoVip(this);
                return;
            }
            // Still null if the request has not finished, failed, or returned an empty list, and
            // in each of those cases the tap is ignored.
            if (anchor == null) {
                return;
            }
            NetMediaManager.release();
            // Every extra except "type", "isForbidTip" and "roleName" comes from anchor; here
            // roleName is the role's aiRole, whereas the detail screen sends an empty name.
            Intent it = new Intent();
            it.setClass(this, ChatActivity.class);
            it.putExtra("type", "1");
            it.putExtra("roleId", anchor.id);
            it.putExtra("videoUrl", anchor.roleVideo);
            it.putExtra("ttsVoice", anchor.ttsVoice);
            it.putExtra("speakUrl", anchor.greetTts);
            it.putExtra("coverUrl", anchor.coverUrl);
            it.putExtra("isForbidTip", true);
            it.putExtra("roleName", anchor.aiRole);
            startActivity(it);
        }
    }

    private void setupPagerAndTabs() {
        pageFragments.add(SceneListFragment.newInstance("sc_06"));
        pageFragments.add(SceneListFragment.newInstance("sc_07"));

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(pageFragments);

        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so both fragments stay alive once created.
        binding.viewPager.setOffscreenPageLimit(3);
        // The change listener is attached after this call, so selecting page 0 here does not
        // trigger loadScenesIfNeeded through it.
        binding.viewPager.setCurrentItem(0);

        // 在页面选中时触发对应 Fragment 的加载
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // The cast relies on every page being a SceneListFragment, which holds because
                // only those are added above.
                SceneListFragment fragment = (SceneListFragment) pagerAdapter.getItem(pos);
                if (fragment != null) {
                    fragment.loadScenesIfNeeded(); // 按需加载
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 设置指示器
        MyCommonNavigator navigator = new MyCommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setRightPadding(Utils.dip2px(this, 15.0F));
        TabPagerAdapter commonNavigatorAdapter = new IndicatorTitleAdapter();
        commonNavigatorAdapter.setViewPager(binding.viewPager);
        commonNavigatorAdapter.addTitles(tabTitles);
        navigator.setAdapter(commonNavigatorAdapter);
        binding.magicIndicator.setNavigator(navigator);
        // Makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    /**
     * Assigned only in the success callback of loadIeltsAnchor and read on banner taps.
     */
    Datas anchor;

    private void loadIeltsAnchor() {

        // The body is the JSON built for the "getIelts" action with an empty parameter map.
        String json = RequestParams.buildObjectJson("getIelts", new HashMap<>());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getInstance().getIelts(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Only the first item is used; an empty list leaves both anchor and the cached
                // value as they were, so a role cached by an earlier success remains available to
                // the detail screen.
                List<Datas> datas = (List<Datas>) responseBean.data;
                if(datas.size()>0){
                    anchor = datas.get(0);
                    SPUtils.put("yasiAnchorInfo", JsonUtil.toJson(anchor));
                }
            }

            // Server-side rejections and transport failures are both ignored, leaving anchor at
            // its previous value.
            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
