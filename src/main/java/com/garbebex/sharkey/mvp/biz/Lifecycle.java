/*
 * A start call plus a boolean query of whether the thing is running.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Lifecycle {
    void start();
    boolean isRunning();
}
