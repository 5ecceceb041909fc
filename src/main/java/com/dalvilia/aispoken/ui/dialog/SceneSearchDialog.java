/*
 * Provides a bottom-anchored search sheet for scenes. The user types a keyword or taps a saved
 * one; a typed keyword is added to the persisted history, and the first page of matching scenes is
 * fetched and shown in a two-column grid. searchHistory is loaded from SearchHistoryManager in
 * onCreate and is shared by the history adapter, the search handler and the clear action. scenes
 * is refilled by each search response and read when a result is tapped to open
 * SceneDetailActivity. The views used by searchScenes' callback are bound only in onCreate, so
 * searches run once the dialog has been created.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.manager.SearchHistoryManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.ui.activity.scene.SceneDetailActivity;
import com.dalvilia.aispoken.ui.adapter.LabelAdapter;
import com.dalvilia.aispoken.ui.adapter.SceneAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SceneSearchDialog  extends Dialog implements View.OnClickListener, MessageCallback {
    Context context;
    EditText searchInput;
    TextView cancelView;
    LinearLayout historyLayout;
    RecyclerView historyList;
    ImageView  deleteIcon;
    ImageView searchIcon;
    LabelAdapter historyAdapter;
    LinearLayout emptyLayout;

    FrameLayout sceneContainer;

    RecyclerView sceneList;
    SceneAdapter sceneAdapter;

    /**
     * Replaced in onCreate by the stored history, and that same list is the one handed to
     * historyAdapter.
     */
    List<String> searchHistory = new ArrayList<>();
    /**
     * Holds the latest search's results. Result clicks index into it by adapter position.
     */
    List<SceneInfo> scenes = new ArrayList<>();

    /**
     * Requests page 1 with a page size of 10. pagesize is sent as a string and currentpage as a
     * number, and both are wrapped into a getSceneList JSON body by RequestParams.
     */
    private void searchScenes(String keyword){
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagesize","10");
        params.put("currentpage",1);
        params.put("keyword",keyword);

        String requestJson = RequestParams.buildObjectJson("getSceneList", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().getSceneList(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Each response replaces the previous results rather than appending to them. An
                // empty result shows emptyLayout and hides the grid without updating the adapter.
                Data dataList = (Data) responseBean.data;
                scenes.clear();
                scenes.addAll(dataList.records);
                if(scenes.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    sceneList.setVisibility(View.GONE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    sceneList.setVisibility(View.VISIBLE);
                    sceneAdapter.setScenes(scenes);
                    sceneAdapter.notifyDataSetChanged();
                }
            }

            // Failures leave the earlier results and view visibility as they were.
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onDefeat(String code, String msg) {
            }
        });
    }

    public SceneSearchDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context  = context;
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        if(id==R.id.m_cancle_tv){
            dismiss();
        }else if(id==R.id.m_delele_iv){
            // The button labels are passed as 取消 then 确定, and only position 1 clears the history.
            Utils.showTip(context, "确定要清空历史记录吗？", "取消", "确定", new OnItemClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if(position==1){
                        // Clears both the in-memory list and the stored history, then hides the
                        // history block.
                        searchHistory.clear();
                        // 清除缓存
                        SearchHistoryManager.getInstance().clearHistory();
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            });
        }else if(id==R.id.m_search_iv){
            String keyword = searchInput.getText().toString();
            // An empty keyword, or one that ValidationUtil rejects, shows an error instead of
            // searching.
            if (!StringUtil.isEmpty(keyword)
                    && ValidationUtil.isValid(keyword)) {
                // 先更新缓存
                if(!searchHistory.contains(keyword)){
                    searchHistory.add(keyword);
                    // 先更新缓存
                    SearchHistoryManager.getInstance().saveHistory(searchHistory);
                }
                // 取消功能展示
                historyList.setVisibility(View.VISIBLE);
                historyAdapter.notifyDataSetChanged();
                // The history block is hidden while search results are showing.
                historyLayout.setVisibility(View.GONE);
                // 开始搜索
                searchScenes(keyword);
            }else {
                showError("请输入关键词");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene);
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Anchored to the bottom of the screen. When the keyboard opens the window pans instead of
        // resizing, so the focused input stays visible.
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        cancelView = findViewById(R.id.m_cancle_tv);
        searchInput = findViewById(R.id.m_input_et);
        historyList = findViewById(R.id.m_search_rv);
        searchIcon = findViewById(R.id.m_search_iv);
        historyLayout = findViewById(R.id.m_search_ll);
        deleteIcon = findViewById(R.id.m_delele_iv);

        sceneContainer = findViewById(R.id.m_scene_fl);
        sceneList = findViewById(R.id.m_scene_gv);
        emptyLayout = findViewById(R.id.m_empty_ll);

        cancelView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // This has to happen before the adapter is built, because setItems receives this list.
        searchHistory = SearchHistoryManager.getInstance().getHistory();
        if(searchHistory.size()>0){
            historyLayout.setVisibility(View.VISIBLE);
        }else {
            historyLayout.setVisibility(View.GONE);
        }
        // Flexbox lets history chips of varying width flow left to right and wrap onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        //设置主轴排列方式。 FlexWrap.WRAP表示开启自动换行
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        // FlexDirection.ROW 表示内容从左到右进行水平排列
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // FlexboxLayoutManager内Flexbox的子元素AlignItems属性，如果子元素未指明属性值，则使用容器的默认属性值AlignItems.STRETCH(与子元素等高,将占满该行)
        layoutManager.setAlignItems(AlignItems.STRETCH);
        // 设置JustifyContent属性值。 JustifyContent.FLEX_START 表示主轴起始位置对齐(水平)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyList.setLayoutManager(layoutManager);
        historyAdapter = new LabelAdapter(context);
        historyAdapter.setItems(searchHistory);
        historyAdapter.setMode(2);
        historyAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Puts the tapped keyword in the input box and searches for it directly. It is not
                // saved again, since it already comes from the history.
                searchInput.setText(searchHistory.get(position));
                // 取消功能展示
                historyList.setVisibility(View.VISIBLE);
                historyAdapter.notifyDataSetChanged();
                historyLayout.setVisibility(View.GONE);
                // 开始搜索
                searchScenes(searchHistory.get(position));
            }
        });
        historyList.setAdapter(historyAdapter);
        sceneAdapter = new SceneAdapter(context);
        sceneAdapter.setSceneType("sc_01");
        sceneAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                Intent intent = new Intent();
                intent.setClass(context, SceneDetailActivity.class);
                intent.putExtra("type", "scene");
                // Sends the tapped SceneInfo as the "detail" extra together with type "scene". The
                // position indexes scenes, which is the list last given to the adapter.
                intent.putExtra("detail", scenes.get(position));
                context.startActivity(intent);
            }
        });
        sceneList.setAdapter(sceneAdapter);
        // Results are laid out in a two-column grid.
        sceneList.setLayoutManager(new GridLayoutManager(context,2));
    }
}
