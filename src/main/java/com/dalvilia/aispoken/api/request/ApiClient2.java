package com.dalvilia.aispoken.api.request;

/**
 * The client the rights, product and payment-base calls (/biz) go through; same server and
 * service as ApiClient.
 */
public class ApiClient2 {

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
