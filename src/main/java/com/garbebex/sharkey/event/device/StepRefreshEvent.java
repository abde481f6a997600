package com.garbebex.sharkey.event.device;

/**
 * A step refresh from the band ended.
 */
public class StepRefreshEvent {
    private boolean success;

    public StepRefreshEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
