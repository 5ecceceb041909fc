/*
 * Builds a tabbed word book picker whose tabs come from the server. initView starts a JSON request
 * for the dictionary types; on success the returned list is stored in books and setupTabs creates
 * one fixed first tab plus one category tab per book, wiring the ViewPager to a MagicIndicator
 * title bar. If either failure callback runs, no tabs are built.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityStudyBookBinding;
import com.dalvilia.aispoken.ui.fragment.CategoryFragment;
import com.dalvilia.aispoken.ui.fragment.StudyBookFragment;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter2;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudyBookActivity extends BaseActivity<ActivityStudyBookBinding> implements View.OnClickListener {

    /**
     * Indexes match titles one for one: index 0 is the fixed tab and index i+1 holds the fragment
     * for books.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    List<Datas> books = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    PagerAdapter pagerAdapter;

    @Override
    protected View getLayoutView() {
        binding = ActivityStudyBookBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootLayout);
        binding.includedLayout.statusBar.setBackgroundResource(R.color.transparent);
        binding.includedLayout.titleTv.setText("选择词书");
        binding.includedLayout.backIv.setOnClickListener(this);
        loadBookTypes();
    }

    /**
     * Appends to the fragments and titles fields instead of resetting them, so it expects to run
     * once per screen. With three books it yields four tabs, indexes 0 to 3.
     */
    private void setupTabs() {
        // The response can arrive after the user has left; building fragments on a finishing
        // activity is skipped.
        if (isFinishing()) {
            return;
        }
        fragments.add(StudyBookFragment.newInstance(""));
        titles.add("在学");
        for (int i = 0; i < books.size(); i++) {
            titles.add(books.get(i).typeName);
            fragments.add(CategoryFragment.newInstance(books.get(i)));
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // while the user swipes.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);

        IndicatorTitleAdapter2 titleAdapter = new IndicatorTitleAdapter2();
        titleAdapter.setNormalStyle(R.color.white, R.drawable.rect_theme_15);
        titleAdapter.setSelectedStyle(R.color.title_color, 0);
        titleAdapter.setViewPager(binding.viewPager);
        titleAdapter.addTitleList(titles);
        commonNavigator.setAdapter(titleAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with ViewPager swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void loadBookTypes() {
        String body = RequestParams.buildObjectJson("getDictType", new HashMap<>());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        HttpRequestUtil.requestDatas(ApiClient.getService().getDictType(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Unchecked cast: assumes the response data for this request is a list of Datas.
                books = (List<Datas>) response.data;
                setupTabs();

            }

            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click closes the screen; the back button is the only view registered with this
        // listener.
        finish();
    }

    /**
     * Public, so other code can switch this screen's tab. Index 1 is the first book type tab,
     * since index 0 is the fixed one, and the null checks cover calls made before the layout
     * exists.
     */
    public void showStudyTab() {
        if ((binding != null) && (binding.viewPager != null)) {
            binding.viewPager.setCurrentItem(1);
        }
    }
}
