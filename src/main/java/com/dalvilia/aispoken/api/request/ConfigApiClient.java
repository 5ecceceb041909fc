package com.dalvilia.aispoken.api.request;

/**
 * The client ConfigManager fetches the config map (GrayControl) through; same server and service
 * as ApiClient.
 */
public class ConfigApiClient {

    public static SpeakApiService getInstance() {
        return ApiClient.getInstance();
    }
}
