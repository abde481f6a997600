package com.garbebex.sharkey.mvp.task;

/**
 * <br>Description: 任务执行
 */

public interface TaskExecutor {
    /**
     * 添加线程执行队列
     * @param command
     */
    void post(Runnable command);
    
    /**
     * 添加线程执行队列
     * @param command
     * @param delayMillis 延迟执行时间
     */
    void postDelayed(Runnable command, long delayMillis);

    /** Presenters hand their UI jobs in as execute; it queues them like post. */
    default void execute(Runnable command) {
        post(command);
    }

    /** As execute, after the delay, like postDelayed. */
    default void execute(Runnable command, long delayMillis) {
        postDelayed(command, delayMillis);
    }
}
