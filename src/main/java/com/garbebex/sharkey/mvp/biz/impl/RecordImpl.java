/*
 * Stores and reads per-user sports profile records through UserSportsInfoRepository, and forwards
 * profile uploads to UserInfoApi. Records are keyed by an id, and currentId reads the record keyed
 * by the signed-in user name.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.dao.IUserSportsInfoRepository;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.mvp.biz.CardRepository;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.user.api.UserInfoApi;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;

public class RecordImpl implements CardRepository {
	private IUserSportsInfoRepository recordDao = new UserSportsInfoRepository();
	/**
	 * Passes all profile fields straight to UserInfoApi.updateUserInfo and returns its response,
	 * letting its exceptions through.
	 */
	@Override
	public ServerResponse issue(String avatar, String udid, String userId,
				   String token, String sex, String birYear, String weight, String height,
				   String step, String nickName) throws Throwable {
		return UserInfoApi.updateUserInfo(avatar, udid, userId, token,
				sex, birYear, weight, height, step, nickName);
	}
	@Override
	public void updateProfile(String uid, String sex, String birDate, String weight,
					String height, String goalSteps, String username) {
		// Builds a new entity from the arguments and hands it to addSportsInfo.
		AccountEntity uInfo = new AccountEntity();
		uInfo.setUserId(uid);
		uInfo.setGoalSteps(goalSteps);
		uInfo.setHeight(height);
		uInfo.setSex(sex);
		uInfo.setWeight(weight);
		uInfo.setBirthday(birDate);
		uInfo.setUserName(username);
		recordDao.addSportsInfo(uInfo);
	}
	@Override
	public void saveCard(AccountEntity actor) {
		recordDao.addSportsInfo(actor);
	}
	@Override
	public void updateField(String name, String id) {
		// Writes name into the goal steps field of the record with the given id; an unknown id
		// changes nothing.
		AccountEntity tmpUsr = recordDao.findByKey(id);
		if (null != tmpUsr) {
			tmpUsr.setGoalSteps(name);
			recordDao.updateSportsInfo(tmpUsr);
		}
	}
	@Override
	public String currentId() {
		// Returns the birthday of the current user's record, or null when none is stored.
		AccountEntity tmpUsr = recordDao.findByKey(UserManager.getUserName());
		return null != tmpUsr ? tmpUsr.getBirthday() : null;
	}
	@Override
	public AccountEntity findCard(String cardID) {
		return recordDao.findByKey(cardID);
	}
}
