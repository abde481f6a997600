/*
 * One shared Executor that sends jobs from both execute and post to the cached pool in
 * ThreadPools, so they may run at the same time and in any order.
 */
package com.garbebex.sharkey.util.executor;

import com.garbebex.sharkey.util.ThreadPools;

/**
 * Runs jobs on the shared background pool.
 */
public class BackgroundExecutor implements Executor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        ThreadPools.getExecutor().execute(command);
    }

    @Override
    public void post(Runnable command) {
        execute(command);
    }
}
