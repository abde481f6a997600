/*
 * A boolean getter and setter pair for an enabled state.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Switch {
    boolean isEnabled();
    void setEnabled(boolean enabled);
}
