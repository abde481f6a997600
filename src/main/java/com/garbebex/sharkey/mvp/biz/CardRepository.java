/*
 * Saves and finds AccountEntity records by id, updates card fields, and issues a card through a
 * call that returns BaseResponse. Only issue declares Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.net.bean.BaseResponse;

public interface CardRepository {
    void saveCard(AccountEntity accountEntity);

    AccountEntity findCard(String id);

    void updateField(String id, String field);

    void updateProfile(String cardNo, String type, String name, String phone, String channel, String field, String status);

    String currentId();

    /**
     * Ten String arguments are passed by position, so swapping two of them still compiles.
     */
    BaseResponse issue(String cardNo, String name, String phone, String channel, String field, String status, String amount, String deviceId, String type, String extra) throws Throwable;
}
