package com.dalvilia.aispoken.api.request;

/**
 * The client the account calls (/aien: login, token, SMS, payment info, feedback, bills) go
 * through; same server and service as ApiClient.
 */
public class ApiClient3 {

    public static SpeakApiService getInstance() {
        return ApiClient.getInstance();
    }

    public static SpeakApiService getApi() {
        return ApiClient.getInstance();
    }

    public static SpeakApiService getService() {
        return ApiClient.getInstance();
    }
}
