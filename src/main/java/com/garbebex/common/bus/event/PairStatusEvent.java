package com.garbebex.common.bus.event;

/**
 * Posted on EventBus when a safe pairing with the band ends: status 1 paired, any other value
 * (2) timed out or failed.
 */
public class PairStatusEvent {
    public final int status;

    public PairStatusEvent(int status) {
        this.status = status;
    }
}
