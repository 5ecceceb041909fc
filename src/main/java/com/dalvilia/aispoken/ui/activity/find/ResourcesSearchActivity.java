/*
 * Searches learning resources by keyword and shows the results in a two-column grid with
 * pull-to-refresh and load-more. submitSearch checks the input, startSearch stores keyword and
 * resets pageIndex to 1, and loadScenes posts a getResourcePage request for ten items per page. On
 * success the first page replaces sceneList and later pages append to it; on failure finishLoading
 * closes the spinner and the refresh state. keyword and pageIndex are shared by every path, so
 * refresh and load-more repeat the last submitted search. Tapping a result opens its url only for
 * logged-in VIP users.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityResourcesSearchBinding;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.ResourceAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 资源搜索
 */
public class ResourcesSearchActivity extends BaseActivity<ActivityResourcesSearchBinding> implements View.OnClickListener {

    // ==================== Adapter ====================
    private ResourceAdapter resultAdapter;

    // ==================== Data ====================
    private List<SceneInfo> sceneList     = new ArrayList<>();
    /** 当前页码，下拉刷新设为 1，上拉加载时递增 */
    private int pageIndex = 1;

    /** 这里是搜索关键字*/
    private String keyword = "";


    /**
     * 取输入框文本，为空时提示，否则开始搜索。
     */
    private void submitSearch() {
        // The text is trimmed, so input made only of spaces counts as empty and never reaches the
        // server.
        String text = binding.searchEdit.getText().toString().trim();
        if(text.isEmpty()){
            showError("请输入搜索内容");
            return;
        }
        startSearch(text);
    }


    private int getPageIndex() {
        return pageIndex;
    }

    /** 给 RefreshLayout 绑定上拉加载（OnLoadMore）、下拉刷新（OnRefresh）回调 */
    private void initRefreshListeners() {
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * 初始化搜索结果 RecyclerView
     */
    private void initRecyclerView() {
        resultAdapter = new ResourceAdapter(this);
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Login is checked before VIP status. A logged-out user goes to login, a logged-in
                // non-VIP user goes to the charge page, and only a VIP gets PlayResourseActivity
                // with the item's url.
                if(UserInfoStore.getInstance().isLoggedIn()) {
                    if (ChargeManager.getInstance().isVip()) {
                        Intent intent = new Intent();
                        intent.setClass(ResourcesSearchActivity.this, PlayResourseActivity.class);
                        // position indexes sceneList, the same list passed to the adapter by
                        // setData.
                        String url = sceneList.get(position).url;
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Utils.goChargeNoVip(ResourcesSearchActivity.this);
                    }
                }else{
                    Utils.goLogin(ResourcesSearchActivity.this);
                }
            }
        });
        binding.recyclerView.setAdapter(resultAdapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // At startup the adapter is empty, so this shows the placeholder and switches off refresh
        // and load-more until a search returns items.
        updateEmptyState();
    }

    /**
     * 列表、刷新、空态等初始化
     */
    private void setupViews() {
        initRecyclerView();
        initRefreshListeners();
    }

    /**
     * 根据 Adapter 是否有数据切换空态占位。
     */
    private void updateEmptyState() {
        // An adapter with zero items counts as empty; for example, a search returning no records
        // shows the placeholder.
        boolean show = resultAdapter.getItemCount() <= 0;
        binding.emptyResource.emptyCl.setVisibility(show ? View.VISIBLE : View.GONE);
        // 无数据时禁用下拉刷新和上拉加载
        if (binding != null) {
            // With refresh disabled on an empty list, a new search can only come from the submit
            // button.
            binding.refreshLayout.setEnableRefresh(!show);
            binding.refreshLayout.setEnableLoadMore(!show);
        }
    }

    /**
     * 下拉刷新，从第一页开始加载
     * @param refreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads page 1 of the current keyword, and loadScenes clears the list for page
        // 1.
        pageIndex = 1;
        loadScenes(keyword,1);
    }

    /** 按关键字分页请求资源：第一页重置列表，之后的页追加到列表末尾。 */
    private void loadScenes(String kw,int visibility){
        // visibility carries the page number sent as currentpage and also decides below whether to
        // replace or append. pagesize is sent as the string "10".
        HashMap<String,Object> params = new HashMap<>();
        params.put("currentpage", visibility);
        params.put("pagesize","10");
        params.put("keyword",kw);
        String send = RequestParams.buildObjectJson("getResourcePage",params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), send);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().postAsync(ApiUrls.getBaseUrl(), body),
            new ResponseCallback() {
                @Override
                public void onSuccess(ResponseBean response) {

                    Data data = (Data) response.data;
                    // Only startSearch shows the spinner, so it is hidden here only when the
                    // current page is 1.
                    if (getPageIndex() == 1 && binding != null) {
                        binding.progressBar.setVisibility(View.GONE);
                    }
                    // Page 1 clears sceneList even when data or its records are null, so an empty
                    // answer empties the grid and brings back the placeholder.
                    if (visibility == 1) {
                        sceneList.clear();
                        if (data != null) {
                            if(data.records!=null && !data.records.isEmpty())
                                sceneList.addAll(data.records);
                        }
                        if (resultAdapter != null) {
                            resultAdapter.setData(sceneList);
                            resultAdapter.notifyDataSetChanged();
                        }
                        binding.refreshLayout.finishRefresh(true);
                        updateEmptyState();
                        Oo0u30078.o8u30070u3007.Oo0.Oo0.Oo0〇8("First page items.size():" + sceneList.size());
                    } else {
                        if (data != null && data.records!=null && !data.records.isEmpty()) {
                            // originSize is where the new rows start. For example, with 10 rows
                            // shown and 10 fetched, the adapter is told that 10 items were
                            // inserted at index 10.
                            int originSize = sceneList.size();
                            sceneList.addAll(data.records);
                            resultAdapter.setData(sceneList);
                            resultAdapter.notifyItemRangeInserted(originSize, data.records.size());
                            binding.refreshLayout.finishLoadMore(true);
                            Oo0u30078.o8u30070u3007.Oo0.Oo0.Oo0〇8("Load more items.size():" + sceneList.size());
                        } else {
                            // An empty later page marks the end of the data, and pageIndex keeps
                            // its incremented value.
                            binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        updateEmptyState();
                    }
                }

                @Override
                public void onFailure(String err) {
                    finishLoading();
                }

                @Override
                public void onDefeat(String code, String msg) {
                    finishLoading();
                }
            });
    }

    /**
     * 上拉加载，递增 pageIndex 再拉取下一页
     * @param refreshLayout
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex is raised before the request, and finishLoading lowers it again if that
        // request fails.
        pageIndex++;
        loadScenes(keyword,pageIndex);
    }

    /**
     * 绑定所有 UI 点击（顶栏返回、搜索提交等）。
     */
    private void bindClickListeners() {
        binding.includedBinding.backIv.setOnClickListener(this);
        binding.submitText.setOnClickListener(this);
    }

    /** 请求失败时：关进度条，结束刷新或加载；第一页时更新空态 */
    private void finishLoading() {
        // Page 1 covers both a new search and a pull-to-refresh, so a failure on either ends the
        // refresh and re-checks the empty state.
        if (getPageIndex() == 1 && binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
        if(getPageIndex() == 1) {
            binding.refreshLayout.finishRefresh(false);
            updateEmptyState();
        }else {
            binding.refreshLayout.finishLoadMore(false);
            // Rolling back keeps retries on the same page: a failure at page 3 returns pageIndex
            // to 2, and the next load-more asks for page 3 again.
            pageIndex--;
        }
    }

    @Override
    protected void initView() {

        binding.includedBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.includedBinding.statusBar);
        binding.includedBinding.titleTv.setText("资源搜索");
        binding.includedBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        // setupViews creates the adapter before the submit button is wired, so resultAdapter
        // exists before the first search.
        setupViews();
        bindClickListeners();

    }

    @Override
    protected View getLayoutView() {
        binding = ActivityResourcesSearchBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.m_back_iv) {
            finish();
        } else if (viewId == R.id.m_submit_tv) {
            submitSearch();
        }
    }

    public void startSearch(String kw) {
        // If the adapter is not set up yet, the null check creates it, so loadScenes has an
        // adapter to fill.
        if (resultAdapter == null) {
            initRecyclerView();
        }
        if (binding != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        this.keyword = kw;
        // A new keyword always starts again from page 1, discarding the page reached by load-more.
        pageIndex = 1;
        loadScenes(keyword, pageIndex);
    }
}
