/*
 * Declares a single insert for UserClickEvent records, returning a long.
 */
package com.garbebex.sharkey.db.repo;

import com.garbebex.sharkey.db.entity.UserClickEvent;

/**
 * 用户点击事件存取 (UserClickEventRepository)
 */
public interface UserClickEventRepo {
    long insert(UserClickEvent event);
}
