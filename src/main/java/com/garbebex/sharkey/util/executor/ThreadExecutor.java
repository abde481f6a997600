package com.garbebex.sharkey.util.executor;

/**
 * Runs a job on another thread.
 */
public interface ThreadExecutor {
    void execute(Runnable command);
}
