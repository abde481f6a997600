package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.dao.IUserSportsInfoRepository;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.mvp.biz.CardRepository;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.user.api.UserInfoApi;

/**
 * Reads and writes user profile entities in the local sports-info store.
 */
public class RecordImpl implements CardRepository {
	private IUserSportsInfoRepository recordDao = new UserSportsInfoRepository();
	@Override
	public BaseResponse uploadUserInfo(String avatar, String height, String weight,
				   String sex, String birYear, String birMonth, String birDay, String step,
				   String udid, String nickName) throws Throwable {
		return UserInfoApi.updateUserInfo(avatar, height, weight, sex,
				birYear, birMonth, birDay, step, udid, nickName);
	}
	@Override
	public void saveUserInfo(String uid, String avatar, String height, String weight,
					String sex, String birDate, String username) {
		// A fresh entity gets only these seven fields before it is added.
		AccountEntity uInfo = new AccountEntity();
		uInfo.setUserId(uid);
		uInfo.setAvatar(avatar);
		uInfo.setHeight(height);
		uInfo.setSex(sex);
		uInfo.setWeight(weight);
		uInfo.setBirthDate(birDate);
		uInfo.setUserName(username);
		recordDao.addSportsInfo(uInfo);
	}
	@Override
	public void addUserInfo(AccountEntity actor) {
		recordDao.addSportsInfo(actor);
	}
	@Override
	public void updateBirthDate(String name, String id) {
		AccountEntity tmpUsr = recordDao.findByKey(id);
		if (null != tmpUsr) {
			tmpUsr.setBirthDate(name);
			recordDao.updateSportsInfo(tmpUsr);
		}
	}
	@Override
	public String getBirthDate() {
		return recordDao.findByKey(UserManager.getUserName())
				.getBirthDate();
	}
	@Override
	public AccountEntity findUserInfo(String cardID) {
		return recordDao.findByKey(cardID);
	}
}
