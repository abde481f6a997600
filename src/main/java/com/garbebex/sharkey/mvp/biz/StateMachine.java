/*
 * Three boolean state queries plus a reset call.
 */
package com.garbebex.sharkey.mvp.biz;

public interface StateMachine {
    boolean isActive();
    boolean isPaused();
    boolean isFinished();
    void reset();
}
