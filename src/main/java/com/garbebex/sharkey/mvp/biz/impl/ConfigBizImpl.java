/*
 * Moves sedentary-reminder settings between a SedentaryBean and the first stored Account row: map
 * fills the bean from the row, and unmap writes the bean back, creating the row when none exists.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.service.AccountService;
import com.garbebex.sharkey.mvp.common.SedentaryBean;
import com.garbebex.sharkey.mvp.biz.Mapper;

public class ConfigBizImpl implements Mapper {
    public ConfigBizImpl() {
    }

    @Override
    public SedentaryBean map(SedentaryBean bean) {
        AccountRepository accountRepository = new AccountRepository();
        Account account = accountRepository.getFirstAccount();
        if(account == null) {
            return bean;
        } else {
            if(account.getSwitchOn() != null && account.getSwitchOn().intValue() == 1) {
                bean.setSwitchOn(true);
            }

            if(account.getInterval() != null && account.getInterval().intValue() > 0) {
                bean.setInterval(account.getInterval().intValue());
            }

            if(account.getStartTime() != null && account.getStartTime().length() == 4) {
                bean.setStartTime(account.getStartTime());
            }

            if(account.getEndTime() != null && account.getEndTime().length() == 4) {
                bean.setEndTime(account.getEndTime());
            }

            if(account.getRepeat() != null && account.getRepeat().length() == 8) {
                bean.setRepeat(account.getRepeat());
            }

            return bean;
        }
    }

    @Override
    public void unmap(SedentaryBean bean) {
        AccountService accountRepository = new AccountRepository();
        Account account = accountRepository.getFirstAccount();
        if(account == null) {
            account = new Account();
            accountRepository.addAccount(account);
        }
        // True is stored as 1 and false as 2, which is why map only treats 1 as on.
        account.setSwitchOn(Integer.valueOf(bean.getSwitchOn()?1:2));
        account.setInterval(Integer.valueOf(bean.getInterval()));
        account.setStartTime(bean.getStartTime());
        account.setEndTime(bean.getEndTime());
        account.setRepeat(bean.getRepeat());
        accountRepository.updateAccount(account);
    }
}
