/*
 * Device settings split between the local database and BLE commands. setLevel, removeAt, setMode,
 * setCount and setFlag update the single stored Account row when exactly one exists, and otherwise
 * insert a new row carrying only the new value. hasFlag and hasIndex send commands to the
 * connected device and report whether it answered. getActive, getRecords, saveEntry and saveAll
 * read the Account and Alarm tables and compare them with caller-held copies.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.BleRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.IntervalCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.ModeSwitchCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.SwitchResult;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.SwitchSettingCommand;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.mvp.biz.DeviceSettings;
import com.garbebex.sharkey.mvp.biz.impl.bean.ConfigItem;
import com.garbebex.sharkey.mvp.biz.impl.bean.SettingItem;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.impl.UserDataSync;

import java.util.ArrayList;
import java.util.List;

public class SettingBizImpl implements DeviceSettings {

    public SettingBizImpl() {
    }

    @Override
    public List<Account> listAll() {
        AccountRepository accountRepository = new AccountRepository();
        return accountRepository.listAccounts();
    }

    @Override
    public void setLevel(int level) {
        AccountRepository accountRepository = new AccountRepository();
        List<Account> accounts = accountRepository.listAccounts();
        if(accounts != null && accounts.size() == 1) {
            Account account = accounts.get(0);
            account.setLevel(level);
            accountRepository.updateAccount(account);
        } else {
            Account account = new Account();
            account.setLevel(level);
            accountRepository.addAccount(account);
        }

    }

    @Override
    public void removeAt(int index) {
        AccountRepository accountRepository = new AccountRepository();
        List<Account> accounts = accountRepository.listAccounts();
        if(accounts != null && accounts.size() == 1) {
            Account account = accounts.get(0);
            account.setIndex(index);
            accountRepository.updateAccount(account);
        } else {
            Account account = new Account();
            account.setIndex(index);
            accountRepository.addAccount(account);
        }
    }

    @Override
    public String getName() {
        UserDataSync userDataSync = new UserDataSync();
        return userDataSync.getSyncKey();
    }

    @Override
    public List<Alarm> listRecords() {
        AlarmRepository alarmRepository = new AlarmRepository();
        return alarmRepository.listAlarms();
    }

    @Override
    public void setMode(int mode) {
        AccountRepository accountRepository = new AccountRepository();
        List<Account> accounts = accountRepository.listAccounts();
        if(accounts != null && accounts.size() == 1) {
            Account account = accounts.get(0);
            if(mode == 2) {
                account.setMode(2);
            } else {
                account.setMode(1);
                account.setModeParam(mode);
            }

            accountRepository.updateAccount(account);
        } else {
            Account account = new Account();
            if(mode == 2) {
                account.setMode(2);
            } else {
                account.setMode(1);
                account.setModeParam(mode);
            }

            accountRepository.addAccount(account);
        }

    }

    @Override
    public boolean isEnabled() {
        DeviceRepository deviceRepository = new DeviceRepository();
        return 7 == deviceRepository.getLatestVersionCode();
    }

    @Override
    public boolean isLocked() {
        boolean locked = true;
        DeviceInfo deviceInfo = DeviceManager.getCurrent();
        if(deviceInfo != null) {
            int productId = deviceInfo.getProductId();
            if(1 == deviceInfo.getMode()
                    && 7 == productId) {
                return locked;
            }
        }

        return false;
    }

    @Override
    public void setFlag(byte flag, boolean enable) {
        int flagX = 2;
        if(enable) {
            flagX = 1;
        }

        AccountRepository accountRepository = new AccountRepository();
        List<Account> accounts = accountRepository.listAccounts();
        if(accounts == null || accounts.size() != 1) {
            Account account = new Account();
            if(flag == 2) {
                account.setSwitchFlag(flagX);
            } else if(flag == 3) {
                account.setAlarmFlag(flagX);
            }

            accountRepository.addAccount(account);
            return;
        }

        Account account = accounts.get(0);
        if(flag == 2) {
            account.setSwitchFlag(flagX);
        } else if(flag == 3) {
            account.setAlarmFlag(flagX);
        }

        accountRepository.updateAccount(account);
    }

    @Override
    public boolean hasFlag(byte flag, boolean enabled) {
        // the high bit marks the switch as turned on
        int highBit = 0;
        if(enabled) {
            highBit = -128;
        }

        // Flag 2 sends the switch-setting command and flag 3 the mode-switch command, each
        // carrying 0x80 when enabling and 0 when disabling. Any other flag returns false without
        // sending anything.
        BleRequest<SwitchResult> bleRequest = null;
        if(flag == 2) {
            bleRequest = new SwitchSettingCommand((byte)(highBit));
        } else {
            if(flag != 3) {
                return false;
            }

            bleRequest = new ModeSwitchCommand((byte)(highBit));
        }

        SwitchResult result = bleRequest.execute();
        byte[] data = result.getData();
        // The reply's first byte must equal the sent byte with the flag ORed in. Enabling flag 2
        // expects -128 | 2, which is byte -126 (0x82), and disabling flag 3 expects 3. A null or
        // empty payload gives false.
        return data != null && data.length >= 1 && (byte)(highBit | flag) == data[0];

    }

    @Override
    public void setCount(int count) {
        AccountRepository accountRepository = new AccountRepository();
        List<Account> accounts = accountRepository.listAccounts();
        if(accounts != null && accounts.size() == 1) {
            Account account = accounts.get(0);
            account.setCount(count);
            accountRepository.updateAccount(account);
        } else {
            Account account = new Account();
            account.setCount(count);
            accountRepository.addAccount(account);
        }

    }

    @Override
    public boolean hasIndex(int index) {
        BleRequest intervalRequest = new IntervalCommand(index * 100);
        return intervalRequest.execute() != null;
    }

    @Override
    public ConfigItem getActive() {
        AccountRepository accountRepository = new AccountRepository();
        Account account = accountRepository.getFirstAccount();
        if(account == null) {
            return null;
        } else {
            ConfigItem configItem = new ConfigItem();
            configItem.setIndex(account.getIndex());
            configItem.setLevel(account.getLevel());
            configItem.setMode(account.getMode());
            configItem.setCount(account.getCount());
            configItem.setAlarmFlag(account.getAlarmFlag());
            configItem.setId(account.getId());
            configItem.setRepeatFlags(account.getRepeatFlags());
            configItem.setModeParam(account.getModeParam());
            return configItem;
        }
    }

    @Override
    public List<SettingItem> getRecords() {
        AlarmRepository alarmRepository = new AlarmRepository();
        List<Alarm> alarms = alarmRepository.listAlarmsOrdered();
        if(alarms != null && alarms.size() != 0) {
            List<SettingItem> itemList = new ArrayList<>();

            for(int i = 0; i < alarms.size(); ++i) {
                SettingItem item = new SettingItem();
                item.setIndex(alarms.get(i).getIndex());
                item.setName(alarms.get(i).getName());
                item.setMode(alarms.get(i).getMode());
                item.setLevel(alarms.get(i).getLevel());
                item.setCount(alarms.get(i).getCount());
                item.setFlags(alarms.get(i).getFlags());
                itemList.add(item);
            }

            return itemList;
        } else {
            return null;
        }
    }

    @Override
    public boolean saveEntry(ConfigItem configItem) {
        AccountRepository accountRepository = new AccountRepository();
        Account account = accountRepository.getFirstAccount();
        if(configItem != null && account != null
                && (configItem.getIndex() != account.getIndex()
                || configItem.getLevel() != account.getLevel()
                || configItem.getMode() != account.getMode()
                || configItem.getCount() != account.getCount()
                || configItem.getAlarmFlag() != account.getAlarmFlag()
                || configItem.getId() != account.getId()
                || configItem.getRepeatFlags() != account.getRepeatFlags()
                || configItem.getModeParam() != account.getModeParam())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean saveAll(List<SettingItem> items) {
        AlarmRepository alarmRepository = new AlarmRepository();
        List<Alarm> alarms = alarmRepository.listAlarmsOrdered();
        if(items != null && alarms != null && items.size() == alarms.size()) {
            for(int i = 0; i < alarms.size(); ++i) {
                SettingItem item = items.get(i);
                Alarm alarm = alarms.get(i);
                if(item.getIndex() != alarm.getIndex()
                        || !(item.getName() == null ? alarm.getName() == null : item.getName().equals(alarm.getName()))
                        || item.getMode() != alarm.getMode()
                        || item.getLevel() != alarm.getLevel()
                        || item.getCount() != alarm.getCount()
                        || item.getFlags() != alarm.getFlags()) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean isOpen() {
        DeviceRepository deviceRepository = new DeviceRepository();
        return deviceRepository.needsUpgrade();
    }
}
