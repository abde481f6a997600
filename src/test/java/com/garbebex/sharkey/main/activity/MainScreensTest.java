/*
 * Robolectric tests of two features, with the app context set up before each test and the database
 * reset after it. The first test hands the alarm edit screen a 20-byte alarm table and position 1,
 * changes that alarm's time and days, and checks that only those bytes differ in the returned
 * result. The second shows that CityCodeChecker accepts a city code only once a matching row is
 * stored through BankMultiAppCityCodeRepository.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.repository.BankMultiAppCityCodeRepository;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.model.core.CityCodeChecker;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainScreensTest {

    @Before
    public void setUp() {
        // The screens and repositories used below reach the Robolectric application through
        // AppContext, so it is set before anything else runs.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
    }

    @Test
    public void alarmEditWritesTimeAndRepeatDaysOfItsAlarmOnly() {
        // The test treats bytes 6 to 9 as the second alarm's on flag, hour, minute and day mask,
        // and position 1 selects that alarm. Every other byte stays zero.
        byte[] alarms = new byte[20];
        alarms[5 + 1] = 1; // second alarm on, 07:30, Monday
        alarms[5 + 2] = 7;
        alarms[5 + 3] = 30;
        alarms[5 + 4] = 0x01;
        // A clone is handed over, so whatever the screen does to its copy, alarms keeps the
        // original bytes that expected is built from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmEditActivity.class)
                .putExtra("ItemData", alarms.clone()).putExtra("Position", 1);
        AlarmEditActivity activity = Robolectric.buildActivity(AlarmEditActivity.class, intent).setup().get();

        TimePicker picker = (TimePicker) activity.findViewById(R.id.alarm_time_picker);
        // Shows the picker was loaded from byte 7, the hour of alarm position 1.
        assertEquals(7, (int) picker.getCurrentHour());
        LinearLayout days = (LinearLayout) activity.findViewById(R.id.alarm_repeat_days);
        assertTrue(((CheckBox) days.getChildAt(0)).isChecked());
        picker.setCurrentHour(22);
        picker.setCurrentMinute(5);
        ((CheckBox) days.getChildAt(0)).setChecked(false);
        ((CheckBox) days.getChildAt(5)).setChecked(true); // Saturday
        ((CheckBox) days.getChildAt(6)).setChecked(true); // Sunday
        activity.findViewById(R.id.alarm_save).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Starting from the original table means every byte except the three changed ones,
        // including the on flag and the other alarms, must come back unchanged.
        byte[] expected = alarms.clone();
        expected[5 + 2] = 22;
        expected[5 + 3] = 5;
        // Checkbox i maps to bit i of the mask: Monday 0x01 is cleared, and Saturday 0x20 plus
        // Sunday 0x40 give 0x60.
        expected[5 + 4] = 0x60;
        assertArrayEquals(expected, shadow.getResultIntent().getByteArrayExtra("ItemData"));
    }

    @Test
    public void cityCodeIsMultiAppOnlyWhenTheDownloadedTableHoldsIt() {
        // Before any row is stored, 0x1F is rejected.
        assertFalse(CityCodeChecker.isSupported(0x1F));
        BankMultiAppCityCode code = new BankMultiAppCityCode();
        // The row holds the code as four lowercase hex digits, and "001f" is 31, the value that is
        // accepted afterwards.
        code.setCityCode("001f");
        code.setCityType(1);
        new BankMultiAppCityCodeRepository().addBankCityCode(code);

        assertTrue(CityCodeChecker.isSupported(0x1F));
        // A code absent from the table (0x10) and a negative one are both rejected.
        assertFalse(CityCodeChecker.isSupported(0x10));
        assertFalse(CityCodeChecker.isSupported(-1));
    }
}
