/*
 * Holds a User account and a backup User, and reports an owner string.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.User;

public interface AccountHolder {
    User getAccount();
    void setBackupAccount(User user);
    void setAccount(User user);
    String getOwner();
}
