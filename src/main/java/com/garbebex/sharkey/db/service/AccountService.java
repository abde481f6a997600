/*
 * Declares storage for Account records: list all, add returning a long, update, clear, fetch the
 * first, and a boolean check whether the account is active.
 */
package com.garbebex.sharkey.db.service;

import com.garbebex.sharkey.db.entity.Account;

import java.util.List;

/**
 * 账户信息存取 (AccountRepository)
 */
public interface AccountService {
    List<Account> listAccounts();

    long addAccount(Account account);

    void updateAccount(Account account);

    void clearAccounts();

    Account getFirstAccount();

    boolean isAccountActive();
}
