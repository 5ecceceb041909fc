package com.dalvilia.aispoken.api.request;

import com.dalvilia.aispoken.network.bean.ResponseBean;

/**
 * Result of a call run by HttpRequestUtil: onSuccess with the reply, onDefeat with the code (or
 * status) and message of a rejected one, onFailure when no usable reply came.
 */
public interface ResponseCallback {
    void onSuccess(ResponseBean responseBean);

    void onFailure(String msg);

    void onDefeat(String code, String msg);
}
