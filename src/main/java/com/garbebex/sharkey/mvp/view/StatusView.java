/*
 * Declares a status screen that shows an ad record, a StatusType state and the status bar.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.main.custom.view.statusView.StatusType;

/**
 * showAd takes an AccountRecord database entity.
 */
public interface StatusView
{
    void showAd(AccountRecord record);

    /**
     * StatusType comes from the custom status view package, so its set of states is defined there.
     */
    void showStatus(StatusType statusType);

    void showStatusBar();
}
