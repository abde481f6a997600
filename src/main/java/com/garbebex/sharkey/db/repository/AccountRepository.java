/*
 * Stores account rows through the shared session's account DAO and reports whether the account is
 * active from the status of the first stored row. The constructor depends on DbRepository's
 * constructor having opened the database first, so that getDaoSession() returns a live session.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.service.AccountService;
import com.garbebex.sharkey.db.dao.AccountDao;

import java.util.List;

/**
 * <br>
 * 类描述: 账户信息表存取处理
 */

public class AccountRepository extends DbRepository<Account, Long, AccountDao> implements AccountService {

	public AccountRepository() {
		super();
		dao = getDaoSession().getAccountDao();
	}

	@Override
	public List<Account> listAccounts() {
		return super.loadAll();
	}

	@Override
	public long addAccount(Account account) {
		return super.insert(account);
	}

	@Override
	public void updateAccount(Account account) {
		super.update(account);
	}

	@Override
	public void clearAccounts() {
		super.deleteAll();
	}

	@Override
	public Account getFirstAccount() {
		List<Account> result = listAccounts();
		Account account = null;
		// A null or empty list leaves account null, so callers must handle a missing account.
		if (result != null && result.size() > 0) {
			account = result.get(0);
		}
		return account;
	}

	@Override
	public boolean isAccountActive() {
		boolean isActive = false;
		Account account = getFirstAccount();
		if (account != null) {
			// Only status 1 counts as active; any other status, or no stored row, gives false.
			isActive = (1 == account.getStatus());
		}
		return isActive;
	}

}
