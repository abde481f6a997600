package com.garbebex.sharkey.mvp.presenter.event;

/**
 * Told when a row's checkbox on the delete screen changes.
 */
public interface EventDeleteCallback {
    void onCheckChanged();
}
