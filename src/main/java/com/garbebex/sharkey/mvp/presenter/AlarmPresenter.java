/*
 * Keeps four alarms in step between local storage and a BLE device. Stored alarms are read through
 * the CardList model and packed by encodeAlarms into 5-byte records. fetchAlarmsFromDevice sends
 * an AlarmCommand and hands the reply bytes to the view, and decodeAlarms rebuilds the table from
 * such bytes and posts an AlarmFireEvent for each enabled one-shot alarm. resetDefaultAlarms seeds
 * four default rows when the table is incomplete. Device sends run on the background executor and
 * their view updates are posted back to the UI thread, while saveAlarms and syncAlarmsToDevice
 * branch on the model's isEmpty and the connection state.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;

import com.garbebex.sharkey.ble.device.cmd.impl.AlarmCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.AlarmResponse;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.dao.AlarmDao2;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.event.alarm.AlarmFireEvent;
import com.garbebex.sharkey.event.sync.AlarmSyncEvent;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.CardList;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.view.DeviceDataView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmPresenter extends BasePresenter {

    private CardList bizModel;
    private DeviceDataView view;
    private Context context;

    private static final Logger logger = LoggerFactory.getLogger(AlarmPresenter.class.getSimpleName());

    /**
     * Leaves view and context null, so an instance built this way suits only methods that never
     * touch the view, such as resetDefaultAlarms, encodeAlarms, isNotSaved and decodeAlarms.
     */
    public AlarmPresenter(CardList model) {
        this.bizModel = model;
    }

    public AlarmPresenter(Context context, DeviceDataView view, CardList model) {

        this.view = view;
        this.bizModel = model;
        this.context = context;
    }

    public void resetDefaultAlarms() {

        List<Alarm> alarms = bizModel.getAll();
        // Anything other than exactly four stored alarms counts as incomplete; the stored rows are
        // removed and slots 1 to 4 added disabled, at 7:00 through 10:00 with repeat 0.
        if (alarms == null || alarms.size() != 4) {
            new AlarmRepository().deleteAll();

            // data is missing or incomplete, reset them.
            for (int i = 0; i < 4; i++) {

                Alarm alarm = new Alarm();
                alarm.setIndex(i + 1);
                alarm.setEnabled(0);
                alarm.setHour(i + 7); // 7am, 8am, 9am, 10am.
                alarm.setMinute(0);
                alarm.setRepeat(0);

                bizModel.add(alarm);
            }
        }
    }

    public byte[] encodeAlarms() {

        // Fixed 20 bytes: five per alarm in the order index, enabled, hour, minute, repeat. Alarm
        // i starts at i*5, so the third alarm fills bytes 10 to 14, and slots with no stored alarm
        // stay zero.
        byte[] data = new byte[5 * 4];

        List<Alarm> alarms = bizModel.getAll();
        // Returns null rather than a zeroed array when no alarm is stored, so callers must handle
        // null.
        if (alarms == null || alarms.size() == 0) {
            logger.debug("alarmxxx 数据库中闹钟表为空");
            return null;
        }

        // Only the first four stored alarms are packed; any past four are dropped, and fewer than
        // four leave trailing zero slots.
        for (int i = 0; i < alarms.size() && i < 4; i++) {

            Alarm alarm = alarms.get(i);
            // Each value is narrowed to a byte, so only its low 8 bits are kept.
            data[i * 5] = (byte) alarm.getIndex();
            data[i * 5 + 1] = (byte) alarm.getEnabled();
            data[i * 5 + 2] = (byte) alarm.getHour();
            data[i * 5 + 3] = (byte) alarm.getMinute();
            data[i * 5 + 4] = (byte) alarm.getRepeat();
        }

        return data;
    }

    /**
     * True exactly when bizModel.isEmpty() is false.
     */
    public boolean isNotSaved() {
        return !bizModel.isEmpty();
    }

    /**
     * Returns false only when the state is not 8 and the view reports a connection; in that case
     * an empty model disconnects, and a non-empty one shows the cannot-save text through
     * setDeviceName. State 8 and the unconnected case both call connect and return true.
     */
    public boolean saveAlarms() {

        if (DeviceManager.getInstance().getState() == 8) {
            view.connect();
        } else if (view.isConnected()) {

            if (bizModel.isEmpty()) {
                view.disconnect();
            } else {
                view.setDeviceName(context.getString(R.string.alarm_cannot_save));
            }

            return false;
        } else {
            view.connect();
        }

        return true;
    }

    /**
     * Does nothing unless bizModel.isEmpty() is true. The bytes are taken from the view on the
     * calling thread, before the background send starts.
     */
    public void syncAlarmsToDevice() {

        if (bizModel.isEmpty()) {
            view.startScan();
            SharkeyApplication.appLogger.debug("alarmxxx 弹出同步中对话框");

            final byte[] data = view.getDeviceData();
            backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    SharkeyApplication.appLogger.debug("alarmxxx 开始同步数据");
                    AlarmCommand alarmCommand = new AlarmCommand(data);
                    // send() runs on the background executor, and a null response takes the
                    // failure branch.
                    AlarmResponse alarmResponse = alarmCommand.send();

                    if (alarmResponse != null) {
                        SharkeyApplication.appLogger.debug("alarmxxx 同步数据成功");
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                view.stopScan();
                                ToastUtil.showToast(R.string.alarm_synchronized_succ);
                                view.onDataReceived();

                                // AlarmSyncEvent is posted on the UI thread after the success
                                // toast and view update, for other EventBus subscribers.
                                EventBus.getDefault().post(new AlarmSyncEvent());
                                SharkeyApplication.appLogger.debug("alarmxxx 向设备发送了蓝牙数据");

                            }
                        });
                    } else {
                        SharkeyApplication.appLogger.error("alarmxxx 同步数据失败=======好像不可能走到这里");
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {

                                view.stopScan();
                                ToastUtil.showToast("同步失败");
                            }
                        });
                    }
                }
            });
        } else {
            return;
        }
    }

    /**
     * Rebuilds the local alarm table from device bytes. Each 5-byte record supplies enabled, hour,
     * minute and repeat after its leading byte, and indexes are assigned 1, 2, 3 and so on in
     * order rather than read from the data, so 20 bytes yield four rows. The length must be a
     * multiple of 5, since each record reads four bytes past its start.
     */
    public void decodeAlarms(byte[] data) {

        AlarmDao2 alarmRepo = new AlarmRepository();

        // 用来装换和确定闹钟的索引号
        int i = 1;
        // The table is emptied before the loop, so the decoded records fully replace the stored
        // ones.
        alarmRepo.deleteAll();
        for (int y = 0; y < data.length; y++) {

            // Records start at offsets 0, 5, 10 and 15; the leading byte of each is not read.
            if ((y % 5) == 0) {
                Alarm item = new Alarm();

                item.setIndex(i);
                item.setEnabled(data[y + 1]);
                item.setHour(data[y + 2]);
                item.setMinute(data[y + 3]);
                item.setRepeat(data[y + 4]);

                // 仅一次且打开的闹钟：计算触发时间，记录到db并发送event
                if (data[y + 4] == 0x00 && data[y + 1] == 0x01) {
                    logger.debug("判断是仅一次的闹钟,而且闹钟打开");
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    long triggerTime = System.currentTimeMillis();

                    // 当前时间早于设定时间（小时和分钟）则当天触发，否则加一天
                    if (hour <= data[y + 2] && (hour != data[y + 2] || minute < data[y + 3])) {
                        // Example: at 08:30 an alarm set for 08:45 has the same hour and 30 < 45,
                        // so it fires today. One set for 08:30 or 08:10 fails the minute test and
                        // one set for 07:00 fails the hour test, so both move to tomorrow.
                        logger.debug("不需要加一天");

                        // The calendar is reset to the captured instant before hour, minute and
                        // second are overwritten; milliseconds are not cleared, so the trigger
                        // keeps the current millisecond part.
                        calendar.setTimeInMillis(triggerTime);
                        calendar.set(Calendar.HOUR_OF_DAY, data[y + 2]);
                        calendar.set(Calendar.MINUTE, data[y + 3]);
                        calendar.set(Calendar.SECOND, 0);

                    } else {
                        logger.debug("当前小时大于设置的小时，需要加一天");

                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        calendar.setTimeInMillis(triggerTime);
                        // Calendar is lenient by default, so day + 1 rolls into the next month or
                        // year when needed, for example the 31st becomes the 1st.
                        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
                        calendar.set(Calendar.HOUR_OF_DAY, data[y + 2]);
                        calendar.set(Calendar.MINUTE, data[y + 3]);
                        calendar.set(Calendar.SECOND, 0);
                    }
                    long triggerTime1 = calendar.getTimeInMillis();
                    logger.debug("eventbus发送一个Event给Service");
                    // The event carries the 1-based slot index and the absolute trigger time, and
                    // the same time is stored on the row.
                    EventBus.getDefault().post(new AlarmFireEvent(i, triggerTime1));
                    item.setTime(triggerTime1);
                }
                alarmRepo.addAlarm(item);
                i++;
            }
        }

    }

    /**
     * Sends an AlarmCommand built from a fixed hex payload. A null or error reply ends the scan
     * with a failure toast; otherwise the reply bytes go to view.setDeviceData.
     */
    public void fetchAlarmsFromDevice() {

        view.startScan();
        backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                byte[] data = ByteUtils.hexToBytes("ffff");

                AlarmCommand alarmCommand = new AlarmCommand(data);
                AlarmResponse alarmResponse = alarmCommand.send();

                SharkeyApplication.appLogger.debug("alarmxxx 开始同步数据");
                // error response.
                if (alarmResponse == null || alarmResponse.isError()) {
                    SharkeyApplication.appLogger.debug("同步数据失败=======好像不可能走到这里");
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {

                            view.stopScan();
                            ToastUtil.showToast("同步失败");
                        }
                    });
                    return;
                }

                SharkeyApplication.appLogger.debug("alarmxxx 请求数据成功");
                // correct data.
                final byte[] data1 = alarmResponse.getData();
                uiExecutor.post(new Runnable() {

                    @Override
                    public void run() {

                        view.stopScan();
                        view.setDeviceData(data1);

                    }
                });

            }
        });
    }

}
