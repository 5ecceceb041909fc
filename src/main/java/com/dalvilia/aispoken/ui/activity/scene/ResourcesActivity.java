/*
 * Shows learning resources as tabs, one for each category that a dictionary query on the server
 * returns. initView starts loadDictList, and its success callback replaces titles and dictList
 * with the server's entries before it calls setupIndicator. setupIndicator builds one fragment per
 * entry and connects the pager to the tab indicator. Both arrays come from the same list, so tab i
 * and page i always describe the same entry.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvero.common.util.TokenProvider;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ResourcesBinding;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.http.ApiExecutor;
import com.dalvilia.aispoken.http.ApiRequestHelper;
import com.dalvilia.aispoken.http.api.ApiCallback;
import com.dalvilia.aispoken.http.api.ApiClient;
import com.dalvilia.aispoken.ui.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.FragmentPageAdapter;
import com.dalvilia.aispoken.ui.adapter.TabNavigatorAdapter;
import com.dalvilia.aispoken.ui.adapter.TabTitleAdapter;
import com.dalvilia.aispoken.ui.fragment.FragmentFactory;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResourcesActivity extends BaseActivity<ResourcesBinding> implements View.OnClickListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * These six defaults are never used for tabs, because setupIndicator runs only after onSuccess
     * has replaced the whole array.
     */
    String[] titles = {"音标", "发音", "词汇", "语法", "表达", "写作"};

    FragmentPageAdapter pagerAdapter;

    /**
     * Filled from the response, and its entries supply both the tab names and the values that
     * choose each page's fragment.
     */
    List<Datas> dictList = new ArrayList<>();

    private void loadDictList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", "resource_code");
        String body = ApiRequestHelper.buildJson("getDictList", params);
        RequestBody requestBody = RequestBody.create(MediaType.oo("application/json"), body);
        // The call runs silently. On error the screen shows no tabs, and the failure callbacks
        // show the error message.
        ApiExecutor.executeSilently(ApiClient.getService().getDictList(TokenProvider.getToken(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                // The response data is cast to a list of Datas entries, and titles is resized to
                // the same length, so an empty list yields zero tabs.
                dictList = (List<Datas>) result.data;
                titles = new String[dictList.size()];
                for (int i = 0; i < dictList.size(); i++) {
                    titles[i] = dictList.get(i).dictName;
                }
                setupIndicator();
            }

            @Override
            public void onDefeat(String code, String message) {
                Toast.makeText(ResourcesActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ResourcesActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupIndicator() {
        // The loop counts over titles.length while it indexes dictList, and the two lengths match
        // because onSuccess built titles from dictList. fragments is only appended to, and it is
        // filled once because loadDictList runs only from initView.
        for (int m = 0; m < titles.length; m++) {
            Fragment sceneFragment = FragmentFactory.create(dictList.get(m).dictValue);
            fragments.add(sceneFragment);
        }


        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so with six tabs and page
        // 0 showing, pages 1 to 3 stay created.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);

        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        TabNavigatorAdapter tabTitleAdapter = new TabTitleAdapter();
        tabTitleAdapter.setViewPager(binding.viewPager);
        // The tab adapter gets the same titles array, so each tab label lines up with the fragment
        // at the same index.
        tabTitleAdapter.setTitles(titles);
        commonNavigator.setAdapter(tabTitleAdapter);

        binding.magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and page changes to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    @Override
    protected View createContentView() {
        binding = ResourcesBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    @Override
    protected void initView() {
        binding.titleBar.container.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.container);
        binding.titleBar.title.setText("学习资源");
        binding.titleBar.title.setTypeface(Typeface.DEFAULT_BOLD);
        loadDictList();
        binding.titleBar.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
