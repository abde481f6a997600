/*
 * Loads reminder, balance and alarm settings into a toggle view and writes user changes back
 * through DeviceSettings. Each load method reads the account list and applies stored values only
 * when exactly one account exists, mapping 1 to on and 2 to off. Any other value keeps the field's
 * previous state. When the device model reports locked, changes are also pushed in the background,
 * with the result posted to the UI thread. They are always stored through the model as well. A
 * Timer refreshes the next-alarm text every 30 seconds between startAlarm and stopAlarm.
 * postSyncEvents saves the settings snapshot taken in the constructor and posts EventBus events
 * for each part that saved.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.DialogInterface;

import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.event.settings.ConfigItemChangedEvent;
import com.garbebex.sharkey.event.settings.SettingItemsChangedEvent;
import com.garbebex.sharkey.main.utils.MiscUtils;
import com.garbebex.sharkey.mvp.biz.DeviceSettings;
import com.garbebex.sharkey.mvp.biz.impl.bean.ConfigItem;
import com.garbebex.sharkey.mvp.biz.impl.bean.SettingItem;
import com.garbebex.sharkey.mvp.view.ToggleView;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemindPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(RemindPresenter.class.getSimpleName());

    private ToggleView view;
    private DeviceSettings model;

    /**
     * Set by loadPhoneRemind to 5 or 10 for those stored delays, 0 for any other delay, and 2 when
     * phone remind is not 1. It is passed to the view as an index.
     */
    private int phoneRemindMode;

    private boolean remindOn;
    private boolean smsRemindOn;
    private boolean tradeRemindOn;
    private boolean balanceRemindOn;
    /**
     * Starts at 10 and is replaced only by a stored threshold above 0, so a stored 0 still shows
     * 10.
     */
    private int  balanceThreshold = 10;

    /**
     * Non-null only between startAlarm and stopAlarm. startAlarm checks it to avoid starting a
     * second timer.
     */
    private Timer alarmTimer;
    private List<SettingItem> settingItems = null;
    private ConfigItem configItem = null;
    /**
     * Cleared and refilled on every getNextAlarmText call, so it holds the ring times from the
     * last computation only.
     */
    List<Long> ringTimes = new ArrayList<Long>();
    /**
     * Takes the records and active config once. postSyncEvents saves these same objects later, so
     * edits made to them in between are what get written.
     */
    public RemindPresenter(ToggleView view, DeviceSettings model) {
        this.view  = view;
        this.model = model;
        settingItems = model.getRecords();
        configItem = model.getActive();
       }

    public void startAlarm() {
        if(alarmTimer == null ) {
            alarmTimer = new Timer();
            // The first run is 30 seconds after start, then every 30 seconds. The task runs on the
            // Timer thread, so the view update is handed to uiExecutor.
            alarmTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    logger.debug("alarm timer start**************");
                    uiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            view.setToggleHint(getNextAlarmText());
                        }
                    });
                }
            }, 30000, 30000);
        }
    }

    public void stopAlarm() {
        if(alarmTimer != null) {
            // Cancel stops further runs. Setting the field to null lets a later startAlarm create
            // a fresh Timer, because a cancelled Timer cannot be scheduled again.
            alarmTimer.cancel();
            alarmTimer = null;
        }
    }

    @Override
    public void init() {
        // Restore phone and reminder settings
        loadPhoneNumber();
        loadPhoneRemind();
        loadSmsRemind();
        loadRemindSwitch();

        if(model.isEnabled()) {
            logger.info("last connect device is B3");
            view.hideToggle();

            /* trade remind */
            loadTradeRemind();

            /* Restore balance threshold */
            loadBalanceRemind();
        } else {
            view.showToggleDone();
        }

        if(model.isOpen()) {
            view.resetToggle();
        } else {
            view.refreshToggle();
        }
    }

    /**
     * Needs a non-null list, because size is read without a null check. With zero or several
     * accounts, tradeRemindOn keeps its previous value, false by default.
     */
    private void loadTradeRemind() {

        List<Account> list = model.listAll();
        if (list != null && list.size() > 0) {
            logger.debug("取出数据库中的account表===TradeRemind===" + list.get(0).getTradeRemind());
        }
        if (list.size() == 1) {
            Account account = list.get(0);
            int TradeRemind = account.getTradeRemind();
            if (TradeRemind == 1) {
                tradeRemindOn = true;
            } else if (TradeRemind == 2) {
                tradeRemindOn = false;
            }
        }
        view.setToggleOn(tradeRemindOn);
    }

    /**
     * With one account, sets the on flag from 1 or 2 and takes a positive threshold. Example: a
     * stored threshold of 0 keeps 10, while 50 becomes 50. The view then gets the threshold text
     * and the enabled flag.
     */
    private void loadBalanceRemind() {

        List<Account> list = model.listAll();
        if (list != null && list.size() > 0) {
            logger.debug("取出数据库中的account表===BalanceRemind===" + list.get(0).getBalanceRemind());
        }
        if (list.size() == 1) {
            Account account = list.get(0);
            int BalanceRemind = account.getBalanceRemind();
            if (BalanceRemind == 1) {
                balanceRemindOn = true;
            } else if (BalanceRemind == 2) {
                balanceRemindOn = false;
            }
            int balance = account.getBalanceThreshold();
            if (balance > 0)
                balanceThreshold = balance;
        }

        view.setToggleValue(String.valueOf(balanceThreshold));
        view.setToggleEnabled(balanceRemindOn);
    }

    public String getThresholdText() {
        return String.valueOf(balanceThreshold);
    }

    /**
     * A non-empty name is shown. A null or empty name shows the toggle's empty state.
     */
    public void loadPhoneNumber() {
        String name = model.getName();
        if(name != null && name.length() > 0) {
            view.setToggleName(name);
        } else {
            view.showToggle();
        }
    }
    /**
     * Same single-account rule as the other loaders. The result sets the view's locked state.
     */
    private void loadRemindSwitch() {

        List<Account> list = model.listAll();
        if (list != null && list.size() > 0) {
            logger.debug("取出数据库中的account表===REMIND===" + list.get(0).getRemind());
        }
        if (list.size() == 1) {
            Account account = list.get(0);
            int remind = account.getRemind();
            if (remind == 1) {
                remindOn = true;
            } else if (remind == 2) {
                remindOn = false;
            }
        }
        view.setToggleLocked(remindOn);
    }
    /**
     * Same single-account rule. The result sets the view's visibility flag.
     */
    public void loadSmsRemind() {
        List<Account> list = model.listAll();
        if (list != null && list.size() > 0) {
            logger.debug("取出数据库中的account表===SMS===" + list.get(0).getSmsRemind());
        }
        if (list.size() == 1) {
            Account account = list.get(0);
            int SmsRemind = account.getSmsRemind();
            if (SmsRemind == 1) {
                smsRemindOn = true;
            } else if (SmsRemind == 2) {
                smsRemindOn = false;
            }
        }
        view.setToggleVisible(smsRemindOn);
    }
    private void loadPhoneRemind() {
        List<Account> list = model.listAll();
        if (list != null && list.size() > 0) {
            logger.debug("取出数据库中的account表===PHONE===" + list.get(0).getPhoneRemind());
            logger.debug("取出数据库中的account表===PHONE DELAY===" + list.get(0).getPhoneDelay());
        }
        if (list.size() == 1) {
            Account account = list.get(0);
            int phoneRemind = account.getPhoneRemind();
            // Example: phone remind 1 with delay 7 gives mode 0. Phone remind 3 gives mode 2,
            // because every value other than 1 takes the else branch.
            if (phoneRemind == 1) {
                int delay = account.getPhoneDelay();
                if (delay == 5) {
                    phoneRemindMode = 5;
                } else if (delay == 10) {
                    phoneRemindMode = 10;
                } else {
                    phoneRemindMode = 0;
                }
            } else {
                phoneRemindMode = 2;
            }
        }
        view.setToggleIndex(phoneRemindMode);
    }

    @Override
    public void release() {
    }

    /**
     * When the device is locked, shows an in-progress string and sends the flag in the background.
     * Either result calls showToggleError, then a success or fail string. model.setFlag runs
     * immediately on the caller's thread without waiting for that task, and it runs even when the
     * device is not locked.
     */
    public void saveSwitch(final byte flag, final boolean on) {
        if(model.isLocked()) {

            view.setToggleColor(R.string.message_setting_setting);

            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(model.hasFlag(flag, on)) {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.showToggleError();
                                view.setToggleSize(R.string.message_setting_success);
                            }
                        });
                    } else {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.showToggleError();
                                view.setToggleSize(R.string.message_setting_fail);
                            }
                        });
                    }
                }
            });
        }
        model.setFlag(flag, on);
    }

    /**
     * Accepts whole amounts from 1 to 1000. Example: "abc", "0" and "1001" show the range hint and
     * keep the dialog open, while "50" closes it. If the amount equals the current threshold, the
     * dialog closes and nothing is saved.
     */
    public void onAmountEntered(final DialogInterface dialog, String amount) {
        if(amount != null && amount.length() > 0) {
            // Input that is not a whole number in int range shows the range hint; empty or null
            // input is handled in the else branch.
            final int count;
            try {
                count = Integer.parseInt(amount);
            } catch (NumberFormatException e) {
                view.setToggleTitle("请输入1-1000的金额");
                return ;
            }

            if(count < 1 || count > 1000) { // Range: 1 ~ 1000
                view.setToggleTitle("请输入1-1000的金额");
                return ;
            }

            dialog.dismiss();

            if(balanceThreshold != Integer.parseInt(amount)) {
                if(model.isLocked()) {

                    view.setToggleColor(R.string.message_setting_setting);

                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the background thread. The result string for the device push
                            // is then posted to the UI thread.
                            if(model.hasIndex(count)) {
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showToggleError();
                                        view.setToggleSize(R.string.message_setting_success);
                                    }
                                });
                            } else {
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showToggleError();
                                        view.setToggleSize(R.string.message_setting_fail);
                                    }
                                });
                            }
                        }
                    });
                }
                // Stored through the model whether or not the device push ran.
                model.setCount(count);

                // Reloads from the account list, so balanceThreshold and the view show what was
                // stored rather than the raw input.
                loadBalanceRemind();
            }
        } else {
            view.setToggleTitle("请输入设置提醒的金额");
        }
    }

    /**
     * On is stored as level 1 and off as 2, matching the 1 and 2 meanings that loadTradeRemind
     * reads.
     */
    public void setTradeRemind(boolean on){
        if(on) {
            model.setLevel(1);
        } else {
            model.setLevel(2);
        }
    }

    /**
     * Passes 1 for on and 2 for off to removeAt, the same encoding the loaders use.
     */
    public void setBalanceRemind(boolean on){
        if(on) {
            model.removeAt(1);
        } else {
            model.removeAt(2);
        }
    }

    public void setPhoneDelay(int delay){
        model.setMode(delay);
    }
    /**
     * Each event is posted only when its save returns true, so listeners hear only about the parts
     * that were stored.
     */
    public void postSyncEvents() {
        if( model.saveAll(settingItems) ) {
            EventBus.getDefault().post(new SettingItemsChangedEvent());
        }
        if( model.saveEntry(configItem) ) {
            EventBus.getDefault().post(new ConfigItemChangedEvent());
        }
    }
    /**
     * Collects the next ring time for each alarm whose enabled value is 1 and keeps the earliest.
     * That time is formatted as month.day hour:minute, and the alarm_null string is used when
     * nothing is found.
     */
    public String getNextAlarmText() {
        ringTimes.clear();
        String texts="";
        List<Alarm> list = model.listRecords();
        if (list != null && list.size() > 0) {
            logger.debug("alarm去数据库中查询是有闹钟数据"+ list.toString());
            for (int i = 0; i < list.size(); i++)
            {
                Alarm alarm = list.get(i);
                logger.debug("遍历数据库中的闹钟数据,第"+ i +"条数据");
                if(alarm.getEnabled() == 1)
                {
                    long ringTime = MiscUtils.getNextAlarmTime(alarm.getHour(), alarm.getMinute(), alarm.getRepeat());
                    logger.debug("第"+i+"个闹钟开了最近响的毫秒是"+ringTime);
                    ringTimes.add(ringTime);
                }
            }
            if(ringTimes != null && ringTimes.size() > 0 )
            {
                logger.debug("取出闹钟数据中已经算好的最近一次响铃的毫秒值的list"+ ringTimes.toString());
                long nextTime;
                    // The earliest time is chosen by explicit comparisons for one to four entries.
                    // With five or more enabled alarms, nextTime is set to 0, which leads to the
                    // alarm_null text.
                    if (ringTimes.size() == 1) {
                        nextTime = (long)ringTimes.get(0);
                        logger.debug("alarm === 就打开了一个闹钟");
                    } else if (ringTimes.size() == 2) {

                        if ((long) ringTimes.get(0) > (long) ringTimes.get(1)) {
                            nextTime = (long) ringTimes.get(1);
                        } else {
                            nextTime = (long) ringTimes.get(0);
                        }
                    } else if (ringTimes.size() == 3) {
                        if ((long) ringTimes.get(0) > (long) ringTimes.get(1)) {
                            nextTime = (long) ringTimes.get(1);
                        } else {
                            nextTime = (long) ringTimes.get(0);
                        }
                        if ((long) ringTimes.get(2) > nextTime) {
                        } else {
                            nextTime = (long) ringTimes.get(2);
                        }
                    } else if (ringTimes.size() == 4) {
                        long s0 = (long) ringTimes.get(0);
                        long s1 = (long) ringTimes.get(1);
                        long s2 = (long) ringTimes.get(2);
                        long s3 = (long) ringTimes.get(3);
                        // Compares in pairs: the smaller of 0 and 1 against the smaller of 2 and
                        // 3. Example: [5, 3, 8, 2] gives s0 = 3 and s2 = 2, so nextTime is 2.
                        if (s0 > s1) s0 = s1;
                        if (s2 > s3) s2 = s3;
                        if (s0 > s2) s0 = s2;
                        nextTime = s0;
                    } else {
                        nextTime = 0L;
                    }

                if(nextTime == 0 )
                {
                    texts = AppContext.getContext().getString(R.string.alarm_null);
                }else{
                    // SimpleDateFormat.format accepts the boxed long as epoch milliseconds and
                    // uses the default time zone and locale.
                    texts= new SimpleDateFormat("MM.dd HH:mm").format(nextTime);
                    logger.debug("alarm下一次的闹钟事件"+ texts);
                }
            }else{
                logger.debug("取出闹钟数据中已经算好的最近一次响铃的毫秒值的list为空");
                texts = AppContext.getContext().getString(R.string.alarm_null);
            }
        }else{
            logger.debug("alarm数据库中无闹钟数据");
            texts = AppContext.getContext().getString(R.string.alarm_null);
        }

        return texts;
    }
}
