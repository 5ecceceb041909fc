/*
 * Turns asynchronous Retrofit replies into callbacks: the envelope methods call onSuccess when the
 * server's result field equals "0", onDefeat with the server's own code and message otherwise, and
 * onFailure with a short string key for missing connectivity, HTTP errors or transport failures.
 * Each method first checks connectivity through Utils.isHasNet on the application context. Without
 * a connection the failure callback runs synchronously before the method returns; otherwise the
 * call is enqueued and the callback arrives later. The methods differ mainly in payload type, in
 * which field decides success ("code" or "status"), in which message field they report, and in
 * their failure keys.
 */
package com.dalvilia.aispoken.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.api.request.ResponseCallback2;
import com.dalvilia.aispoken.network.bean.ChargeInfo;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.PointsInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SortInfo;
import com.dalvilia.aispoken.network.bean.TranslateInfo;
import com.dalvilia.aispoken.utils.Utils;
import com.fenvero.common.callback.MapCallback;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Holds only static helpers and no fields, so there is no shared state. Each helper takes a Call
 * that has not run yet, and because Retrofit runs a Call once, enqueuing the same one a second
 * time throws.
 */
public class HttpRequestUtil {

    /**
     * Success is decided by the envelope's code, and a defeat reports code and message. No
     * isSuccessful check is needed here, because Retrofit leaves body() null for non-2xx replies,
     * which routes them to the http_error branch.
     */
    public static void requestStringBean(retrofit2.Call<ResponseBean<String>> call, final ResponseCallback callback) {
        // Connectivity is judged from the application-wide context, so callers need not pass a
        // Context of their own.
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<String>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<String>> call, Response<ResponseBean<String>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    } else {
                        // Example: a 500 reply still has body() null even when it carries an error
                        // body, so the callback receives "http_error_500".
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<String>> call, Throwable t) {
                    // Retrofit calls onFailure for timeouts, refused connections and bodies the
                    // converter cannot parse, and all of them collapse into the same "nonet" key
                    // used when there is no connection.
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Checks in three levels: HTTP status, then body presence, then the envelope's status field,
     * with descinfo as the defeat message. Each level has its own failure key.
     */
    public static void requestData(retrofit2.Call<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.isSuccessful() == true) { // 关键判断：HTTP 状态码为 2xx
                        if (response.body() != null) {
                            if (response.body().status.equals("0")) {
                                callback.onSuccess(response.body());
                            } else {
                                // The server's values are forwarded unchanged; for example, status
                                // "1" with descinfo "x" gives onDefeat("1", "x").
                                callback.onDefeat(response.body().status, response.body().descinfo);
                            }
                        } else {
                            // Reached for a 2xx reply without a body, such as 204, because
                            // Retrofit returns a null body for those without running the
                            // converter.
                            callback.onFailure("response_body_parse_error");
                        }
                    } else {
                        // HTTP 错误响应（如 404, 500）
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<Data>> call, Throwable t) {
                    // The throwable is logged with its stack trace before being reduced to the
                    // generic key, so the cause is visible only in the log.
                    Log.e("HttpRequestUtil", "httpRequest onFailure: ", t);
                    callback.onFailure("network_error");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Typed version of the envelope handling: T flows from the Call through ResponseCallback2<T>,
     * so one method covers any payload type. It checks connectivity with an early return instead
     * of wrapping the enqueue in an if.
     */
    public static <T> void requestGeneric(retrofit2.Call<ResponseBean<T>> call, final ResponseCallback2<T> callback) {
        if (!Utils.isHasNet(BaseApplication.appContext)) {
            // Unlike the other helpers, this reports a ready-to-show prompt asking the user to
            // check the network rather than the "nonet" key, so code that matches on "nonet" will
            // not see it.
            callback.onFailure("请先检查网络");
            return;
        }

        call.enqueue(new retrofit2.Callback<ResponseBean<T>>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ResponseBean<T>> call, @NonNull Response<ResponseBean<T>> response) {
                // Because this is one combined condition, a 404 and an empty 200 both end in the
                // else branch, giving "http_error_404" and "http_error_200" respectively.
                if (response.isSuccessful() && response.body() != null) {
                    // 使用局部变量缓存响应体
                    ResponseBean<T> body = response.body();
                    // Comparing from the literal side means a null code does not throw; it is
                    // passed to onDefeat as null.
                    if ("0".equals(body.code)) {
                        // onSuccess receives the body already typed as ResponseBean<T>, so the
                        // caller needs no cast.
                        callback.onSuccess(body);
                    } else {
                        callback.onDefeat(body.code, body.message);
                    }
                } else {
                    // HTTP 错误响应（如 500, 404）或响应体为空
                    callback.onFailure("http_error_" + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ResponseBean<T>> call, @NonNull Throwable t) {
                // 网络异常、解析异常等
                callback.onFailure("network_error");
            }
        });
    }

    /**
     * Same flow as requestStringBean, but keyed on the status field with descinfo as the message.
     */
    public static void requestStringWithPermission(retrofit2.Call<ResponseBean<String>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<String>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<String>> call, Response<ResponseBean<String>> response) {
                    if (response.body() != null) {
                        if (response.body().status.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            // Only status "100027" has its server message replaced with a fixed
                            // prompt to check permissions or upgrade the app; every other non-"0"
                            // status passes descinfo through.
                            if(response.body().status.equals("100027")){
                                callback.onDefeat(response.body().status, "请检查权限或升级版本");
                            }else{
                                callback.onDefeat(response.body().status, response.body().descinfo);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<String>> call, Throwable t) {
                    // Transport failures and a missing connection share the "nonet" key, so
                    // callers cannot tell them apart.
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Hands the whole ResponseBean to onSuccess, which leaves the caller to pull the Data payload
     * out of it.
     */
    public static void requestDataWithStatus(retrofit2.Call<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().status, response.body().descinfo);
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Translation-result variant with the same branches as requestStringBean: code "0" succeeds,
     * other codes go to onDefeat with message, and a null body reports the HTTP status.
     */
    public static void requestTranslateInfo(retrofit2.Call<ResponseBean<TranslateInfo>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<TranslateInfo>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<TranslateInfo>> call, Response<ResponseBean<TranslateInfo>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    } else {
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<TranslateInfo>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Works on a plain string map rather than a ResponseBean, so success is read from the "status"
     * entry and the message from "descinfo". MapCallback has no defeat path, so server rejections,
     * HTTP errors and transport failures all arrive at onFailure and are told apart only by their
     * text.
     */
    public static void requestMap(retrofit2.Call<HashMap<String, String>> call, final MapCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<HashMap<String, String>>() {
                @Override
                public void onResponse(retrofit2.Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                    if (response.body() != null) {
                        HashMap<String, String> map = response.body();
                        if (map.get("status").equals("0")) {
                            callback.onSuccess(map);
                        } else {
                            // HashMap.get returns null for a missing key, so a rejection without
                            // descinfo reaches onFailure with null.
                            callback.onFailure(map.get("descinfo"));
                        }
                    } else {
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<HashMap<String, String>> call, Throwable t) {
                    // Transport failures here give a readable message rather than a key, unlike
                    // the ResponseBean helpers.
                    callback.onFailure("访问异常!");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * List payload variant whose branches match requestSortInfos: code decides success, and
     * message is reported on defeat.
     */
    public static void requestDatas(retrofit2.Call<ResponseBean<List<Datas>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<List<Datas>>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<List<Datas>>> call, Response<ResponseBean<List<Datas>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    } else {
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<List<Datas>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Charge-list variant: success needs code "0", and the whole envelope, list included, goes to
     * onSuccess.
     */
    public static void requestChargeInfos(retrofit2.Call<ResponseBean<List<ChargeInfo>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<List<ChargeInfo>>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<List<ChargeInfo>>> call, Response<ResponseBean<List<ChargeInfo>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().status, response.body().descinfo);
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<List<ChargeInfo>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Data-list variant that follows the same pattern as requestChargeInfos.
     */
    public static void requestDataList(retrofit2.Call<ResponseBean<List<Data>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<List<Data>>>() {

                @Override
                public void onResponse(retrofit2.Call<ResponseBean<List<Data>>> call, Response<ResponseBean<List<Data>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().status, response.body().descinfo);
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<List<Data>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });

        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Points variant that follows the same pattern as requestChargeInfos.
     */
    public static void requestPointsInfo(retrofit2.Call<ResponseBean<PointsInfo>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<PointsInfo>>() {

                @Override
                public void onResponse(retrofit2.Call<ResponseBean<PointsInfo>> call, Response<ResponseBean<PointsInfo>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().status, response.body().descinfo);
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<PointsInfo>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });

        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Skips the envelope checks entirely: any non-null body goes to onSuccess whatever its code or
     * status, so callers must inspect the result fields themselves.
     */
    public static void requestDataRaw(retrofit2.Call<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Sort-list variant that follows requestStringBean's branches, including the http_error key
     * for a null body.
     */
    public static void requestSortInfos(retrofit2.Call<ResponseBean<List<SortInfo>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<List<SortInfo>>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<List<SortInfo>>> call, Response<ResponseBean<List<SortInfo>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    } else {
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<List<SortInfo>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Same three-level check as requestData, but it tests code, reports message on defeat, and
     * maps transport failures to "nonet" instead of "network_error".
     */
    public static void requestDataStrict(retrofit2.Call<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new retrofit2.Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.isSuccessful() == true) { // 关键判断：HTTP 状态码为 2xx
                        if (response.body() != null) {
                            if (response.body().code.equals("0")) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onDefeat(response.body().code, response.body().message);
                            }
                        } else {
                            // This key differs from requestData's "response_body_parse_error", so
                            // code that matches on failure keys must use the one for the method it
                            // called.
                            callback.onFailure("response_parse_error");
                        }
                    } else {
                        // HTTP 错误响应（如 404, 500）
                        callback.onFailure("http_error_" + response.code());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }
}
