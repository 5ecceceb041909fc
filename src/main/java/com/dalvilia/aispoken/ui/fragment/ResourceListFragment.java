/*
 * Shows a two-column, paged grid of resources fetched from the server for the query type passed in
 * the fragment arguments, with pull-to-refresh and load-more. onCreateView inflates the binding,
 * registers with RxBus and calls initViews, which reads the type, wires the adapter, the item taps
 * and the refresh listener, and loads the first page when the type is non-empty. loadResources
 * posts the current page, a page size of 10 and the type. A success replaces the list on page 1 or
 * appends to it, and a failure rolls the page counter back. lazyLoad starts a load at most once
 * per instance, after the fragment is added.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.binding.FragmentListBinding;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.ui.activity.find.PlayResourseActivity;
import com.dalvilia.aispoken.ui.adapter.ResourceAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ResourceListFragment extends Fragment {
    FragmentListBinding binding;
    ResourceAdapter resourceAdapter;
    /**
     * Starts as "" and is overwritten by the argument, which may be null, hence the null check
     * before the first load.
     */
    String type = "";
    /**
     * The list the adapter draws from; it is handed to the adapter by reference and is cleared or
     * extended in place.
     */
    List<SceneInfo> resources = new ArrayList<>();

    public ResourceListFragment() {

    }

    /**
     * The type goes into the arguments Bundle, so it is still there when the framework recreates
     * the fragment.
     */
    public static ResourceListFragment newInstance(String type) {
        ResourceListFragment resourceListFragment = new ResourceListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        resourceListFragment.setArguments(args);
        return resourceListFragment;
    }

    private void initViews() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        resourceAdapter = new ResourceAdapter(getActivity());
        resourceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Login is checked before VIP, so a logged-out user is sent to login even if they
                // would also need to pay.
                if (UserInfoStore.getInstance().isLoggedIn()) {
                    if (ChargeManager.getInstance().isVip()) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PlayResourseActivity.class);
                        // The position indexes the same resources list the adapter shows, so it
                        // must match what the adapter has been told about.
                        intent.putExtra("url", resources.get(position).url);
                        startActivity(intent);
                    } else {
                        Utils.goChargeNoVip(getActivity());
                    }
                } else {
                    Utils.goLogin(getActivity());
                }
            }
        });
        binding.recyclerView.setAdapter(resourceAdapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and empties the grid at once, before the response
                // arrives, and re-enables load-more because a short last page may have turned it
                // off.
                page = 1;
                resources.clear();
                resourceAdapter.notifyDataSetChanged();
                binding.refreshLayout.setEnableLoadMore(true);
                loadResources();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; the failure callbacks undo it if it is
                // still the requested page.
                page++;
                loadResources();
            }
        });
        if (type != null && !type.isEmpty()) {
            loadResources();
        }
    }

    /**
     * The 1-based page to fetch next, read by the request and by both callbacks.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        RxBus.get().register(this);
        initViews();
        return root;
    }

    private boolean loaded = false;

    /**
     * loaded is set only here, so repeated calls fetch once per instance; isAdded() keeps it from
     * running before the fragment has a view.
     */
    public void lazyLoad() {
        if (isAdded() && !loaded) {
            loaded = true;
            loadResources();
        }
    }

    private void loadResources() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // For example, page 3 sends currentpage "3" with pagesize "10".
        paramsMap.put("currentpage", page + "");
        paramsMap.put("pagesize", "10");
        paramsMap.put("query", type);
        String jsonStr = RequestParams.buildObjectJson("getResourcePage", paramsMap);
        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonStr);
        Call<ResponseBean<Data>> call = ApiClient.getApi()
                .getResourcePage(ApiUrls.getUrl(), body);
        // Records which page this request asked for, so a failure only rolls back when no later
        // refresh or load has changed page since.
        final int requestedPage = page;
        HttpRequestUtil.requestDataStrict(call, new ResponseCallback() {

            @Override
            public void onSuccess(final ResponseBean result) {
                Data data = (Data) result.data;
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                // A page shorter than the page size of 10 is treated as the last one; for example,
                // 7 records turns load-more off.
                if (data.records.size() < 10) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                // The branch uses page at response time, and page 1 clears again so it replaces
                // whatever the list holds, such as the rows of an earlier load.
                if (page == 1) {
                    resources.clear();
                    resources.addAll(data.records);
                    resourceAdapter.setResources(resources);
                    resourceAdapter.notifyDataSetChanged();
                } else {
                    // The size before appending is the insert position; with 10 rows and 10 new
                    // ones, rows 10 to 19 are reported as inserted.
                    int index = resources.size();
                    resources.addAll(data.records);
                    resourceAdapter.setResources(resources);
                    resourceAdapter.notifyItemRangeInserted(index, data.records.size());
                }
            }

            @Override
            public void onFailure(final String httpcode) {
                // If loading page 3 fails while page is still 3, page drops back to 2, so the next
                // load-more asks for 3 again; page 1 is never decremented.
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
                // Both indicators are finished because this one callback serves refresh and
                // load-more alike.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onDefeat(final String errcode, final String errorMsg) {
                // Server-reported errors get the same rollback and indicator handling as transport
                // failures.
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }
        });
    }
}
