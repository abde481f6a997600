package com.garbebex.sharkey.event.service;

import com.garbebex.sharkey.mvp.biz.model.UpdateListener;

/**
 * Asks the service to check for a new app version and report to the listener.
 */
public class NewVersionEvent extends ServiceEvent {
    private UpdateListener listener;

    public NewVersionEvent(UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateListener getListener() {
        return listener;
    }
}
