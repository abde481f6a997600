/*
 * Declares storage operations for User rows: clear, add, update, fetch the first one, and get or
 * set a user name without passing a User.
 */
package com.garbebex.sharkey.db.idao;

import com.garbebex.sharkey.db.entity.User;

/**
 * 用户表存取 (UserRepository)
 */
public interface IUserRepository {
    void clearAll();

    void addUser(User user);

    void updateUser(User user);

    User getFirstUser();

    String getUserName();

    void setUserName(String userName);
}
