/*
 * Screen for entering or editing an event reminder's text, repeat rule, date and time, acting as
 * the passive view of AddDetailPresenter. onCreate builds the presenter, wires the widgets, then
 * calls presenter.init. From then on each click, text edit, dialog option and picker result is
 * forwarded to the presenter, which pushes results back through view methods such as showDate,
 * setTime, setRepeatText and enableOkButton. The launching Intent reaches the presenter through
 * getEventIntent.
 */
package com.garbebex.sharkey.main.activity.event;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.OptionsDialog;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.mvp.biz.impl.RemindRuleBizImpl;
import com.garbebex.sharkey.mvp.presenter.event.AddDetailPresenter;
import com.garbebex.sharkey.mvp.view.event.AddDetailView;
import com.garbebex.sharkeyII.R;

import java.util.Locale;

public class AddDetailInformationActivity extends BaseActivity implements View.OnClickListener, 
	OptionsDialog.OnOptionSelectedListener, AddDetailView {
	private static final String ANDROID_43_VERSION = "android_4.3";
	private static final String SAMSUNG_BRAND = "samsung";
	
	private TextView repeatText;
	private TextView dateText;
	private TextView timeText;
	private FJEditTextCount contentEdit;
	private Button okButton;
	private AddDetailPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Samsung devices on Android 4.3 use the device default light theme
		if(AppContext.getBrand().equals(SAMSUNG_BRAND) &&
			AppContext.getOsVersion().equals(ANDROID_43_VERSION)) {
			setTheme(android.R.style.Theme_DeviceDefault_Light);
		}
		setContentView(R.layout.event_add_layout);
		// The presenter must exist before initViews, because the text listener registered there
		// calls presenter.onContentChanged on every edit.
		presenter = new AddDetailPresenter(this, new RemindRuleBizImpl());
		initViews();
		// init runs last so that any view method it calls finds the widget fields already
		// assigned.
		presenter.init();
	}
	
	private void initViews() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		RelativeLayout repeatLayout = (RelativeLayout) 
				findViewById(R.id.rl_repeat);
		RelativeLayout dateLayout = (RelativeLayout) findViewById(R.id.rl_data);
		RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
		repeatText = (TextView) findViewById(R.id.tv_repeat);
		dateText = (TextView) findViewById(R.id.tv_data);
		timeText = (TextView) findViewById(R.id.tv_time);
		contentEdit =  ((FJEditTextCount) findViewById(R.id.et_event_content));
		// The counter widget gets its limits and count mode before build() is called.
		contentEdit.setMaxCount(100)
				.setWarnCount(50)
				.setCountMode("Percentage").build();
		
		okButton = (Button) findViewById(R.id.btn_ok);
		
		repeatLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		// The OK button starts unclickable, and in this class its clickability is set only by
		// enableOkButton and disableOkButton, which the presenter may call after content changes.
		disableOkButton();
		contentEdit.setTextchangeListener(new FJEditTextCount.TextChangeListener() {
			
			@Override
			public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				presenter.onContentChanged();
			}
		});
	}
	
	@Override
	public void onOptionSelected(int which) {
		presenter.onOptionSelected(which);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			back();
			break;
		case R.id.rl_repeat:
			presenter.onRepeatClick();
			break;
		case R.id.rl_data:
			presenter.onDateClick();
			break;
		case R.id.rl_time:
			presenter.onTimeClick();
			break;
		case R.id.btn_ok:
			presenter.onOkClick();
			break;
		default:
			break;
		}
	}
	
	@Override
	public Intent getEventIntent() {
		return getIntent();
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public int getContentLength() {
		return contentEdit.getText().length();
	}

	@Override
	public String getContent() {
		return contentEdit.getText();
	}

	@Override
	public void setContent(String content) {
		contentEdit.setText(content);
	}

	@Override
	public void enableOkButton() {
		okButton.setBackgroundResource(R.drawable.selector_btnlevel1);
		okButton.setTextColor(getResources().getColor(com.example.lntsdktest.R.color.white));
		okButton.setClickable(true);
	}

	@Override
	public void disableOkButton() {
		okButton.setBackgroundResource(R.drawable.btnlevel1_unusable);
		okButton.setTextColor(getResources().getColor(R.color.textgray));
		// With clickability off, taps on btn_ok do not reach onClick, so presenter.onOkClick is
		// not run from a tap while the button is disabled.
		okButton.setClickable(false);
	}

	@Override
	public AddDetailInformationActivity getActivity() {
		return this;
	}

	@Override
	public void showDate(int year, int month, int day, String weekDay, String monthName) {
		// The default locale's language name is compared with the Chinese name for Chinese.
		// Chinese locales get a year, month, day layout with Chinese unit characters and the
		// weekday last. Every other locale gets weekday, month name, day, year.
		if(Locale.getDefault().getDisplayLanguage().equals("中文")) {
			dateText.setText(year + "年" + month + "月"
					+ day + "日 " + weekDay);
		}else {
			dateText.setText(weekDay + ", " + monthName + " " + day 
					+ ", " + year);
		}
	}

	@Override
	public void setTime(String time) {
		timeText.setText(time);
	}

	@Override
	public void showOptionsDialog(String[] options) {
		OptionsDialog.show(this, options, this);
	}

	@Override
	public void setRepeatText(String content) {
		repeatText.setText(content);
	}
	
	@Override
	public void setRepeatTextById(int resId) {
		repeatText.setText(resId);
	}

	/**
	 * The month arrives 1-based and is passed to DatePickerDialog minus one, since the dialog
	 * counts months from 0; the callback adds one back, so a month of 3 goes in as 2 and returns
	 * to the presenter as 3. The captured key and option are passed to onDateKeySelected only
	 * after onDateSet, so the presenter already holds the new date.
	 */
	@Override
	public void showDatePicker(final String key, final int option, int year, int month,
			int day) {
		DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int month, int day) {
				presenter.onDateSet(year, month + 1, day);
				presenter.onDateKeySelected(key, option);
			}
		}, year, month - 1, day);
		datePicker.show();
	}

	/**
	 * The dialog opens in 24-hour mode, and the chosen hour and minute go straight to
	 * presenter.onTimeSet.
	 */
	@Override
	public void showTimePicker(int hour, int minute) {
		TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int hour, int minute) {
				presenter.onTimeSet(hour, minute);
			}
		}, hour, minute, true);
		timePicker.show();
	}
	
	@Override
	public void showToast(int resId) {
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
