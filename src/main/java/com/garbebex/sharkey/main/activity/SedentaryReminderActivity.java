/*
 * Shows and edits the sedentary reminder settings: an on/off switch, an interval chosen from four
 * fixed options, a start and end time, and a set of repeat days. showSedentary() fills the views
 * from a SedentaryBean, and each picker updates both its text view and the presenter's bean.
 * Repeat days are edited in SedentaryRepeatActivity and come back through onActivityResult().
 * Times are stored as four digits and displayed as HH:MM, and the rule sentence is rebuilt from
 * the three displayed values after each change.
 */
package com.garbebex.sharkey.main.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomViewDialog;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.mvp.biz.impl.ConfigBizImpl;
import com.garbebex.sharkey.mvp.common.SedentaryBean;
import com.garbebex.sharkey.mvp.presenter.SedentaryPresenter;
import com.garbebex.sharkey.mvp.view.SedentaryView;
import com.garbebex.sharkeyII.R;

/**
 * Sedentary reminder settings. Edits go into the presenter's SedentaryBean as they are made and
 * are saved only on leaving, through the time check in saveSettings().
 */
public class SedentaryReminderActivity extends BaseActivity implements View.OnClickListener, SedentaryView {
    private TextView ruleText;
    private RelativeLayout intervalLayout;
    private TextView intervalText;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout endTimeLayout;
    private TextView endTimeText;
    private RelativeLayout repeatLayout;
    private TextView repeatText;
    private SwitchView pushSwitch;
    private SedentaryPresenter presenter;
    /**
     * Parallel to intervalMinutes: entry i of both is the same choice, e.g. index 2 is the
     * 1.5-hour label and 90 minutes. These initializers run when the activity object is built, so
     * AppContext must already hold a context.
     */
    private String[] intervalOptions = new String[]{30 + AppContext.getContext().getString(R.string.motion_step_info_cent), 1 + AppContext.getContext().getString(R.string.motion_step_info_hour), 1.5 + AppContext.getContext().getString(R.string.motion_step_info_hour), 2 + AppContext.getContext().getString(R.string.motion_step_info_hour)};
    /**
     * Minutes for each choice; saveSettings() passes intervalMinutes[intervalIndex] to the time
     * check.
     */
    private int[] intervalMinutes = new int[]{30, 60, 90, 120};
    /**
     * Index of the interval in effect, set by formatInterval() when a config is shown and by the
     * picker's confirm button.
     */
    private int intervalIndex = 0;
    /**
     * Picker value not yet confirmed; cancelling the dialog leaves intervalIndex unchanged.
     */
    private int pickedIntervalIndex = 0;
    /**
     * Ordered Sunday first and Monday last to match the repeat string read from its end:
     * formatRepeat() maps character i to entry i - 1, so character 1 is Sunday and character 7 is
     * Monday.
     */
    private String[] weekdayNames = new String[]{AppContext.getContext().getString(R.string.all_abbreviation_sunday), AppContext.getContext().getString(R.string.all_abbreviation_saturday), AppContext.getContext().getString(R.string.all_abbreviation_friday), AppContext.getContext().getString(R.string.all_abbreviation_thursday), AppContext.getContext().getString(R.string.all_abbreviation_wednesday), AppContext.getContext().getString(R.string.all_abbreviation_tuesday),AppContext.getContext().getString(R.string.all_abbreviation_monday)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sedentary_remind);
        // Views are bound before the presenter is created and loads the config, so any
        // SedentaryView call made during loadSitLongConfig() finds them ready.
        this.initViews();
        this.presenter = new SedentaryPresenter(this, new ConfigBizImpl());
        this.presenter.loadSitLongConfig();
    }

    private void initViews() {
        LinearLayout backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        this.ruleText = ((TextView) this.findViewById(R.id.tv_sedentary_rule));
        this.intervalLayout = ((RelativeLayout) this.findViewById(R.id.rl_interval));
        this.intervalLayout.setOnClickListener(this);
        this.intervalText = ((TextView) this.findViewById(R.id.tv_interval));
        this.startTimeLayout = ((RelativeLayout) this.findViewById(R.id.rl_start_time));
        this.startTimeLayout.setOnClickListener(this);
        this.startTimeText = ((TextView) this.findViewById(R.id.tv_start_time));
        this.endTimeLayout = ((RelativeLayout) this.findViewById(R.id.rl_end_time));
        this.endTimeLayout.setOnClickListener(this);
        this.endTimeText = ((TextView) this.findViewById(R.id.tv_end_time));
        this.repeatLayout = ((RelativeLayout) this.findViewById(R.id.rl_repeat));
        this.repeatLayout.setOnClickListener(this);
        this.repeatText = ((TextView) this.findViewById(R.id.tv_repeat));
        this.pushSwitch = ((SwitchView) this.findViewById(R.id.switch_sedentary_push));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_end_time:
                // Type 1 marks the end time and 0 the start time in showTimePicker(); the picker
                // opens at the time currently displayed.
                this.showTimePicker(this.endTimeText.getText().toString(), 1);
                break;
            case R.id.rl_interval:
                this.showIntervalPicker(this.intervalIndex, this.intervalOptions);
                break;
            case R.id.rl_repeat:
                Intent intent = new Intent();
                // The current repeat string goes out under the key "repeatStr", the same key
                // onActivityResult() reads back.
                String repeat = this.presenter.getSitLongConfig().getRepeat();
                intent.putExtra("repeatStr", repeat);
                intent.setClass(this, SedentaryRepeatActivity.class);
                this.startActivityForResult(intent, 0);
                break;
            case R.id.rl_start_time:
                this.showTimePicker(this.startTimeText.getText().toString(), 0);
        }

    }

    private void saveSettings() {
        // The check receives the displayed HH:MM texts and the chosen interval in minutes; if it
        // fails, the presenter is not asked to save and a time-error toast is shown.
        if(this.presenter.isIntervalLonger(this.startTimeText.getText().toString(), this.endTimeText.getText().toString(), this.intervalMinutes[this.intervalIndex])) {
            this.presenter.saveSitLongConfig();
        } else {
            this.setSedentaryIndex(R.string.sedentary_when_settimeerror);
        }

    }

    @Override
    public void onBackPressed() {
        // Leaves only when the times pass the check, so a rejected span stays open to be fixed.
        if(this.presenter.isIntervalLonger(this.startTimeText.getText().toString(), this.endTimeText.getText().toString(), this.intervalMinutes[this.intervalIndex])) {
            super.onBackPressed();
        }
        this.saveSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only resultCode -1, the value of RESULT_OK, is handled, and requestCode is not checked;
        // the returned string replaces the bean's repeat days and is reformatted for display.
        switch(resultCode) {
            case -1:
                String repeat = intent.getStringExtra("repeatStr");
                this.presenter.getSitLongConfig().setRepeat(repeat);
                this.repeatText.setText(this.formatRepeat(repeat));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setSedentaryEnabled(boolean enabled) {
        // The listener is attached after setState(), and every later toggle writes straight to the
        // bean's switch flag; calling this method again replaces the listener.
        this.pushSwitch.setState(enabled);
        this.pushSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                presenter.getSitLongConfig().setSwitchOn(true);
            }

            @Override
            public void onSwitchOff() {
                presenter.getSitLongConfig().setSwitchOn(false);
            }
        });
    }

    @Override
    public void showSedentary(SedentaryBean config) {
        // formatInterval() also sets intervalIndex, and updateRuleText() runs last because it
        // reads the three texts set just above.
        this.setSedentaryEnabled(config.getSwitchOn());
        this.intervalText.setText(this.formatInterval(config.getInterval()));
        this.startTimeText.setText(this.formatTime(config.getStartTime()));
        this.endTimeText.setText(this.formatTime(config.getEndTime()));
        this.repeatText.setText(this.formatRepeat(config.getRepeat()));
        this.updateRuleText();
    }

    @Override
    public void setSedentaryIndex(int index) {
        // index is a string resource id; 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.getApplicationContext(), index, 0).show();
    }

    @Override
    public void hideSedentary() {
        this.finish();
    }

    private void updateRuleText() {
        // The format string receives start time, end time and interval label, in that order, as
        // its three arguments.
        this.ruleText.setText(String.format(this.getString(R.string.sedentary_rule_introduce), new Object[]{this.startTimeText.getText().toString(), this.endTimeText.getText().toString(), this.intervalText.getText().toString()}));
    }

    private void showIntervalPicker(int index, final String[] values) {
        CustomViewDialog.CustomViewDialogBuilder builder = new CustomViewDialog.CustomViewDialogBuilder(this, R.layout.numberpicker_buttom_dialog_layout);
        final CustomViewDialog customViewDialog = builder.create();
        customViewDialog.show();
        customViewDialog.setCanceledOnTouchOutside(false);
        customViewDialog.setCancelable(true);
        View view = builder.getContentView();
        NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.numberPicker);
        // The picker shows the labels, but its values are the indices 0 to values.length - 1, so
        // with four options the range is 0 to 3 and the value indexes intervalMinutes directly.
        numberPicker.setDisplayedValues(values);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setValue(index);
        pickedIntervalIndex = index;
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value can be scrolled but not typed.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickedIntervalIndex = newVal;
            }
        });
        ((TextView)view.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the picked index to the label, the bean's minutes and the rule
                // text together; index 2, for example, stores 90 minutes and shows the 1.5-hour
                // label.
                intervalIndex = pickedIntervalIndex;
                presenter.getSitLongConfig().setInterval(intervalMinutes[intervalIndex]);
                intervalText.setText(intervalOptions[intervalIndex]);
                updateRuleText();
                customViewDialog.dismiss();
            }
        });
        ((TextView)view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customViewDialog.dismiss();
            }
        });
    }

    private String formatInterval(int interval) {
        // Finds the choice whose minutes equal the stored interval, so 60 gives index 1; an
        // unmatched value shows the first label and leaves intervalIndex as it was.
        for(int i = 0; i < this.intervalMinutes.length; ++i) {
            if(interval == this.intervalMinutes[i]) {
                this.intervalIndex = i;
                return this.intervalOptions[i];
            }
        }

        return this.intervalOptions[0];
    }

    private String formatTime(String time) {
        // Turns a four-digit stored time into display form, so "0730" becomes "07:30"; the input
        // needs at least two characters.
        return time.substring(0, 2) + ":" + time.substring(2);
    }

    private String formatRepeat(String repeat) {
        // Reads characters from the last one down to index 1, so index 0 is never read; a '0'
        // marks a chosen day, and names are appended Monday first.
        int i = repeat.length() - 1;
        String repeatStr = "";
        int count = 0;

        for(; i > 0; --i) {
            if("0".equals(repeat.substring(i, i + 1))) {
                repeatStr = repeatStr + this.weekdayNames[i - 1];
                ++count;
            }
        }

        // The count and character patterns then pick a summary label: none chosen, all seven, only
        // characters 1 and 2 (Sunday, Saturday) for weekends, or only characters 3 to 7 (Friday
        // back to Monday) for working days. Otherwise the joined names stay, so characters 6 and 7
        // at '0' give Monday's name followed by Tuesday's.
        if(count == 0) {
            repeatStr = this.getString(R.string.sedentary_never);
        } else if(count == 7) {
            repeatStr = this.getString(R.string.alarm_everyday);
        } else if(repeat.substring(1, 3).equals("00") && repeat.substring(3, 8).equals("11111")) {
            repeatStr = this.getString(R.string.alarm_weekends);
        } else if(repeat.substring(3, 8).equals("00000") && repeat.substring(1, 3).equals("11")) {
            repeatStr = this.getString(R.string.alarm_working_days);
        }

        return repeatStr;
    }

    private void showTimePicker(String time, final int type) {
        // Parses the displayed HH:MM text: two hour digits, then the minutes after the colon.
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(3));
        (new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The stored value is the formatted text without its third character, so an HH:MM
                // result such as "08:05" is kept as "0805".
                String timeStr = presenter.formatTime(hourOfDay, minute);
                if(type == 0) {
                    startTimeText.setText(timeStr);
                    updateRuleText();
                    presenter.getSitLongConfig().setStartTime(timeStr.substring(0, 2) + timeStr.substring(3));
                } else if(type == 1) {
                    endTimeText.setText(timeStr);
                    updateRuleText();
                    presenter.getSitLongConfig().setEndTime(timeStr.substring(0, 2) + timeStr.substring(3));
                }

            }
        }, hour, minute, true)).show();
    }
}
