/*
 * Treats the user table as holding a single user: reads use the first loaded row. setUserName
 * updates that row or, when the table is empty, inserts a new user with only the name set.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.idao.IUserRepository;
import com.garbebex.sharkey.db.dao.UserDao;

import java.util.List;

/**
 * <br>类描述: 用户表 存取处理
 */

public class UserRepository extends DbRepository<User, Long, UserDao> implements IUserRepository {

	public UserRepository() {
		super();
		dao = getDaoSession().getUserDao();
	}

	@Override
	public void clearAll() {
		super.deleteAll();
	}

	@Override
	public void addUser(User user) {
		super.insert(user);
	}

	@Override
	public void updateUser(User user) {
		super.update(user);
	}

	@Override
	public User getFirstUser() {
		List<User> result = super.loadAll();
		User user = null;
		if (result != null && result.size() > 0) {
			user = result.get(0);
		}
		return user;
	}

	@Override
	public String getUserName() {
		List<User> result = super.loadAll();
		// An empty table gives an empty string rather than null, while a stored null name is still
		// returned as null.
		String name = "";
		if (result != null && result.size() > 0) {
			User user = result.get(0);
			name = user.getUserName();
		}
		return name;
	}

	@Override
	public void setUserName(String userName) {
		User newUser;
		User curUser = getFirstUser();
		// After the first insert, later calls find that row and update it, so repeated calls keep
		// a single row.
		if (curUser == null) {
			newUser = new User();
			newUser.setUserName(userName);
			addUser(newUser);
		} else {
			curUser.setUserName(userName);
			updateUser(curUser);
		}
	}
}
