/*
 * Singleton that tracks o8u30070u3007 requests and Retrofit Calls in two lists, which callers fill
 * through addRequest and addCall. startDownload hands the work to the inherited downloadFile.
 * cancelAll cancels and drops the live entries, and removeFinished drops the null ones and those
 * already flagged, so the two sweeps clear complementary sets.
 */
package com.dalvilia.aispoken.manager;

import Ou3007Oou30070O00.Oo0.oOOoo8.o8u30070u3007;

import com.dalvilia.aispoken.utils.export.BaseShareExportVoiceDataManage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 下载对象管理
 */
public class DownloadTaskManager extends BaseShareExportVoiceDataManage {
    private static volatile DownloadTaskManager instance;

    /**
     * Both lists are plain ArrayLists with no locking, so the adds and sweeps must not run on
     * several threads at once.
     */
    private List<o8u30070u3007> requests = new ArrayList<>();
    private List<Call> calls = new ArrayList<>();

    // 双重校验锁获取一个单例对象
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消下载任务
     */
    public void cancelAll(String tag) {
        // Walks backward so remove(i) shifts only entries already visited: with [a,b,c], removing
        // index 2 and then index 1 leaves a at index 0.
        for (int i = requests.size() - 1; i >= 0; i--) {
            o8u30070u3007 req = requests.get(i);
            // Entries that are null, or for which o8〇0〇() returns true, are kept here and left for
            // removeFinished to drop.
            if (req != null && !req.o8〇0〇()) {
                req.Oo0〇8();
                requests.remove(i);
            }
        }

        for (int i = calls.size() - 1; i >= 0; i--) {
            Call c = calls.get(i);
            if (c != null && !c.isCanceled()) {
                c.cancel();
                calls.remove(i);
            }
        }
    }

    public void startDownload(String serverdataId, String path, String format, OnCallBackTwoResult onCallBackTwoResult) {
        downloadFile(serverdataId, path, format, onCallBackTwoResult);
    }


    /**
     * 移除下载完成了的任务
     */
    public void removeFinished() {
        for (int i = requests.size() - 1; i >= 0; i--) {
            o8u30070u3007 q = requests.get(i);
            if (q == null || q.o8〇0〇()) {
                requests.remove(i);
            }
        }

        for (int i = calls.size() - 1; i >= 0; i--) {
            Call c = calls.get(i);
            if (c == null || c.isCanceled()) {
                calls.remove(i);
            }
        }
    }

    public void addCall(Call call) {
        calls.add(call);
    }

    public void addRequest(o8u30070u3007 req) {
        requests.add(req);
    }

}
