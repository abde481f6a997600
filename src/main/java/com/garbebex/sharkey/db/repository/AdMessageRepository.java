/*
 * Keeps ad message records in the table behind AdMsgDao, where ReadStatus 0 means unread and 1
 * means read. getFirstUnread and markAllAsRead build the same ReadStatus query: the first returns
 * a single match and the second rewrites every match. Inserts, updates and clearing forward
 * straight to the base class.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.db.dao.AccountDao2;
import com.garbebex.sharkey.db.dao.AdMsgDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * <br>类描述: 广告消息存取
 */
public class AdMessageRepository extends DbRepository<AccountRecord, Long, AdMsgDao> implements AccountDao2 {

	public AdMessageRepository() {
		super();
		dao = getDaoSession().getAdMsgDao();
	}

	@Override
	public void updateAdMessage(AccountRecord adMessage) {
		super.update(adMessage);

	}

	@Override
	public void addAdMessage(AccountRecord adMessage) {
		super.insert(adMessage);
	}

	@Override
	public AccountRecord getFirstUnread() {
		// No orderAsc or orderDesc is set, so which unread row comes first depends on the
		// database's row order.
		QueryBuilder<AccountRecord> queryBuilder = super.queryBuilder2();
		queryBuilder.where(AdMsgDao.Properties.ReadStatus.eq(0));
		List<AccountRecord> list = queryBuilder.build().list();
		AccountRecord adMsg = null;
		if ((list != null) && (list.size() > 0)) {
			adMsg = list.get(0);
		}
		return adMsg;
	}

	@Override
	public void clearAdMessages() {
		super.deleteAll();
	}

	@Override
	public AccountRecord getFirstAdMessage() {
		// Returns whichever row loadAll gives first, read or unread; an empty table gives null.
		List<AccountRecord> list = super.loadAll();
		AccountRecord adMsg = null;
		if ((list != null) && (list.size() > 0)) {
			adMsg = list.get(0);
		}
		return adMsg;
	}

	@Override
	public void markAllAsRead() {
		QueryBuilder<AccountRecord> queryBuilder = super.queryBuilder2();
		queryBuilder.where(AdMsgDao.Properties.ReadStatus.eq(0));
		List<AccountRecord> list = queryBuilder.build().list();
		if ((list != null) && (list.size() > 0)) {
			for (int idx = 0; idx < list.size(); idx++) {
				AccountRecord adMsg = list.get(idx);
				// Each match is written back with its own update call, so five unread rows mean
				// five separate updates rather than one transaction as in updateEntities.
				adMsg.setReadStatus(1);
				super.update(adMsg);
			}
		}
	}
}
