/*
 * Keeps the recommended word-dictionary list in memory, filled either by a network request or by a
 * built-in JSON fallback. fetchRecommendDicts sends a getRecommendDict request only when the cache
 * is empty. A success with data replaces the cache, and a failure or defeat loads the built-in
 * list. getDicts loads the fallback on demand whenever the cache is null or empty. Because of
 * that, calling getDicts before fetchRecommendDicts turns the fetch into a no-op until clearDicts
 * empties the cache.
 */
package com.dalvilia.aispoken.manager.dict;

import android.util.Log;

import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback2;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.word.WordDictBean;
import com.fenvero.common.AppConfig.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 推荐词书仓库：
 *   1. {@link #fetchRecommendDicts()} 拉取服务端推荐词书；
 *   2. 拉取成功缓存到内存，{@link #getDicts()} 直接返回；
 *   3. 拉取失败，或缓存为空时调用 {@link #getDicts()} → 回退到内置 JSON 的默认推荐词书。
 */
public class RecommendDictRepository {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static RecommendDictRepository instance;

    /**
     * Null means nothing is loaded yet; an empty list is treated the same way by every check here.
     */
    private List<WordDictBean> dicts;

    private RecommendDictRepository() {}

    public static synchronized RecommendDictRepository getInstance() {
        if (instance == null) {
            instance = new RecommendDictRepository();
        }
        return instance;
    }

    /**
     * 默认推荐词书 JSON，接口失败或缓存为空时的兜底数据。
     */
    private static final String DEFAULT_DICTS_JSON = "{\"code\":\"0\",\"message\":\"SUCCESS\",\"data\":[" +
            "{\"id\":24002,\"typeLevel\":3,\"parentId\":100001,\"dictName\":\"全国等级考试词汇必备第一级\"," +
            "\"deleteFlag\":0,\"state\":0,\"wordNum\":919,\"sortNo\":0," +
            "\"dictimgUrl\":\"https://cdn.example/file/speak/bookCover/021.png\"," +
            "\"appId\":null,\"children\":null,\"categoryName\":\"考试词汇\",\"isRecommend\":null,\"userCount\":7654}," +
            "{\"id\":25006,\"typeLevel\":3,\"parentId\":100108,\"dictName\":\"PET核心词 巧记速练\"," +
            "\"deleteFlag\":0,\"state\":0,\"wordNum\":3338,\"sortNo\":1," +
            "\"dictimgUrl\":\"https://cdn.example/file/speak/bookCover/018.png\"," +
            "\"appId\":null,\"children\":null,\"categoryName\":\"PET\",\"isRecommend\":null,\"userCount\":8169}," +
            "{\"id\":7001,\"typeLevel\":3,\"parentId\":100075,\"dictName\":\"雅思真题核心词汇书\"," +
            "\"deleteFlag\":0,\"state\":0,\"wordNum\":1560,\"sortNo\":2," +
            "\"dictimgUrl\":\"https://cdn.example/file/speak/bookCover/026.png\"," +
            "\"appId\":null,\"children\":null,\"categoryName\":\"雅思\",\"isRecommend\":null,\"userCount\":6615}" +
            "]}";

    /**
     * If parsing fails, the cache becomes an empty list rather than null, so getDicts returns an
     * empty list and the next call tries the parse again.
     */
    private void loadLocalDicts() {
        try {
            // Only the data array is converted; the code and message fields in the JSON are
            // ignored.
            dicts = JsonUtil.jsonToList(new JSONObject(DEFAULT_DICTS_JSON).getJSONArray("data").toString(), WordDictBean.class);
        } catch (Exception e) {
            Log.e("recommendDict", "loadLocalData: 解析本地数据失败", e);
            dicts = new ArrayList<>();
        }
    }

    /** 返回当前缓存的词书列表；缓存为空时会加载默认数据。 */
    public List<WordDictBean> getDicts() {
        if (dicts == null || dicts.isEmpty()) {
            loadLocalDicts();
        }
        return dicts;
    }

    /**
     * Unlike getDicts, this only checks the cache and never loads the fallback.
     */
    public boolean hasDicts() {
        return dicts != null && !dicts.isEmpty();
    }

    /** 清掉缓存。 */
    public void clearDicts() {
        dicts = null;
    }

    /**
     * 拉取推荐词书。
     * 已有缓存时跳过；失败时回退到默认数据。
     */
    public void fetchRecommendDicts() {
        // 已经有结果（来自接口或默认）就不再重复请求
        if (dicts != null && !dicts.isEmpty()) return;

        // The request carries an empty parameter map, so only the method name identifies it.
        String json = RequestParams.buildObjectJson("getRecommendDict", new HashMap<>());
        // Sent as a JSON body, matching the content built by buildObjectJson.
        RequestBody requestParams = RequestBody.create(
                MediaType.parse("application/json"), json);

        HttpRequestUtil.requestGeneric(
                ApiClient.getInstance().getRecommendDict(ApiUrls.getApiUrl(), requestParams),
                new ResponseCallback2<List<WordDictBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<List<WordDictBean>> response) {
                        // A null data field leaves the cache as it was, so a later getDicts still
                        // falls back. An empty list received here also counts as empty everywhere.
                        if (response.data != null) {
                            dicts = response.data;
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // 接口失败 → 用默认推荐词书兜底
                        loadLocalDicts();
                    }

                    @Override
                    public void onDefeat(String code, String errorMsg) {
                        // A defeat reported with a code is handled exactly like a transport
                        // failure.
                        loadLocalDicts();
                    }
                });
    }
}
