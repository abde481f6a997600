/*
 * Edits one alarm's hour, minute and repeat days inside a byte array that holds every alarm, then
 * hands the whole array back. onCreate reads the array and the alarm's index, and fills a 24-hour
 * time picker and seven day check boxes from that alarm's slot. save writes the picker and boxes
 * back into the same slot and returns the array with RESULT_OK. The back button finishes without
 * setting a result.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

/**
 * 编辑一个闹钟：时间和重复的星期。收到全部闹钟数据（"ItemData"，每个闹钟5字节：[1]开关 [2]时 [3]分
 * [4]星期掩码，周一为0x01）和要编辑的序号（"Position"），保存时以RESULT_OK返回整个数组。
 */
public class AlarmEditActivity extends BaseActivity {
    private static final int ALARM_DATA_LEN = 5;
    private static final int ALARM_HOUR_OFFSET = 2;
    private static final int ALARM_MINUTE_OFFSET = 3;
    private static final int ALARM_REPEAT_OFFSET = 4;
    private static final int[] DAY_NAMES = {
            R.string.all_abbreviation_monday, R.string.all_abbreviation_tuesday, R.string.all_abbreviation_wednesday,
            R.string.all_abbreviation_thursday, R.string.all_abbreviation_friday, R.string.all_abbreviation_saturday,
            R.string.all_abbreviation_sunday
    };

    private byte[] alarmData;
    private int base;
    private TimePicker timePicker;
    private final CheckBox[] dayBoxes = new CheckBox[DAY_NAMES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_edit_layout);
        alarmData = getIntent().getByteArrayExtra("ItemData");
        // base is the offset of the alarm's first byte. For position 2 it is 2 * 5 = 10, so the
        // hour is read from index 12, the minute from 13 and the repeat mask from 14. Position
        // must name an alarm inside the array, because no bounds are checked.
        base = getIntent().getIntExtra("Position", 0) * ALARM_DATA_LEN;

        timePicker = (TimePicker) findViewById(R.id.alarm_time_picker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour((int) alarmData[base + ALARM_HOUR_OFFSET]);
        timePicker.setCurrentMinute((int) alarmData[base + ALARM_MINUTE_OFFSET]);

        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.alarm_repeat_days);
        for (int i = 0; i < DAY_NAMES.length; i++) {
            dayBoxes[i] = new CheckBox(this);
            dayBoxes[i].setText(DAY_NAMES[i]);
            // Box i stands for bit i of the mask, Monday first. A mask of 0x05 checks Monday and
            // Wednesday.
            dayBoxes[i].setChecked((alarmData[base + ALARM_REPEAT_OFFSET] & (1 << i)) != 0);
            daysLayout.addView(dayBoxes[i]);
        }

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The inner cast unboxes the Integer the picker returns before narrowing to byte. Hours
        // 0–23 and minutes 0–59 fit in a byte unchanged.
        alarmData[base + ALARM_HOUR_OFFSET] = (byte) (int) timePicker.getCurrentHour();
        alarmData[base + ALARM_MINUTE_OFFSET] = (byte) (int) timePicker.getCurrentMinute();
        int repeats = 0;
        for (int i = 0; i < dayBoxes.length; i++) {
            if (dayBoxes[i].isChecked()) {
                // Uses the same bit for each box as onCreate, so unchanged boxes write back the
                // same mask. All seven checked gives 0x7F.
                repeats |= 1 << i;
            }
        }
        alarmData[base + ALARM_REPEAT_OFFSET] = (byte) repeats;
        // Only this alarm's hour, minute and mask bytes are changed. Every other byte goes back as
        // it was received.
        setResult(RESULT_OK, new Intent().putExtra("ItemData", alarmData));
        finish();
    }
}
