/*
 * Sends SendAuthCode requests through ApiClient3 and HttpRequestUtil.requestData to the test
 * server. It records which of the three callbacks ran as one string per request, so each test
 * compares plain strings. failNext on the server and a null active network push a request into the
 * failure outcome.
 */
package com.dalvilia.aispoken.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.fenvero.common.AppConfig.ApiUrls;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** HttpRequestUtil's rules for success and failure, through real requests to the stand-in server. */
public class HttpRequestUtilTest extends AppTest {

    /** What the callback was told: "success", "defeat code message" or "failure message". */
    private final String[] outcome = new String[1];

    /**
     * Each callback overwrites outcome[0] with its kind, the code if any and the message.
     */
    private final ResponseCallback recorder = new ResponseCallback() {
        @Override
        public void onSuccess(ResponseBean responseBean) {
            outcome[0] = "success";
        }

        @Override
        public void onFailure(String msg) {
            outcome[0] = "failure " + msg;
        }

        @Override
        public void onDefeat(String code, String msg) {
            outcome[0] = "defeat " + code + " " + msg;
        }
    };

    private static RequestBody body(String cmd, Map<String, String> param) {
        // The body is the app's common JSON built from the command and its parameters, sent as
        // application/json.
        return RequestBody.create(MediaType.parse("application/json"), RequestParams.buildCommonJson(cmd, param));
    }

    private String sms(String phone) {
        Map<String, String> param = new HashMap<>();
        param.put("telephone", phone);
        // Cleared before sending because waitUntil accepts any non-null value; a stale outcome
        // from the previous request would otherwise end the wait at once.
        outcome[0] = null;
        HttpRequestUtil.requestData(ApiClient3.getInstance().postSms(ApiUrls.getSmsUrl(), body("SendAuthCode", param)), recorder);
        waitUntil("the reply", () -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void statusDecidesRequestData() {
        assertEquals("success", sms("13800070001"));
        // The server refuses a three-digit number with its own code and message, which arrive
        // through onDefeat, not onFailure.
        assertEquals("defeat 100101 手机号格式错误", sms("123"));
    }

    @Test
    public void httpErrorsAndEmptyBodiesAreFailures() {
        server().failNext("SendAuthCode", 500);
        // failNext affects one SendAuthCode reply. A 500 becomes http_error_500, and a 204 brings
        // no body to parse, which the app reports as response_body_parse_error.
        assertEquals("failure http_error_500", sms("13800070002"));
        server().failNext("SendAuthCode", 204);
        assertEquals("failure response_body_parse_error", sms("13800070002"));
    }

    @Test
    public void offlineIsNoNet() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the request ends as nonet.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("failure nonet", sms("13800070003"));
    }
}
