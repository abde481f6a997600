/*
 * Finds an AccountRecord by String id, saves one, and deletes one.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.AccountRecord;

public interface ItemStore {
    AccountRecord findById(String id);

    void save(AccountRecord item);

    void delete(AccountRecord translation);
}
