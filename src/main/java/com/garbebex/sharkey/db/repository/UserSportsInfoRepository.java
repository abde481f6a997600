/*
 * Stores per-user sports records with String keys through the sports info DAO, and looks them up
 * by the UserId column. saveSportsInfo replaces any row with the same key, so it serves for both
 * the first save and later changes.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.dao.IUserSportsInfoRepository;
import com.garbebex.sharkey.db.dao.UserSportsInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * <br>类描述: 用户运动信息 存取处理
 */
public class UserSportsInfoRepository extends DbRepository<AccountEntity, String, UserSportsInfoDao> implements IUserSportsInfoRepository {

	public UserSportsInfoRepository() {
		super();
		dao = getDaoSession().getUserSportsInfoDao();
	}

	@Override
	public void addSportsInfo(AccountEntity sportsInfo) {
		// Plain insert: unlike saveSportsInfo, a row with an existing key is not replaced.
		super.insert(sportsInfo);
	}

	@Override
	public void updateSportsInfo(AccountEntity sportsInfo) {
		super.update(sportsInfo);
	}

	@Override
	public AccountEntity findByKey(String userId) {
		QueryBuilder<AccountEntity> queryBuilder = super.queryBuilder2();
		queryBuilder.where(UserSportsInfoDao.Properties.UserId.eq(userId));
		List<AccountEntity> result = queryBuilder.build().list();
		// Gives the first row with this UserId, or null when none match.
		return result == null || result.size() <= 0 ? null : result.get(0);
	}

	@Override
	public void saveSportsInfo(AccountEntity sportsInfo) {
		super.insertOrReplace(sportsInfo);
	}
}
