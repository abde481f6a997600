/*
 * Business layer for the signed-in user, reminder settings and the paired device, built from thin
 * calls into local repositories, config stores, network requests and DeviceManager. Each method
 * makes fresh repository or config objects, so the class holds no state. The shared state is the
 * first User row, the first Account row and DeviceManager's current device. Config stores are
 * loaded with load() before getValue() is read. Reminder writes go through loadAccount, and BLE
 * confirmations are delegated to SettingBizImpl.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.idao.IUserRepository;
import com.garbebex.sharkey.db.dao.IUserSportsInfoRepository;
import com.garbebex.sharkey.mvp.biz.LoginRepository;
import com.garbebex.sharkey.mvp.biz.impl.bean.ConfigItem;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceImageLoader;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.service.AccountBiz;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.account.LoginRequest;

import org.apache.commons.lang3.StringUtils;

public class AccountBizImpl implements LoginRepository, AccountBiz {
    public AccountBizImpl() {
    }

    @Override
    public AccountEntity findByCode(String code) {

        UserSportsInfoRepository repository = new UserSportsInfoRepository();
        AccountEntity accountEntity = repository.findByKey(code);

        return accountEntity;
    }

    @Override
    public String getUserId() {
        String name = "";
        UserRepository repository = new UserRepository();
        User user = repository.getFirstUser();
        if (user != null) {
            name = user.getStatus();
        }
        if (name == null || name.length() == 0) {
            AccountConf conf = new AccountConf();
            conf.load();
            name = (String) conf.getValue();
        }
        return name;
    }

    @Override
    public String getToken() {
        UserRepository repository = new UserRepository();
        User user = repository.getFirstUser();
        if (user != null) {
            return user.getToken();
        } else {
            return "";
        }
    }

    @Override
    public User getCurrent() {
        UserRepository repository = new UserRepository();
        return repository.getFirstUser();
    }

    @Override
    public void save(User user) {
        UserRepository userRepository = new UserRepository();
        userRepository.updateUser(user);
    }

    @Override
    public void saveBackup(User user) {
        UserRepository userRepository = new UserRepository();
        userRepository.addUser(user);
    }

    @Override
    public ServerResponse fetch(String name) throws Throwable {
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        String userId = (String) idConf.getValue();
        TokenConf tokenConf = new TokenConf();
        tokenConf.load();
        String token = (String) tokenConf.getValue();
        AccountConf accountConf = new AccountConf();
        accountConf.load();
        String account = (String) accountConf.getValue();
        return UserInfoRequest.request(userId, token, account, "", name, "", "", "");
    }

    @Override
    public ServerResponse login(String account, String password, String nickname, String phone) throws Throwable {
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        String currentUserId = (String) idConf.getValue();
        TokenConf tokenConf = new TokenConf();
        tokenConf.load();
        String token = (String) tokenConf.getValue();
        return LoginRequest.uploadBodyInfo("0201", "", currentUserId, token, account, password, phone, nickname, "", "");
    }

    @Override
    public void logout(String status) {
        IUserRepository userRepository = new UserRepository();
        User user = userRepository.getFirstUser();
        if(user != null) {
            user.setStatus(status);
            userRepository.updateUser(user);
        }
    }

    @Override
    public void recordLogin(String height, String weight, String sex, String birthday) {
        IUserSportsInfoRepository repository = new UserSportsInfoRepository();
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        String currentUserId = (String) idConf.getValue();
        AccountEntity accountEntity = repository.findByKey(currentUserId);
        if(accountEntity == null) {
            accountEntity = new AccountEntity(currentUserId, null, null, null, null, "10000", "");
        }

        accountEntity.setHeight(height);
        accountEntity.setWeight(weight);
        accountEntity.setSex(sex);
        accountEntity.setBirthday(birthday);
        accountEntity.setToken("");
        repository.saveSportsInfo(accountEntity);
    }

    /**
     * The stored account row, created when there is none yet.
     */
    private Account loadAccount(AccountRepository repository) {
        Account account = repository.getFirstAccount();
        if (account == null) {
            account = new Account();
            // The fresh row is inserted at once so the caller's later updateAccount has a row to
            // update.
            repository.addAccount(account);
        }
        return account;
    }

    @Override
    public ConfigItem getConfigItem() {
        Account account = new AccountRepository().getFirstAccount();
        if (account == null) {
            return null;
        }
        ConfigItem item = new ConfigItem();
        item.setId(account.getId());
        item.setIndex(account.getTradeRemind());
        item.setLevel(account.getBalanceRemind());
        item.setCount(account.getBalanceThreshold());
        item.setMode(account.getPhoneRemind());
        item.setModeParam(account.getPhoneDelay());
        item.setAlarmFlag(account.getSmsRemind());
        return item;
    }

    @Override
    public boolean saveAccount(ConfigItem snapshot) {
        ConfigItem now = getConfigItem();
        if (now == null) {
            return false;
        }
        return snapshot == null || now.getIndex() != snapshot.getIndex() || now.getLevel() != snapshot.getLevel()
                || now.getCount() != snapshot.getCount() || now.getMode() != snapshot.getMode()
                || now.getModeParam() != snapshot.getModeParam() || now.getAlarmFlag() != snapshot.getAlarmFlag();
    }

    @Override
    public boolean isConnected(DeviceInfo device) {
        DeviceInfo current = DeviceManager.getCurrentDevice();
        return current != null && device != null && current.getConnStatus() != 0
                && StringUtils.equalsIgnoreCase(current.getMac(), device.getMac());
    }

    @Override
    public void connectDevice(DeviceInfo device) {
        DeviceManager.getInstance().connect(device);
    }

    @Override
    public void disconnectDevice(DeviceInfo device) {
        if (isConnected(device)) {
            DeviceManager.disconnect();
        }
    }

    @Override
    public boolean uploadBalanceThreshold(int threshold) {
        return new SettingBizImpl().hasIndex(threshold);
    }

    @Override
    public void saveBalanceThreshold(int threshold) {
        AccountRepository repository = new AccountRepository();
        Account account = loadAccount(repository);
        account.setBalanceThreshold(threshold);
        repository.updateAccount(account);
    }

    @Override
    public void applyBalanceThreshold(int delay) {
        AccountRepository repository = new AccountRepository();
        Account account = loadAccount(repository);
        if (delay == 2) {
            account.setPhoneRemind(2);
        } else {
            account.setPhoneRemind(1);
            account.setPhoneDelay(delay);
        }
        repository.updateAccount(account);
    }

    @Override
    public void setTradeRemindOption(int option) {
        AccountRepository repository = new AccountRepository();
        Account account = loadAccount(repository);
        account.setSmsRemind(option);
        repository.updateAccount(account);
    }

    @Override
    public boolean saveRemindOption(byte option, boolean enabled) {
        return new SettingBizImpl().hasFlag(option, enabled);
    }

    @Override
    public void setRemindOption(byte option, boolean enabled) {
        AccountRepository repository = new AccountRepository();
        Account account = loadAccount(repository);
        if (option == 2) {
            account.setTradeRemind(enabled ? 1 : 2);
        } else if (option == 3) {
            account.setBalanceRemind(enabled ? 1 : 2);
        }
        repository.updateAccount(account);
    }

    @Override
    public String queryAccountName() {
        User user = getCurrent();
        return user == null ? null : user.getNickName();
    }

    @Override
    public String readAccountName() {
        User user = getCurrent();
        String name = user == null ? null : user.getUserName();
        return StringUtils.isBlank(name) ? getUserId() : name;
    }

    @Override
    public Bitmap loadDeviceImage(DeviceInfo device) {
        return new DeviceImageLoader().loadIcon(device);
    }

    @Override
    public DeviceInfo getCurrentDevice() {
        return DeviceManager.getCurrentDevice();
    }

    @Override
    public DeviceInfo findByMac(String mac) {
        return DeviceManager.getInstance().getDevice(mac);
    }
}
