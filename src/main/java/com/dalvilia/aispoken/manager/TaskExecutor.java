/*
 * Shared thread pool created lazily through the holder class. With 4 processors it has 8 core
 * threads and at most 40, and idle extra threads end after 60 seconds. Extra threads start only
 * when 1000 tasks are queued; beyond that, AbortPolicy throws RejectedExecutionException.
 */
package com.dalvilia.aispoken.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor extends ThreadPoolExecutor {

    public static TaskExecutor getInstance() {
        return ExecutorHolder.INSTANCE;
    }

    private static class ExecutorHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    private TaskExecutor() {
        super(Runtime.getRuntime().availableProcessors() * 2, Runtime.getRuntime().availableProcessors() * 10, 60, TimeUnit.SECONDS
                , new LinkedBlockingQueue<Runnable>(1000), new AbortPolicy());
    }

}
