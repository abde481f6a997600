/*
 * Reads and writes the first stored User row: getAccount reads it, setAccount updates it,
 * setBackupAccount inserts another, and getOwner resolves a display name.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.mvp.biz.AccountHolder;

public class UserInfoBizImpl2 implements AccountHolder {
    public UserInfoBizImpl2() {
    }

    @Override
    public User getAccount() {
        UserRepository repository = new UserRepository();
        return repository.getFirstUser();
    }

    @Override
    public void setAccount(User user) {
        UserRepository repository = new UserRepository();
        repository.updateUser(user);
    }

    @Override
    public void setBackupAccount(User user) {
        UserRepository repository = new UserRepository();
        repository.addUser(user);
    }

    @Override
    public String getOwner() {
        String name = "";
        UserRepository repository = new UserRepository();
        User user = repository.getFirstUser();
        if (user != null) {
            name = user.getUserName();
        }
        if (name == null || name.length() == 0) {
            AccountConf conf = new AccountConf();
            conf.load();
            name = (String) conf.getValue();
        }
        return name;
    }
}
