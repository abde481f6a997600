package com.garbebex.sdk.ble.event;

/**
 * The band asks to be paired again; message is shown to the user.
 */
public class RepairEvent {
    public final String message;

    public RepairEvent(String message) {
        this.message = message;
    }
}
