/*
 * A single boolean query with no matching setter in this interface.
 */
package com.garbebex.sharkey.mvp.biz;

public interface ReadyFlag {
    boolean isReady();
}
