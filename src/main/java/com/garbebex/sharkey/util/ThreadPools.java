package com.garbebex.sharkey.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared thread pools.
 */
public final class ThreadPools {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPools() {
    }

    /** The shared pool for short background jobs. */
    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** A new scheduler, owned (and shut down) by the caller. */
    public static ScheduledExecutorService getScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }

    /** A new single thread executor that runs its jobs in order, owned by the caller. */
    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
