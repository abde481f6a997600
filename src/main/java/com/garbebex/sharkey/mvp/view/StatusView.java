package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.main.custom.view.statusView.StatusType;

/**
 * showDbResult takes an AccountRecord database entity.
 */
public interface StatusView
{
    void showDbResult(AccountRecord record);

    void showStatus(StatusType statusType);

    void hideStatus();
}
