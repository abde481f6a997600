/*
 * Declares storage for AccountEntity records looked up by a user id string: add, update, save and
 * find.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.AccountEntity;

/**
 * 用户运动信息存取 (UserSportsInfoRepository)
 */
public interface IUserSportsInfoRepository {
    void addSportsInfo(AccountEntity sportsInfo);

    void updateSportsInfo(AccountEntity sportsInfo);

    AccountEntity findByKey(String userId);

    void saveSportsInfo(AccountEntity sportsInfo);
}
