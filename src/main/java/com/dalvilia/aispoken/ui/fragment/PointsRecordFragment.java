/*
 * Shows a paged list of the user's points records in a pull-to-refresh layout, filtered by a type
 * string passed through the fragment arguments. onCreateView inflates the binding and calls init,
 * which reads the type into flag, wires the adapter and listeners, then calls autoRefresh so the
 * first request goes out through the refresh listener. Refresh resets page to 1 and load-more
 * raises it; requestRecords sends the page, user id and flag, and its callback replaces the list
 * for page 1 or appends for later pages. On any error finishWithError rolls page back so the next
 * pull asks for the same page.
 */
package com.dalvilia.aispoken.ui.fragment;

import Oo0u30078.o8u30070u3007.Oo0.Oo0;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FragmentPointRecordsBinding;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.PointsInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.adapter.rv.PointsRecordAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PointsRecordFragment extends Fragment implements View.OnClickListener, MessageCallback {

    // 定义一个常量，作为Bundle中保存参数的键
    private static final String ARG_TYPE_KEY = "ARG_TYPE";

    /**
     * Created in initRecyclerView before autoRefresh is called, since the response callback writes
     * into it through setList and addData.
     */
    private PointsRecordAdapter pointsAdapter;

    private FragmentPointRecordsBinding binding;

    // 静态工厂方法，用于创建Fragment实例并传递参数
    public static PointsRecordFragment newInstance(String type) {
        PointsRecordFragment fragment = new PointsRecordFragment();
        Bundle args = new Bundle();
        // Read back in initRecyclerView as the request's flag and the adapter's filter type.
        args.putString(ARG_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One-based page shared by refresh, loadMore, the response callback and finishWithError, which
     * all read or change it.
     */
    int page = 1;

    private void loadMore(RefreshLayout refreshLayout) {

        // Raised before the request so the callback sees page > 1 and appends; on failure
        // finishWithError lowers it again, e.g. 3 back to 2, so the next load-more asks for page 3
        // again.
        page += 1;
        requestRecords(page);
    }

    /**
     * Only the adapter's starting list; later results reach the adapter through setList and
     * addData, not through this field.
     */
    private List<PointsInfo.Records> records = new ArrayList<>();

    private void init() {
        initRecyclerView();

    }

    /**
     * Builds the body from page, a fixed page size of 20, the stored user's id and flag, wrapped
     * by buildTokenJson under the UserRightRecord name.
     */
    private void requestRecords(int page) {
        HashMap<String, Object> param = new HashMap<>();
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        param.put("pageNum", page);
        param.put("pageSize", "20");
        param.put("userid", userInfo.userid);
        param.put("flag", flag);
        String paramStr = RequestParams.buildTokenJson("UserRightRecord", param);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), paramStr);
        // The first argument is Unix time in seconds, e.g. 1700000000123 ms divided by 1000 gives
        // 1700000000.
        HttpRequestUtil.requestPointsInfo(ApiClient2.getService().getUserRightRecord("" + System.currentTimeMillis() / 1000, jsonBody), new ResponseCallback() {


            @Override
            public void onDefeat(String code, String errorMsg) {
                // Ends the pending refresh or load-more and restores page before showing the
                // message; onFailure does the same.
                PointsRecordFragment.this.finishWithError();
                PointsRecordFragment.this.showError(errorMsg);
            }


            @Override
            public void onSuccess(ResponseBean stringResult) {
                Oo0.Oo0〇8(JsonUtil.gson.toJson(stringResult.data));
                Object data = stringResult.data;
                if (data != null) {
                    // The callback checks the fragment's page at response time, not the page
                    // argument this request was built with.
                    PointsInfo pointInfo = (PointsInfo) data;
                    if (PointsRecordFragment.this.page > 1) {
                        if (pointInfo.getRecords() == null ||
                                pointInfo.getRecords().isEmpty()) {
                            // An empty later page is taken as the end of the list, so the footer
                            // is marked as having no more data.
                            binding.refreshLayout.finishLoadMoreWithNoMoreData();

                        } else {
                            pointsAdapter.addData(pointInfo.getRecords());

                            binding.refreshLayout.finishLoadMore();
                        }

                    } else {
                        // Page 1 replaces the whole list; a null record list becomes an empty one
                        // so the empty view can show.
                        if (pointInfo.getRecords() != null)
                            pointsAdapter.setList(pointInfo.getRecords());
                        else
                            pointsAdapter.setList(new ArrayList<>());

                        binding.refreshLayout.finishRefresh(true);
                    }

                } else {
                    // With no data at all, a later page is treated as the end and page 1 as an
                    // empty list.
                    if (PointsRecordFragment.this.page > 1) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();

                    } else {
                        pointsAdapter.setList(new ArrayList<>());
                        binding.refreshLayout.finishRefresh(true);
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                PointsRecordFragment.this.finishWithError();
                PointsRecordFragment.this.showError(message);
            }
        });
    }

    /**
     * Undoes loadMore's increment so page stays the last page that loaded; at page 1 only the
     * refresh is ended.
     */
    private void finishWithError() {
        if (page > 1) {
            page -= 1;
            binding.refreshLayout.finishLoadMore(false);
        } else {
            binding.refreshLayout.finishRefresh(false);
        }
    }

    private void refresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the callback replace the list rather than append to it.
        page = 1;
        requestRecords(page);
    }

    /**
     * Empty unless the arguments carry a type.
     */
    private String flag = "";

    private void initRecyclerView() {

        if (getArguments() != null) {
            flag = getArguments().getString(ARG_TYPE_KEY, "");
        }


        pointsAdapter = new PointsRecordAdapter();
        pointsAdapter.setFilterType(flag);
        pointsAdapter.setList(records);
        binding.recyclerView.setAdapter(pointsAdapter);
        // With setUseEmpty on, the item_empty_point_use layout shows while the adapter list is
        // empty, e.g. after page 1 returns no records.
        pointsAdapter.setUseEmpty(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_point_use, null);
        pointsAdapter.setEmptyView(view);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));


        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh(refreshLayout);
        });
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore(refreshLayout));
        // Starts the first load through the refresh listener, so both listeners must be set before
        // this call.
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPointRecordsBinding.inflate(inflater, container, false);
        View view = binding.getRoot();


        // init uses binding, so it must run after inflate.
        init();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }


}
