/*
 * Shows a two-column, paged grid of scenes for the type passed in the arguments. For type "sc_05"
 * a local "create scene" entry sits at position 0 and opens CustomSceneActivity, while every other
 * tap opens SceneDetailActivity with the scene and a "custom" or "scene" flag. Type "sc_00" loads
 * as soon as the view is built; other types wait for lazyLoad, and the loaded flag keeps the first
 * fetch from running twice. RxBus "refresh" events with code "refresh_my_scene" or "login" reload
 * page 1 for "sc_05". The latest request is kept in call and cancelled in onDestroy, along with
 * the RxBus unregistration.
 */
package com.dalvilia.aispoken.ui.fragment;

import log.util.core.Logger;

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
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.JsonUtil;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.binding.FragmentListBinding;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity;
import com.dalvilia.aispoken.ui.activity.scene.SceneDetailActivity;
import com.dalvilia.aispoken.ui.adapter.SceneAdapter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SceneListFragment2 extends Fragment {
    FragmentListBinding binding;

    List<SceneInfo> scenes = new ArrayList<>();
    SceneAdapter sceneAdapter;
    /**
     * Only the most recent request is kept, because each loadScenes overwrites it, so onDestroy
     * can cancel only that one.
     */
    Call<ResponseBean<Data>> call;
    /**
     * Must be non-null once initViews runs, because the click handler, the first-load check and
     * the RxBus handler all call type.equals.
     */
    String type;

    public SceneListFragment2() {

    }

    public static SceneListFragment2 newInstance(String type) {
        SceneListFragment2 sceneListFragment = new SceneListFragment2();
        Bundle args = new Bundle();
        args.putString("type", type);
        sceneListFragment.setArguments(args);
        return sceneListFragment;
    }

    private void initViews() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // scenes belongs to the fragment instance and outlives a rebuilt view, so the custom entry
        // is added only while the list is empty, to keep it from appearing twice.
        if (scenes.isEmpty()) {
            addCustomScene();
        }
        sceneAdapter = new SceneAdapter(getActivity());
        sceneAdapter.setSceneType(type);
        sceneAdapter.setScenes(scenes);
        sceneAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent();
                // In "sc_05" lists, position 0 is always the locally added create-scene entry, not
                // a server record.
                if (type.equals("sc_05") && position == 0) {
                    intent.setClass(getActivity(), CustomSceneActivity.class);
                    startActivity(intent);
                } else {
                    Logger.log("SceneAdapter", JsonUtil.toJson(scenes.get(position)));
                    intent.setClass(getActivity(), SceneDetailActivity.class);
                    if (type.equals("sc_05")) {
                        intent.putExtra("type", "custom");
                    } else {
                        intent.putExtra("type", "scene");
                    }
                    intent.putExtra("detail", scenes.get(position));
                    startActivity(intent);
                }
            }
        });
        binding.recyclerView.setAdapter(sceneAdapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Unlike ResourceListFragment, refresh leaves the old rows visible; the page-1 success
        // branch clears them and re-adds the custom entry.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                binding.refreshLayout.setEnableLoadMore(true);
                loadScenes();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadScenes();
            }
        });
        // Marking loaded here stops a later lazyLoad from fetching "sc_00" a second time.
        if (type.equals("sc_00")) {
            loaded = true;
            loadScenes();
        }
    }

    /**
     * Adds a placeholder SceneInfo with only names set, and only for "sc_05", so every path that
     * rebuilds the list gets the same first row.
     */
    private void addCustomScene() {
        if (type.equals("sc_05")) {
            //自定义场景
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.sceneName = "创建场景";
            sceneInfo.sceneNameEn = "Custom scenario";
            scenes.add(sceneInfo);
        }
    }

    int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // An IllegalArgumentException from register is swallowed, so the view is still built and
        // initViews still runs.
        try {
            RxBus.get().register(this);
        } catch (IllegalArgumentException e) {

        }
        initViews();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the pending request is cancelled so its
        // callback does not run after destruction.
        RxBus.get().unregister(this);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Runs on the main thread, because it touches the refresh layout and starts a reload that
     * updates the adapter.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(CouponItem couponItem) {
        String code = couponItem.code;
        // Only these two codes reload, and only the "sc_05" list; other types ignore the event.
        if (code.equals("refresh_my_scene") || code.equals("login")) {
            if (type.equals("sc_05")) {
                page = 1;
                binding.refreshLayout.setEnableLoadMore(true);
                loadScenes();
            }
        }
    }

    private void loadScenes() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Up to 14 scenes are requested per page, but load-more is turned off only when fewer than
        // 10 arrive; for example, 6 records on page 2 disables it.
        paramsMap.put("pagesize", "14");
        paramsMap.put("currentpage", page + "");
        paramsMap.put("query", type);
        String jsonStr = RequestParams.buildObjectJson("getSceneList", paramsMap);
        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/json"), jsonStr);
        call = ApiClient.getApi()
                .getSceneList(ApiUrls.getUrl(), body);
        HttpRequestUtil.requestDataStrict(call, new ResponseCallback() {

            @Override
            public void onSuccess(final ResponseBean result) {
                Data data = (Data) result.data;
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                if (data.records.size() < 10) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                // Page 1 rebuilds in this order (clear, custom entry, then records), so for
                // "sc_05" the server's records start at index 1.
                if (page == 1) {
                    scenes.clear();
                    addCustomScene();
                    scenes.addAll(data.records);
                    sceneAdapter.setScenes(scenes);
                    sceneAdapter.notifyDataSetChanged();
                } else {
                    // The insert position is taken after any custom entry; with 15 rows and 14 new
                    // ones, rows 15 to 28 are reported as inserted.
                    int index = scenes.size();
                    scenes.addAll(data.records);
                    sceneAdapter.setScenes(scenes);
                    sceneAdapter.notifyItemRangeInserted(index, data.records.size());
                }
            }

            @Override
            public void onFailure(final String httpcode) {
                // This rollback checks only that page is above 1, not which page the failed
                // request asked for.
                if (page > 1) {
                    page--;
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onDefeat(final String errcode, final String errorMsg) {
                if (page > 1) {
                    page--;
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }
        });
    }

    private boolean loaded = false;

    /**
     * At most one fetch per instance, and only after the fragment is added; "sc_00" has already
     * set loaded in initViews.
     */
    public void lazyLoad() {
        if (isAdded() && !loaded) {
            loaded = true;
            loadScenes();
        }
    }
}
