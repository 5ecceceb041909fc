/*
 * Shows a server-fetched list of scenes for one scene type and opens a detail screen when a scene
 * is tapped. The type is put in the arguments bundle by newInstance, read while the view is built,
 * and sent as the query of a getScene request. Only type "sc_06" loads at once; other types wait
 * until loadScenesIfNeeded is called, and the loaded flag limits each instance to one request. The
 * fetched list is kept in scenes, which both the adapter and the click handler read.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.SceneListBinding;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.find.YasiDetailActivity;
import com.dalvilia.aispoken.ui.adapter.SceneRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class SceneListFragment extends Fragment {

    /**
     * Set to true before a request starts, so neither the "sc_06" path nor a later
     * loadScenesIfNeeded call can send a second request from this instance.
     */
    private boolean loaded = false;
    String sceneType;
    SceneRecyclerAdapter sceneAdapter;
    SceneListBinding binding;
    List<Datas> scenes;

    public static SceneListFragment newInstance(String type) {
        SceneListFragment fragment = new SceneListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SceneListBinding.inflate(inflater, container, false);
        LinearLayout view = binding.getRoot();
        setupViews();
        return view;
    }

    private void setupViews() {
        if (getArguments() != null) {
            sceneType = getArguments().getString("type");
        }
        sceneAdapter = new SceneRecyclerAdapter(getActivity());
        sceneAdapter.setType(1);
        // scenes is non-null only after an earlier response, for example when the view is rebuilt
        // on a surviving instance; the new adapter is refilled from it, and loaded stays true, so
        // no new request is sent.
        if (scenes != null) {
            sceneAdapter.setSceneList(scenes);
        }
        sceneAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent sceneIntent = new Intent(getActivity(), YasiDetailActivity.class);
                // The tapped position indexes scenes, the list handed to the adapter in onSuccess,
                // so it points at the row the user saw.
                sceneIntent.putExtra("target", scenes.get(position).target);
                sceneIntent.putExtra("sceneName", scenes.get(position).sceneName);
                sceneIntent.putExtra("sceneNameEn", scenes.get(position).sceneNameEn);
                sceneIntent.putExtra("sceneImg", scenes.get(position).sceneImg);
                sceneIntent.putExtra("sceneId", scenes.get(position).id);
                startActivity(sceneIntent);
            }
        });
        binding.recyclerView.setAdapter(sceneAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (sceneType.equals("sc_06")) {
            loaded = true;
            loadScenes();
        }
    }

    private void loadScenes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", sceneType);
        String requestBody = RequestParams.buildObjectJson("getScene", params);
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), requestBody);
        HttpRequestUtil.requestDatas(ApiClient.getApi().getScene(ApiUrls.getUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response data is cast to a list without a check. onFailure and onDefeat
                // below leave the screen as it was, and because loaded is already true this
                // instance does not request again.
                scenes = (List) responseBean.data;
                sceneAdapter.setSceneList(scenes);
                sceneAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onDefeat(String code, String msg) {
            }

        });
    }

    /**
     * Starts the single request only while the fragment is attached and nothing has been requested
     * yet, so repeated calls after the first do nothing.
     */
    public void loadScenesIfNeeded() {
        if (this.isAdded() && !loaded) {
            loaded = true;
            loadScenes();
        }
    }
}
