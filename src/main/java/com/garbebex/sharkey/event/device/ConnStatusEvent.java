package com.garbebex.sharkey.event.device;

/**
 * The band connection changed; status 1 is connected.
 */
public class ConnStatusEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
