package com.garbebex.sharkey.e.a;

/**
 * The band answered a fast mode request.
 */
public class FastModeRunningEvent {
    private boolean success;

    public FastModeRunningEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
