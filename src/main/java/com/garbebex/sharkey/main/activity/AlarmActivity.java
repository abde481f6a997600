/*
 * Shows the current device's alarms as a list built from one flat byte array, lets the user toggle
 * or edit them, and saves changes through AlarmPresenter. alarmData is the working copy and
 * savedAlarmData the last saved one: isConnected compares them, and onDataReceived copies the
 * working bytes over the saved ones and passes them to decodeAlarms. For device type 8 the bytes
 * are requested with fetchAlarmsFromDevice and setDeviceData takes the returned array; rows then
 * only show a toast and their switches are locked. Otherwise the bytes come from
 * presenter.encodeAlarms, and a row click opens AlarmEditActivity, whose result replaces
 * alarmData. After each change of data, onSync rebuilds the list adapter.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.alarm.AlarmChangedEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.presenter.AlarmPresenter;
import com.garbebex.sharkey.mvp.biz.impl.AlarmBizImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.view.DeviceDataView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmActivity extends BaseActivity implements DeviceDataView {

    private static final Logger logger = LoggerFactory.getLogger(AlarmActivity.class.getSimpleName());

    /**
     * Created in onCreate with this activity as both context and view; it must exist before onSync
     * or the adapter run, since both call into it.
     */
    private AlarmPresenter presenter;

    /**
     * Size of savedAlarmData before any data arrives; at ALARM_DATA_LEN bytes per alarm this is
     * room for four alarms.
     */
    private static final int ALARM_CFG_LEN = 20;

    // Each alarm takes 5 bytes: [1] switch state, [2] hour, [3] minute, [4] weekday repeat mask
    private static final int ALARM_DATA_LEN = 5;
    private static final int ALARM_SWITCH_STATUS_OFFSET = 1;
    private static final int ALARM_HOUR_OFFSET = 2;
    private static final int ALARM_MINUTE_OFFSET = 3;
    private static final int ALARM_REPEAT_OFFSET = 4;
    private static final byte ALARM_SWITCH_ON = 1;
    private static final byte ALARM_SWITCH_OFF = 0;

    /**
     * Last saved alarm bytes; onDataReceived overwrites this array in place rather than replacing
     * it.
     */
    private byte[] savedAlarmData = new byte[ALARM_CFG_LEN];
    /**
     * Working copy that the list reads and the switches write; getDeviceData returns this same
     * array, so switch changes show there at once.
     */
    private byte[] alarmData;

    /**
     * Bit i of an alarm's repeat byte stands for weekdayNames[i]: 0x01 is Monday through 0x40
     * Sunday, and the top bit is never read.
     */
    private int[] weekdayBitMasks = {
            0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40
    };
    private String[] weekdayNames = null;
    private String everydayLabel;
    private String workingDaysLabel;
    private String weekendsLabel;
    private ListView alarmList;
    private ViewGroup.LayoutParams listLayoutParams;
    private Dialog waitingDialog;
    /**
     * Set by the back button and onBackPressed so that onDataReceived closes the screen after a
     * save; cleared after each onDataReceived and in the non-type-8 path of onCreate.
     */
    private boolean finishAfterSave;

    private String mondayAbbr;
    private String tuesdayAbbr;
    private String wednesdayAbbr;
    private String thursdayAbbr;
    private String fridayAbbr;
    private String saturdayAbbr;
    private String sundayAbbr;

    private DeviceInfo device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_main_layout);
        presenter = new AlarmPresenter(this, this, new AlarmBizImpl());
        presenter.resetDefaultAlarms();

        bindBackButton();
        loadWeekdayNames();
        // The device type read here also decides, in onSync and getView, whether rows can be
        // edited.
        device = DeviceManager.getCurrentDevice();
        // W2 devices only allow editing alarms on the watch
        if (device.getDeviceType() == 8) {
            SharkeyApplication.appLogger.debug("alarmxxx 仅支持设备修改闹钟 -- W2");
            presenter.fetchAlarmsFromDevice();
        } else {
            SharkeyApplication.appLogger.debug("alarmxxx 支持手机修改闹钟，从数据库中取出闹钟数据");
            // Both arrays start equal, so isConnected reports no change until the user edits
            // something; the clone keeps edits to alarmData from touching the saved bytes.
            savedAlarmData = presenter.encodeAlarms();
            alarmData = savedAlarmData.clone();
            finishAfterSave = false;
            onSync();
        }


        //注册EventBus事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void setDeviceData(byte[] data) {
        // A null response leaves alarmData unset, so the only way on is a dialog whose button
        // finishes the activity.
        if (data == null) {
            SharkeyApplication.appLogger.debug("alarmxxx 但是响应是null 弹框退出");
            DialogUtils.showMessageDialog(AlarmActivity.this, "返回异常", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            alarmData = data;
            onSync();
        }
    }

    private void bindBackButton() {
        findViewById(R.id.ll_alarm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterSave = true;
                // The screen is not closed here and the return value is ignored; with
                // finishAfterSave set, onDataReceived finishes it.
                presenter.saveAlarms();
            }
        });
    }

    private void loadWeekdayNames() {
        mondayAbbr = getString(R.string.all_abbreviation_monday);
        tuesdayAbbr = getString(R.string.all_abbreviation_tuesday);
        wednesdayAbbr = getString(R.string.all_abbreviation_wednesday);
        thursdayAbbr = getString(R.string.all_abbreviation_thursday);
        fridayAbbr = getString(R.string.all_abbreviation_friday);
        saturdayAbbr = getString(R.string.all_abbreviation_saturday);
        sundayAbbr = getString(R.string.all_abbreviation_sunday);
        everydayLabel = getString(R.string.alarm_everyday);
        workingDaysLabel = getString(R.string.alarm_working_days);
        weekendsLabel = getString(R.string.alarm_weekends);
        // Order matches weekdayBitMasks, Monday first, so index i names bit i.
        weekdayNames = new String[] {
                mondayAbbr, tuesdayAbbr, wednesdayAbbr, thursdayAbbr, fridayAbbr, saturdayAbbr, sundayAbbr
        };
    }

    //响应EventBus事件，刷新闹钟的视图界面
    public void onEventMainThread(AlarmChangedEvent event){
        // EventBus delivers this on the main thread because of the method name; re-encoding resets
        // both arrays equal, so unsaved switch edits are dropped.
        logger.debug("alarmxxx 刷新闹钟界面");
        savedAlarmData = presenter.encodeAlarms();
        alarmData = savedAlarmData.clone();
        onSync();
        ((AlarmListAdapter) alarmList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Joins the names of entries equal to 1 with 、, then folds runs into labels; needs at least
     * one 1, or the trailing-separator cut has nothing to remove. Example, all seven set: Sa、Su
     * becomes the weekend label, then Mo、Tu、We、Th、Fr becomes the working-days label, leaving
     * working、weekend, which becomes the everyday label. Fr, Sa, Su gives Fr、weekend.
     */
    private String formatRepeatDays(int[] repeats) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < repeats.length; i++) {
            if (repeats[i] == 1) {
                buffer.append(weekdayNames[i]);
                buffer.append("、");
            }
        }

        String result = buffer.toString();
        // Drops the separator appended after the last name.
        result = result.substring(0, result.length() - "、".length());

        // The weekend and working-days folds must run before the everyday check, which looks for
        // both labels.
        if (result.contains(saturdayAbbr + "、" + sundayAbbr)) {
            result = result.replace(saturdayAbbr + "、" + sundayAbbr, weekendsLabel);
        }
        if (result.contains(mondayAbbr + "、" + tuesdayAbbr + "、" + wednesdayAbbr + "、" + thursdayAbbr + "、" + fridayAbbr)) {
            result = result.replace(mondayAbbr + "、" + tuesdayAbbr + "、" + wednesdayAbbr + "、" + thursdayAbbr + "、" + fridayAbbr, workingDaysLabel);
        }
        if (result.contains(workingDaysLabel + "、" + weekendsLabel)) {
            result = result.replace(workingDaysLabel + "、" + weekendsLabel, everydayLabel);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit is taken: the returned ItemData array replaces alarmData whole,
        // then syncAlarmsToDevice is called.
        if (resultCode == RESULT_OK) {
            alarmData = data.getByteArrayExtra("ItemData");
            presenter.syncAlarmsToDevice();
            ((AlarmListAdapter) alarmList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onSync() {
        // Each call re-finds the list and sets a new adapter, so rows are rebuilt from the current
        // alarmData.
        alarmList = (ListView) findViewById(R.id.alarms_list);
        AlarmListAdapter alarmListAdapter = new AlarmListAdapter(this, R.layout.alarm_list_item);
        alarmList.setAdapter(alarmListAdapter);

        if (device.getDeviceType() == 8) {
            alarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ToastUtil.showToast(R.string.alarm_please_modify_on_watch);
                }
            });
        } else {

            // Editable devices register this activity for long-press context menus on rows.
            alarmList.setOnCreateContextMenuListener(this);
            alarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The editor gets the whole byte array plus the row index and must return the
                    // full array under ItemData, read back in onActivityResult.
                    Intent intent = new Intent(AlarmActivity.this, AlarmEditActivity.class);
                    intent.putExtra("ItemData", alarmData);
                    intent.putExtra("Position", position);
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    public boolean isConnected() {
        // True when any byte of alarmData differs from savedAlarmData, i.e. there are unsaved
        // changes.
        boolean result = false;

        for (int i = 0; i < alarmData.length; i++) {
            if (alarmData[i] != savedAlarmData[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void connect() {
        // Closes the screen without saving.
        finish();
    }

    @Override
    public void disconnect() {
        // Cancel closes without syncing; confirm calls syncAlarmsToDevice and stays on the screen.
        // Touching outside does not dismiss it.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.alarm_sync_remind));

        builder.setNegativeButton(R.string.alarm_sync_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setPositiveButton(R.string.alarm_sync, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.syncAlarmsToDevice();
            }
        });
        CustomDialog customDialog = builder.create();
        customDialog.show();
        customDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void startScan() {
        // Stores a new dialog each time; stopScan dismisses whatever this field holds, so
        // startScan must run first.
        waitingDialog = createWaitingDialog(this, getString(R.string.alarm_synchronized_waiting));
        waitingDialog.show();
    }

    @Override
    public void stopScan() {
        waitingDialog.dismiss();
    }

    @Override
    public void onDataReceived() {
        // Copies element by element over savedAlarmData's length, keeping the two arrays separate;
        // afterwards they match and isConnected returns false.
        for (int i = 0; i < savedAlarmData.length; i++) {

            savedAlarmData[i] = alarmData[i];
        }
        presenter.decodeAlarms(savedAlarmData);
        // Closes only when the save came from the back button or back key; the flag is cleared
        // either way.
        if (finishAfterSave) {
            finish();
        }
        finishAfterSave = false;
    }

    /**
     * Builds, without showing, a spinner dialog with msg as its text that cannot be closed with
     * the back key or by touching outside.
     */
    public Dialog createWaitingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.waiting_dialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

        ImageView image = (ImageView) v.findViewById(R.id.img);
        TextView tv = (TextView) v.findViewById(R.id.tipTextView);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        image.startAnimation(animation);

        tv.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Shows deviceName as a one-button message; confirming finishes the activity, and touches
        // outside are ignored.
        SingleBtnRemindCustomDialog.Builder builder = new SingleBtnRemindCustomDialog.Builder(this);
        builder.setMessage(deviceName);
        builder.setPositiveButton(R.string.all_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        SingleBtnRemindCustomDialog singleBtnRemindCustomDialog = builder.create();
        singleBtnRemindCustomDialog.show();
        singleBtnRemindCustomDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Set before saving so onDataReceived can finish the screen; when saveAlarms returns true
        // the default back handling closes it now.
        finishAfterSave = true;
        if (presenter.saveAlarms()) {
            super.onBackPressed();
        }
    }

    @Override
    public byte[] getDeviceData() {
        // The live array, not a copy.
        return alarmData;
    }

    /**
     * Rows come straight from alarmData; the adapter holds no items of its own and overrides
     * getCount and getView instead.
     */
    private class AlarmListAdapter extends ArrayAdapter {
        Context context;

        public AlarmListAdapter(Context context, int text1) {
            super(context, text1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // One row per 5-byte alarm, rounding down: a 20-byte array gives 4 rows.
            return alarmData.length / ALARM_DATA_LEN;
        }

        public boolean isEnabled(int position) {
            // Rows are clickable only while the whole list is enabled.
            return alarmList.isEnabled() && super.isEnabled(position);
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {

            // A fresh row is inflated on every call; the recycled view passed in is not reused.
            row = LayoutInflater.from(AlarmActivity.this).inflate(R.layout.alarm_list_item, null, false);
            TextView hourText = (TextView) row.findViewById(R.id.alarm_time_hour);
            TextView minuteText = (TextView) row.findViewById(R.id.alarm_time_minute);
            TextView repeatDaysText = (TextView) row.findViewById(R.id.alarm_dayofweek);
            final ImageView dotImage = (ImageView) row.findViewById(R.id.iv_dot);
            SwitchView enableSwitch = (SwitchView) row.findViewById(R.id.switch_btn);
            // Row n's fields start at n*5; for row 2 the switch byte is index 11, hour 12, minute
            // 13 and repeat 14.
            boolean isAlarmOn = alarmData[position * ALARM_DATA_LEN + ALARM_SWITCH_STATUS_OFFSET] == ALARM_SWITCH_ON;
            enableSwitch.setState(isAlarmOn);
            if (!isAlarmOn) {
                dotImage.setImageResource(R.drawable.dot_gray);
            }
            // Toggles write straight into alarmData, so isConnected counts them as unsaved
            // changes; the dot colour follows the switch.
            enableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

                @Override
                public void onSwitchOn() {
                    alarmData[position * ALARM_DATA_LEN + ALARM_SWITCH_STATUS_OFFSET] = ALARM_SWITCH_ON;
                    dotImage.setImageResource(R.drawable.dot_blue);
                }

                @Override
                public void onSwitchOff() {
                    alarmData[position * ALARM_DATA_LEN + ALARM_SWITCH_STATUS_OFFSET] = ALARM_SWITCH_OFF;
                    dotImage.setImageResource(R.drawable.dot_gray);
                }
            });
            if (device.getDeviceType() == 8) {
                enableSwitch.setEnabled(false);
                enableSwitch.setClickable(false);
            } else {
                // On editable devices the switch is locked while presenter.isNotSaved() is true.
                if (presenter.isNotSaved()) {
                    enableSwitch.setEnabled(false);
                    enableSwitch.setClickable(false);
                }
            }
            byte hour = alarmData[position * ALARM_DATA_LEN + ALARM_HOUR_OFFSET];
            byte minute = alarmData[position * ALARM_DATA_LEN + ALARM_MINUTE_OFFSET];
            // Pads single digits: hour 7 and minute 5 show as 07: and 05.
            String hourStr = hour < 10 ? "0" + hour : "" + hour;
            String minuteStr = minute < 10 ? "0" + minute : "" + minute;
            hourText.setText(hourStr + ":");
            minuteText.setText(minuteStr);
            byte repeats = alarmData[position * ALARM_DATA_LEN + ALARM_REPEAT_OFFSET];
            int[] isRepeat = {
                    0, 0, 0, 0, 0, 0, 0
            };
            // A zero repeat byte shows the one-time label; otherwise each set bit marks its day,
            // e.g. 0x41 marks Monday and Sunday.
            if (repeats != 0) {
                for (int i = 0; i < 7; i++) {
                    if ((weekdayBitMasks[i] & repeats) == weekdayBitMasks[i]) {
                        isRepeat[i] = 1;
                    }
                }
                repeatDaysText.setText(formatRepeatDays(isRepeat));
            } else {
                repeatDaysText.setText(getString(R.string.alarm_one_time));
            }
            return row;
        }
    }
}
