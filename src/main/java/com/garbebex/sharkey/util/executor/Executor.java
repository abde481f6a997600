package com.garbebex.sharkey.util.executor;

/**
 * A background executor; post queues the job like execute does.
 */
public interface Executor extends ThreadExecutor {
    void post(Runnable command);
}
