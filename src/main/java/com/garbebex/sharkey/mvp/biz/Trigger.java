/*
 * A single run call with no arguments and no result.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Trigger {
    void run();
}
