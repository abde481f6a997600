/*
 * Stores a User and a backup User, finds an AccountEntity by code, and runs fetch and login calls
 * that return ServerResponse. Only fetch and login declare Throwable, so the other eight methods
 * need no handling of checked exceptions.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

public interface LoginRepository {
    void save(User user);

    AccountEntity findByCode(String id);

    void logout(String channelMap);

    ServerResponse fetch(String userId) throws Throwable;

    String getToken();

    ServerResponse login(String userId, String channelMap, String identifier, String deviceId) throws Throwable;

    void recordLogin(String identifier, String channelMap, String confirm, String userId);

    void saveBackup(User user);

    String getUserId();

    User getCurrent();
}
