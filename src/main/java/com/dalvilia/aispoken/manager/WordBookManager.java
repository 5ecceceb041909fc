/*
 * Sends word-book add and remove requests to the API and reports successes through
 * WordBookCallback. Each static method puts its arguments in a HashMap, passes it with an action
 * name to RequestParams.buildObjectJson, wraps the JSON in a RequestBody, and hands the matching
 * ApiClient call to HttpRequestUtil.requestDataStrict. Only the success handler calls back; the
 * defeat and failure handlers do nothing, so a caller is not told when a request fails. Building
 * the singleton sets the static context field, and the request methods, being static, do not need
 * the instance.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 生词本管理类
 * 负责处理生词本的添加、删除等操作
 */
public class WordBookManager {
    /**
     * Created lazily by getInstance; the request methods are static and can be called without it.
     */
    private static WordBookManager instance; // 单例实例
    /**
     * Static, so every construction of WordBookManager overwrites it with the application object.
     */
    private static Context context;          // 上下文引用

    /**
     * 获取管理类实例（单例模式）
     *
     * @return 生词本管理类实例
     */
    public static WordBookManager getInstance() {
        if (instance == null) {
            synchronized (WordBookManager.class) {
                if (instance == null) {
                    instance = new WordBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    public WordBookManager() {
        // Overwrites the shared static context with the application instance.
        context = BaseApplication.getInstance();
    }

    /**
     * 生词本操作回调接口
     * 处理添加/删除生词操作的结果
     */
    public interface WordBookCallback {
        /**
         * 添加单词本内容完成回调
         *
         * @param wordDetailId 单词本内容ID
         */
        default void onWordBookAdded(String wordDetailId) {
        }
        
        /**
         * 删除生词完成回调
         *
         * @param position 要删除的项目在列表中的位置
         */
        default void onWordRemoved(int position) {
        }
        
        /**
         * 添加单词详情完成回调
         */
        default void onWordDetailAdded() {
        }
        
        /**
         * 删除单词详情完成回调
         */
        default void onWordDetailRemoved() {
        }
    }

    /**
     * 添加单词到生词本
     *
     * @param word       单词内容
     * @param translate  单词翻译
     * @param audio      单词发音音频URL
     * @param callback   添加结果回调
     */
    public static void addWordBook(String word, String translate, String audio, final WordBookCallback callback) {
        // 构建请求参数
        HashMap<String, Object> map = new HashMap<>();
        // Keys "word", "translation" and "speakurl" are the field names sent to the server under
        // action "addWordBook".
        map.put("word", word);
        map.put("translation", translate);
        map.put("speakurl", audio);
        
        // 生成请求JSON
        String paramBuildJson = RequestParams.buildObjectJson("addWordBook", map);
        // The JSON is sent with the application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramBuildJson);
        
        // 发送添加请求
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().send(ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    // Ignored, so the callback gets no notice when the server reports a failure
                    // code.
                    @Override
                    public void onDefeat(String code, String msg) {
                        // 请求失败处理
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // 请求成功处理
                        Data responseBody = (Data) responseBean.data;
                        // 通知回调单词本内容已添加
                        if (callback != null) {
                            // The id of the new entry is read from the response data cast to Data;
                            // a null callback skips the notice.
                            callback.onWordBookAdded(responseBody.id);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 请求失败处理
                    }
                });
    }

    /**
     * 根据ID删除生词
     *
     * @param wordId   单词ID
     * @param callback 删除结果回调
     */
    public static void removeWordById(String wordId, final WordBookCallback callback) {
        // 调用删除方法，传递位置0
        removeWord(wordId, 0, callback);
    }

    /**
     * 删除生词
     *
     * @param id       单词ID
     * @param position 要删除的项目在列表中的位置
     * @param callback 删除结果回调
     */
    public static void removeWord(String id, final int position, final WordBookCallback callback) {
        // 构建请求参数
        HashMap<String, Object> map = new HashMap<>();
        // Only the id is sent; the position never leaves the client and is handed back on success.
        map.put("id", id);

        // 生成请求JSON
        String paramBuildJson = RequestParams.buildObjectJson("removeWord", map);
        
        // 请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramBuildJson);
        
        // 发送删除请求
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().removeWord(ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onDefeat(String code, String msg) {
                        // 请求失败处理
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // 请求成功处理
                        if (callback != null) {
                            // Returns the position the caller supplied so it can locate the row it
                            // asked to remove; removeWordById always passes 0.
                            callback.onWordRemoved(position);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 请求失败处理
                    }
                });
    }

    /**
     * 添加单词详情
     *
     * @param detailId 详情ID
     * @param callback 添加结果回调
     */
    public static void addWordDetail(String detailId, final WordBookCallback callback) {
        // 构建请求参数
        HashMap<String, Object> map = new HashMap<>();
        // Same key as removeWordDetail, sent under action "addWordDetail" through ApiClient.put.
        map.put("worddetailid", detailId);

        // 生成请求JSON
        String paramBuildJson = RequestParams.buildObjectJson("addWordDetail", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramBuildJson);
        
        // 发送添加请求
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().put(ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onDefeat(String code, String msg) {
                        // 请求失败处理
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // 请求成功处理
                        if (callback != null) {
                            // The response body is not read; success alone triggers the callback.
                            callback.onWordDetailAdded();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 请求失败处理
                    }
                });
    }

    /**
     * 删除单词详情
     *
     * @param detailId 详情ID
     * @param callback 删除结果回调
     */
    public static void removeWordDetail(String detailId, final WordBookCallback callback) {
        // 构建请求参数
        HashMap<String, Object> map = new HashMap<>();
        // Sent under action "removeWordDetail" through ApiClient.delete.
        map.put("worddetailid", detailId);

        // 生成请求JSON
        String paramBuildJson = RequestParams.buildObjectJson("removeWordDetail", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramBuildJson);
        
        // 发送删除请求
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().delete(ApiUrls.getApiUrl(), body),
                new ResponseCallback() {
                    @Override
                    public void onDefeat(String code, String msg) {
                        // 请求失败处理
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // 请求成功处理
                        if (callback != null) {
                            // As with the other methods, failures never reach the callback.
                            callback.onWordDetailRemoved();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 请求失败处理
                    }
                });
    }
}
