/*
 * Lists the AI tutors and records the one the user picks. fetchRoleList asks the server for the
 * list; a good reply replaces anchorList and goes to AnchorCache, while either failure callback
 * reads the list back from AnchorCache, and both paths end in refreshAdapter. A tap stores the
 * chosen item as JSON under "anchorInfo" and the aiRole of the three items after it under
 * "anchor1" to "anchor3". It then posts a "refresh" event on RxBus and closes the screen.
 */
package com.dalvilia.aispoken.ui.activity.home;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityAnchorsBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.AnchorCache;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.AnchorAdapter;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class AnchorsActivity extends BaseActivity<ActivityAnchorsBinding> {

    private static final int ROLE_COUNT = 3;

    private List<Datas> anchorList = new ArrayList<>();
    private AnchorAdapter adapter;

    /**
     * The adapter is built before the request is sent, so refreshAdapter has an adapter to fill
     * when a reply arrives.
     */
    @Override
    protected void initView() {
        setupTitleBar();
        initRecyclerView();
        setListeners();
        fetchRoleList();
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityAnchorsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void setupTitleBar() {
        binding.includedLayout.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.includedLayout.statusBar);
        binding.includedLayout.titleTv.setText("选择AI外教");
        binding.includedLayout.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initRecyclerView() {
        adapter = new AnchorAdapter(this);
        adapter.setItemClickListener(new OnItemClickListener() {
            // The position indexes anchorList, the list last given to the adapter. Both saves run
            // before the event is posted, so the new values are stored before "refresh" goes out.
            @Override
            public void onItemsClick(int position) {
                saveAnchorInfo(position);
                saveAnchorRoles(position);
                postRefreshEvent();
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.anchorList.setLayoutManager(layoutManager);
        binding.anchorList.setAdapter(adapter);
    }

    private void saveAnchorInfo(int position) {
        SPUtils.put("anchorInfo", JsonUtil.toJson(anchorList.get(position)));
    }

    // 依次保存所选外教之后的三个角色（循环取）
    private void saveAnchorRoles(int position) {
        // Example: with 5 items and position 3, roles 1, 2 and 3 take indices 4, 0 and 1. With
        // fewer than four items the wrap repeats items, and with a single item all three keys get
        // that item's own role.
        for (int role = 1; role <= ROLE_COUNT; role++) {
            int index = (position + role) % anchorList.size();
            SPUtils.put(getRoleKey(role), anchorList.get(index).aiRole);
        }
    }

    /**
     * 2 and 3 map to their own keys; 1, and any other value, falls to "anchor1".
     */
    private String getRoleKey(int role) {
        switch (role) {
            case 2:
                return "anchor2";
            case 3:
                return "anchor3";
            default:
                return "anchor1";
        }
    }

    /**
     * Subscribers registered for the "refresh" tag receive a CouponItem carrying "refresh_anchor".
     */
    private void postRefreshEvent() {
        RxBus.get().post("refresh", new CouponItem("refresh_anchor"));
    }

    // ==================== 数据加载 ====================

    private void fetchRoleList() {
        // No parameters are sent; only the method name "getRoleList" goes into the JSON body.
        HashMap<String, Object> params = new HashMap<>();
        String json = RequestParams.buildObjectJson("getRoleList", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // Business errors (onDefeat) and transport failures (onFailure) are handled alike: both
        // show the locally stored list.
        HttpRequestUtil.requestDatas(ApiClient.getService().getRoleList(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                handleAnchorList((List<Datas>) bean.data);
            }

            @Override
            public void onDefeat(String code, String message) {
                loadLocalAnchors();
            }

            @Override
            public void onFailure(String message) {
                loadLocalAnchors();
            }
        });
    }

    private void loadLocalAnchors() {
        anchorList = AnchorCache.getInstance().getAnchors();
        refreshAdapter();
    }

    /**
     * A null payload becomes an empty list, so this path never hands null to the cache or the
     * adapter.
     */
    private void handleAnchorList(List<Datas> list) {
        anchorList = (list != null) ? list : new ArrayList<>();
        AnchorCache.getInstance().saveAnchors(anchorList);
        refreshAdapter();
    }

    /**
     * anchorList is reassigned rather than changed in place, so the adapter must be given the new
     * reference before notifyDataSetChanged redraws the rows.
     */
    private void refreshAdapter() {
        adapter.setTeachers(anchorList);
        adapter.notifyDataSetChanged();
    }

    // ==================== 点击事件 ====================

    private void setListeners() {
        binding.includedLayout.backIv.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
