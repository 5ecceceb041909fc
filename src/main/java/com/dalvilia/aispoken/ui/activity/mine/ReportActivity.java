/*
 * Loads dialogue reports page by page into sceneList and shows them through ReportAdapter. The
 * page counter is shared by three paths: the refresh listener resets it to 1 and clears the list,
 * load-more increments it, and the failure path steps it back. loadRecords sends getRecordPage
 * with currentpage and pagesize. A success appends the records and turns load-more off when fewer
 * than 10 come back.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityReportBinding;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatReportActivity;
import com.dalvilia.aispoken.ui.adapter.ReportAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Paged list of dialogue reports, 10 per page, with pull-to-refresh and load-more. Tapping a row
 * opens ChatReportActivity.
 */
public class ReportActivity extends BaseActivity<ActivityReportBinding> implements AdapterView.OnItemClickListener, View.OnClickListener {
    ReportAdapter adapter;
    /**
     * Holds every loaded page in order; the adapter is given this same list, so a row position
     * indexes into it in onItemClick.
     */
    List<SceneInfo> sceneList = new ArrayList<>();
    /**
     * 1-based page number of the most recent request.
     */
    int page = 1;
    @Override
    protected void initView() {
        binding.includedBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this,binding.includedBinding.statusBar);
        binding.includedBinding.titleTv.setText("对话报告");
        binding.includedBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying before the request empties the list at once. Load-more is
                // re-enabled because a short last page may have turned it off.
                page = 1;
                sceneList.clear();
                adapter.notifyDataSetChanged();
                binding.refreshLayout.setEnableLoadMore(true);
                loadRecords();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request, so onRecordsFailed can undo it if
                // this page does not arrive.
                page++;
                loadRecords();
            }
        });
        adapter = new ReportAdapter(this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this);
        binding.includedBinding.backIv.setOnClickListener(this);

        // The first load runs with page 1 and an empty list.
        loadRecords();
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv){
            finish();
        }
    }

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("currentpage", page + "");
        params.put("pagesize", "10");

        String json = RequestParams.buildObjectJson("getRecordPage", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getApi().getRecordPage(ApiUrls.getTimestamp(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                // The response can arrive after the activity finishes; this check then skips the
                // UI updates and the append to sceneList.
                if (!isFinishing() && binding != null) {
                    Data data = (Data) result.data;
                    // Both finish calls run because the shared callback does not know which
                    // gesture started the request.
                    binding.refreshLayout.finishRefresh();
                    binding.refreshLayout.finishLoadMore();
                    // A page shorter than 10 is taken as the last one. With 23 records the pages
                    // hold 10, 10 and 3, so load-more is disabled after the third. With exactly
                    // 20, one more empty page is needed before it stops.
                    if (data.records.size() < 10) {
                        binding.refreshLayout.setEnableLoadMore(false);
                    }
                    sceneList.addAll(data.records);

                    adapter.setData(sceneList);
                    adapter.notifyDataSetChanged();
                    // The empty-state views are hidden as soon as the list holds at least one
                    // record.
                    if (sceneList.size() > 0){
                        binding.emptyText.setVisibility(View.GONE);
                        binding.emptyImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDefeat(String code, String msg) {
                onRecordsFailed(msg);
            }

            @Override
            public void onFailure(String msg) {
                onRecordsFailed(msg);
            }
        });
    }

    private void onRecordsFailed(String msg) {
        // Refresh always sets page 1, so page > 1 means a load-more failed; step back to retry it.
        if (page > 1) {
            page--;
        }
        // The page is stepped back even when the activity is finishing; only the UI calls and the
        // error message depend on this check.
        if (!isFinishing() && binding != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            showError(msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long n) {
        Intent intent = new Intent(this, ChatReportActivity.class);
        // The position indexes sceneList directly, which matches the rows because the adapter
        // shows this list; the report id goes out as the requestId extra.
        intent.putExtra("requestId",sceneList.get(position).id);
        startActivity(intent);
    }
}
