/*
 * Runs posted work on the Android main thread through one Handler bound to the main looper, shared
 * as a lazily created singleton.
 */
package com.garbebex.sharkey.mvp.task.handler;

import android.os.Handler;
import android.os.Looper;

import com.garbebex.sharkey.mvp.task.TaskExecutor;

/**
 * <br>Description: Android主线程运行调度
 */

public class HandlerExecutor implements TaskExecutor {

    private final Handler handler;

    /**
     * The holder class loads on the first getInstance call, which creates the single instance
     * without explicit locking.
     */
    private static class SingletonHolder {

        private static final TaskExecutor INSTANCE = new HandlerExecutor();
    }

    public static TaskExecutor getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private HandlerExecutor() {

        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable r) {

        handler.post(r);
    }

    @Override
    public void postDelayed(Runnable r, long delayMillis) {

        handler.postDelayed(r, delayMillis);
    }

}
