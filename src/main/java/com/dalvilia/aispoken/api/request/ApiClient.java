package com.dalvilia.aispoken.api.request;

import android.os.Handler;
import android.os.Looper;

import com.dalvilia.aispoken.manager.config.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app server at AppConstants.SERVER_BASE_URL, built on first use.
 * getInstance, getApi, getService and getApiService all hand out the same service.
 */
public class ApiClient {
    private static volatile SpeakApiService service;

    public static SpeakApiService getInstance() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                    service = new Retrofit.Builder()
                            .baseUrl(AppConstants.SERVER_BASE_URL)
                            .client(client)
                            // replies reach the callers on the main thread, as Retrofit does on Android
                            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(SpeakApiService.class);
                }
            }
        }
        return service;
    }

    public static SpeakApiService getApi() {
        return getInstance();
    }

    public static SpeakApiService getService() {
        return getInstance();
    }

    public static SpeakApiService getApiService() {
        return getInstance();
    }
}
