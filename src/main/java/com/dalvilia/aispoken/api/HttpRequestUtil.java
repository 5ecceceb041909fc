package com.dalvilia.aispoken.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.listener.MapResultListener;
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

import java.util.HashMap;
import java.util.List;

import oo.u3007o0008;

/**
 * Every method checks connectivity first. When offline it reports failure at once and the call is
 * never enqueued. Methods differ in which field means success ("code" or "status"), what they pass
 * to onDefeat and which failure strings they emit, so callers must match the method they use.
 */
public class HttpRequestUtil {

    /**
     * Success means code equals "0". Any other code goes to onDefeat with code and message. code
     * must be non-null, since equals is called on it.
     */
    public static void requestStringBean(oo.u30070u3007oO08<ResponseBean<String>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<String>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<String>> call, u3007o0008<ResponseBean<String>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().code, response.Oo0().message);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<String>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Success here is decided by "status", and a rejection carries descinfo. A response that fails
     * the first check, or has a null body, ends in onFailure instead.
     */
    public static void requestData(oo.u30070u3007oO08<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<Data>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<Data>> call, u3007o0008<ResponseBean<Data>> response) {
                    if (response.〇O88〇〇〇() == true) { // 关键判断：HTTP 状态码为 2xx
                        if (response.Oo0() != null) {
                            if (response.Oo0().status.equals("0")) {
                                callback.onSuccess(response.Oo0());
                            } else {
                                callback.onDefeat(response.Oo0().status, response.Oo0().descinfo);
                            }
                        } else {
                            // Callers see this exact string for an empty body here.
                            // requestDataStrict uses "response_parse_error" for the same case.
                            callback.onFailure("response_body_parse_error");
                        }
                    } else {
                        // HTTP 错误响应（如 404, 500）
                        callback.onFailure("http_error_" + response.〇0〇oO08());
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<Data>> call, Throwable t) {
                    // The throwable is logged before the failure is reported as "network_error"
                    // rather than "nonet".
                    Log.e("HttpRequestUtil", "httpRequest onFailure: ", t);
                    callback.onFailure("network_error");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * "0".equals tolerates a null code. Offline, the message is the Chinese prompt rather than
     * "nonet", so callers matching "nonet" never see it from this method.
     */
    public static <T> void requestGeneric(oo.u30070u3007oO08<ResponseBean<T>> call, final ResponseCallback2<T> callback) {
        if (!Utils.isHasNet(BaseApplication.appContext)) {
            callback.onFailure("请先检查网络");
            return;
        }

        call.OO88〇Ooo(new oo.Oo_2<ResponseBean<T>>() {
            @Override
            public void 〇0〇oO08(@NonNull oo.u30070u3007oO08<ResponseBean<T>> call, @NonNull u3007o0008<ResponseBean<T>> response) {
                // If the first check passes but the body is null, the else branch still reports an
                // http_error_ string.
                if (response.〇O88〇〇〇() && response.Oo0() != null) {
                    // 使用局部变量缓存响应体
                    ResponseBean<T> body = response.Oo0();
                    if ("0".equals(body.code)) {
                        callback.onSuccess(body);
                    } else {
                        callback.onDefeat(body.code, body.message);
                    }
                } else {
                    // HTTP 错误响应（如 500, 404）或响应体为空
                    callback.onFailure("http_error_" + response.〇0〇oO08());
                }
            }

            @Override
            public void Oo0(@NonNull oo.u30070u3007oO08<ResponseBean<T>> call, @NonNull Throwable t) {
                // 网络异常、解析异常等
                callback.onFailure("network_error");
            }
        });
    }

    /**
     * Status 100027 is replaced by a fixed prompt. Every other non-zero status passes its descinfo
     * through.
     */
    public static void requestStringWithPermission(oo.u30070u3007oO08<ResponseBean<String>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<String>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<String>> call, u3007o0008<ResponseBean<String>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().status.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            if(response.Oo0().status.equals("100027")){
                                callback.onDefeat(response.Oo0().status, "请检查权限或升级版本");
                            }else{
                                callback.onDefeat(response.Oo0().status, response.Oo0().descinfo);
                            }
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<String>> call, Throwable t) {
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Success is judged on code, but a rejection reports status and descinfo, not code and
     * message.
     */
    public static void requestDataWithStatus(oo.u30070u3007oO08<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<Data>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<Data>> call, u3007o0008<ResponseBean<Data>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().status, response.Oo0().descinfo);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Success is code "0"; otherwise code and message go to onDefeat.
     */
    public static void requestTranslateInfo(oo.u30070u3007oO08<ResponseBean<TranslateInfo>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<TranslateInfo>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<TranslateInfo>> call, u3007o0008<ResponseBean<TranslateInfo>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().code, response.Oo0().message);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<TranslateInfo>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * The map must contain "status", or equals throws. A non-zero status sends descinfo to
     * onFailure, the same callback used for offline and transport errors.
     */
    public static void requestMap(oo.u30070u3007oO08<HashMap<String, String>> call, final MapResultListener callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<HashMap<String, String>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<HashMap<String, String>> call, u3007o0008<HashMap<String, String>> response) {
                    if (response.Oo0() != null) {
                        HashMap<String, String> map = response.Oo0();
                        if (map.get("status").equals("0")) {
                            callback.onLoaded(map);
                        } else {
                            callback.onFailure(map.get("descinfo"));
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<HashMap<String, String>> call, Throwable t) {
                    callback.onFailure("访问异常!");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Success is code "0"; otherwise code and message go to onDefeat.
     */
    public static void requestDatas(oo.u30070u3007oO08<ResponseBean<List<Datas>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<List<Datas>>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<List<Datas>>> call, u3007o0008<ResponseBean<List<Datas>>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().code, response.Oo0().message);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<List<Datas>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Judged on code, but a rejection reports status and descinfo, as in requestDataWithStatus.
     */
    public static void requestChargeInfos(oo.u30070u3007oO08<ResponseBean<List<ChargeInfo>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<List<ChargeInfo>>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<List<ChargeInfo>>> call, u3007o0008<ResponseBean<List<ChargeInfo>>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().status, response.Oo0().descinfo);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<List<ChargeInfo>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Same rule as requestChargeInfos: judged on code, rejection reported with status and
     * descinfo.
     */
    public static void requestDataList(oo.u30070u3007oO08<ResponseBean<List<Data>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<List<Data>>>() {

                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<List<Data>>> call, u3007o0008<ResponseBean<List<Data>>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().status, response.Oo0().descinfo);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<List<Data>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });

        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Same rule as requestChargeInfos: judged on code, rejection reported with status and
     * descinfo.
     */
    public static void requestPointsInfo(oo.u30070u3007oO08<ResponseBean<PointsInfo>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<PointsInfo>>() {

                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<PointsInfo>> call, u3007o0008<ResponseBean<PointsInfo>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().status, response.Oo0().descinfo);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<PointsInfo>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });

        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Nothing checks the result. Any non-null body goes to onSuccess, including non-zero codes, so
     * callers must inspect code themselves.
     */
    public static void requestDataRaw(oo.u30070u3007oO08<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<Data>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<Data>> call, u3007o0008<ResponseBean<Data>> response) {
                    if (response.Oo0() != null) {
                        callback.onSuccess(response.Oo0());
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Success is code "0"; otherwise code and message go to onDefeat.
     */
    public static void requestSortInfos(oo.u30070u3007oO08<ResponseBean<List<SortInfo>>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<List<SortInfo>>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<List<SortInfo>>> call, u3007o0008<ResponseBean<List<SortInfo>>> response) {
                    if (response.Oo0() != null) {
                        if (response.Oo0().code.equals("0")) {
                            callback.onSuccess(response.Oo0());
                        } else {
                            callback.onDefeat(response.Oo0().code, response.Oo0().message);
                        }
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<List<SortInfo>>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }

    /**
     * Like requestData, but judged on code and message. An empty body reports
     * "response_parse_error", and transport errors report "nonet".
     */
    public static void requestDataStrict(oo.u30070u3007oO08<ResponseBean<Data>> call, final ResponseCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.OO88〇Ooo(new oo.Oo_2<ResponseBean<Data>>() {
                @Override
                public void 〇0〇oO08(oo.u30070u3007oO08<ResponseBean<Data>> call, u3007o0008<ResponseBean<Data>> response) {
                    if (response.〇O88〇〇〇() == true) { // 关键判断：HTTP 状态码为 2xx
                        if (response.Oo0() != null) {
                            if (response.Oo0().code.equals("0")) {
                                callback.onSuccess(response.Oo0());
                            } else {
                                callback.onDefeat(response.Oo0().code, response.Oo0().message);
                            }
                        } else {
                            callback.onFailure("response_parse_error");
                        }
                    } else {
                        // HTTP 错误响应（如 404, 500）
                        callback.onFailure("http_error_" + response.〇0〇oO08());
                    }
                }

                @Override
                public void Oo0(oo.u30070u3007oO08<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("nonet");
                }
            });
        } else {
            callback.onFailure("nonet");
        }
    }
}
