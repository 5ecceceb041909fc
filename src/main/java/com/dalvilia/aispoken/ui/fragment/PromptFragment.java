/*
 * Shows the prompts of one category and lets a logged-in user collect or uncollect each one. The
 * category string from the arguments picks the source: "收藏" takes CollectManager's cached
 * collection, any other value keeps the cached sorts whose category contains it. Loading is lazy:
 * onCreateView loads at once only for "推荐" or when loaded is already set, and other tabs load on
 * their first lazyLoad call. A collect tap flips the item's collected flag and sends the matching
 * request; failure flips it back, while success updates CollectManager and posts a "refresh" RxBus
 * event that onRefresh handles in every registered instance.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.IndexListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.CreatesFragmentBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.CollectManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SortInfo;
import com.dalvilia.aispoken.ui.activity.find.CreaterActivity;
import com.dalvilia.aispoken.ui.activity.find.TranslateActivity;
import com.dalvilia.aispoken.ui.adapter.SceneRecyclerAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PromptFragment extends Fragment implements MessageCallback {


    /**
     * Rebuilt on each loadPrompts call and null until the first one, which is why the callbacks
     * check it.
     */
    SceneRecyclerAdapter promptAdapter;

    CreatesFragmentBinding binding;
    HashMap<String, String> paramMap;
    /**
     * Backing list handed to the adapter; the collect callbacks and onRefresh change it in place
     * by index.
     */
    List<SortInfo> prompts = new ArrayList<>();
    /**
     * Category label from the arguments; the value "收藏" selects the collection branch.
     */
    String type;
    /**
     * Set once prompts are loaded, so lazyLoad loads only once and a recreated view reloads in
     * onCreateView.
     */
    private boolean loaded;

    /**
     * Sends collectPrompt for one prompt id; the callbacks look the item up again by position when
     * the response arrives.
     */
    private void collect(int position, String promptCode) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", promptCode);
        String paramStr = RequestParams.buildObjectJson("collectPrompt", param);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), paramStr);
        HttpRequestUtil.requestStringBean(ApiClient.getService().collectPrompt(ApiUrls.getTimestamp(), jsonBody), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String errorMsg) {
                // Restores "0" after the listener's early flip to "1" and redraws so the row shows
                // it as not collected.
                prompts.get(position).collected = "0";
                if (promptAdapter != null) promptAdapter.notifyDataSetChanged();
                PromptFragment.this.showError(errorMsg);
            }

            @Override
            public void onSuccess(ResponseBean stringResult) {
                PromptFragment.this.showError("收藏成功!");
                // Keeps the local cache in step; the "refresh" event then lets the collection tab
                // reload from it.
                CollectManager.getInstance().addCollect(prompts.get(position));
                RxBus.get().post("refresh", new CouponItem("refresh_create_collect"));
            }

            @Override
            public void onFailure(String message) {
                prompts.get(position).collected = "0";
                if (promptAdapter != null) promptAdapter.notifyDataSetChanged();
                PromptFragment.this.showError(message);
            }
        });


    }

    private void loadPrompts() {
        // Reads only CollectManager's in-memory lists, with no network call.
        List<SortInfo> cacheSorts = CollectManager.getInstance().getSorts();
        // Clearing in place keeps the same list object that onRefresh and the request callbacks
        // index into.
        prompts.clear();
        if (type.equals("收藏")) {
            List<SortInfo> cacheCollects = CollectManager.getInstance().getCollects();
            prompts.addAll(cacheCollects);

        }else {
            for (SortInfo sortInfo : cacheSorts) {
                    // contains is a substring test, so a sort with category "A,B" shows under both
                    // type "A" and type "B".
                    if(sortInfo.category.contains(type)) {
                        prompts.add(sortInfo);
                    }
            }

        }

        promptAdapter = new SceneRecyclerAdapter(getActivity());
        promptAdapter.setType(2);
        promptAdapter.setSortInfos(prompts);

        promptAdapter.setCollectListener(new IndexListener() {
            @Override
            public void onIndex(int index) {
                // Guests are sent to login and the flag is left unchanged.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    return;
                }
                // Returns early when isFastDoubleClick(800) is true, so a repeated tap sends no
                // second request.
                if (Utils.isFastDoubleClick(800)) return;
                // The flag flips before the request is sent. "0" means not collected; any other
                // value is treated as collected and sends a cancel.
                if(prompts.get(index).collected.equals("0")) {
                    prompts.get(index).collected="1";
                    collect(index, prompts.get(index).id);
                }else {
                    prompts.get(index).collected="0";
                    cancelCollect(index, prompts.get(index).id);
                }

            }
        });
        promptAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent();
                // Prompt number "1002" opens TranslateActivity with no extras; every other prompt
                // opens CreaterActivity with its number, description and promptArray.
                if (prompts.get(position).promptNo.equals("1002")) {
                    intent.setClass(getActivity(), TranslateActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), CreaterActivity.class);
                    intent.putExtra("promptId", prompts.get(position).promptNo);
                    intent.putExtra("title", prompts.get(position).description);
                    // The cast picks the Serializable overload of putExtra and throws
                    // ClassCastException if promptArray's object is not Serializable.
                    intent.putExtra("creaters", (Serializable) prompts.get(position).promptArray);
                    startActivity(intent);
                }

            }
        });
        binding.createList.setAdapter(promptAdapter);
        binding.createList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Mirror of collect: failure restores "1", and success removes the prompt from CollectManager
     * and posts the same refresh event.
     */
    private void cancelCollect(int position, String promptCode) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", promptCode);
        String paramStr = RequestParams.buildObjectJson("cancelCollect", param);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), paramStr);
        HttpRequestUtil.requestStringBean(ApiClient.getService().cancelCollect(ApiUrls.getTimestamp(), jsonBody), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String errorMsg) {
                prompts.get(position).collected = "1";
                if (promptAdapter != null) promptAdapter.notifyDataSetChanged();
                PromptFragment.this.showError(errorMsg);
            }

            @Override
            public void onSuccess(ResponseBean stringResult) {
                PromptFragment.this.showError("取消收藏!");
                CollectManager.getInstance().removeCollect(prompts.get(position));
                RxBus.get().post("refresh", new CouponItem("refresh_create_collect"));
            }

            @Override
            public void onFailure(String message) {
                prompts.get(position).collected = "1";
                if (promptAdapter != null) promptAdapter.notifyDataSetChanged();
                PromptFragment.this.showError(message);
            }
        });


    }


    public static PromptFragment newInstance(String type) {
        PromptFragment fragment = new PromptFragment();
        Bundle args = new Bundle();
        // Only this argument is stored; onCreateView reads it into type.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = CreatesFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Lets onRefresh receive the "refresh" events posted after collect changes; onDestroy
        // unregisters.
        RxBus.get().register(this);

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Only the "推荐" tab loads on first creation; other tabs wait for lazyLoad. Once loaded is
        // set, any later view creation reloads into the new binding.
        if(type.equals("推荐") || loaded){
            loaded = true;
            loadPrompts();
        }



        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Runs on the main thread for each "refresh" event; only the collection tab rebuilds its list
     * from CollectManager, while other tabs just redraw so a changed collected flag shows.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem event){
        if(event.code.equals("refresh_create_collect")){
            if(type.equals("收藏")){
                prompts.clear();
                prompts.addAll(CollectManager.getInstance().getCollects());

            }
            if(promptAdapter != null) promptAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Loads once, on the first call made while the fragment is added; earlier calls are ignored
     * and leave loaded unset, so a later call still loads.
     */
    public void lazyLoad() {
        if(isAdded()){
            if(loaded) return;
            loaded = true;
            loadPrompts();

        }

    }
}
