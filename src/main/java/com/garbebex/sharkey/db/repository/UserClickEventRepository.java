/*
 * Gives user click events a repository whose inherited DAO helpers use the session's click event
 * DAO, set in the constructor.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.UserClickEventDao;
import com.garbebex.sharkey.db.entity.UserClickEvent;
import com.garbebex.sharkey.db.repo.UserClickEventRepo;

public class UserClickEventRepository extends
		DbRepository<UserClickEvent, Long, UserClickEventDao> implements
		UserClickEventRepo {

	public UserClickEventRepository() {
		super();
		this.dao = getDaoSession().getUserClickEventDao();
	}
}
