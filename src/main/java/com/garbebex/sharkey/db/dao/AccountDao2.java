/*
 * Declares six operations over AccountRecord: two take a record, two return one, and two take no
 * arguments and return nothing.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.AccountRecord;

/**
 * 广告消息存取 (AdMessageRepository)
 */
public interface AccountDao2 {
    void updateAdMessage(AccountRecord adMessage);

    void addAdMessage(AccountRecord adMessage);

    AccountRecord getFirstUnread();

    void clearAdMessages();

    AccountRecord getFirstAdMessage();

    void markAllAsRead();
}
