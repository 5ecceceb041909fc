/*
 * Same three outcomes as ResponseCallback, except that onSuccess receives a ResponseBean typed by
 * T.
 */
package com.dalvilia.aispoken.api.request;

import com.dalvilia.aispoken.network.bean.ResponseBean;

/**
 * The typed ResponseCallback of HttpRequestUtil.requestGeneric.
 */
public interface ResponseCallback2<T> {
    void onSuccess(ResponseBean<T> responseBean);

    void onFailure(String msg);

    void onDefeat(String code, String msg);
}
