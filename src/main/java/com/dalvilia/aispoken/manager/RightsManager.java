/*
 * Reports usage of a user right to the server through a shared instance: expendRights posts the
 * function id and quantity as an ExpendUserRights JSON body built by buildTokenJson, and
 * consumeRights makes the same call without a callback.
 */
package com.dalvilia.aispoken.manager;

import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;

import java.util.HashMap;

public class RightsManager {
    private static RightsManager instance;

    public static RightsManager getInstance() {
        if (instance == null) {
            synchronized (RightsManager.class) {
                if (instance == null) {
                    instance = new RightsManager();
                }
            }
        }
        return instance;
    }

    public void consumeRights(String quantity, String functionId) {
        expendRights(quantity, functionId, null);
    }

    QuantityCallback callback;

    public void expendRights(String quantity, String functionId, QuantityCallback callback) {
        // With Float.parseFloat, "0", "0.0" and "-0" all count as zero and skip the request; a
        // non-numeric or null quantity throws before any request is made.
        if (Float.parseFloat(quantity) == 0) {
            return;
        }
        HashMap<String, Object> dataValues = new HashMap<>();
        dataValues.put("functionid", functionId);
        dataValues.put("quantity", quantity);
        String json = RequestParams.buildTokenJson("ExpendUserRights", dataValues);
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        // The first argument is the current time in whole seconds, e.g. 12345678 ms becomes
        // "12345".
        HttpRequestUtil.requestDataWithStatus(ApiClient2.getInstance().expendUserRights(System.currentTimeMillis() / 1000 + "", requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
            }

            @Override
            public void onDefeat(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public interface QuantityCallback {
        public void onProgress(float RemainingQuantity);
    }
}
