/*
 * Settings screen for messages and reminders that acts as the ToggleView for a RemindPresenter.
 * The presenter pushes state through the setToggle and related callbacks. These add switch buttons
 * into containers, fill detail texts, show or hide sections, and show a loading dialog or toasts.
 * Each switch change is passed back to a presenter method. The activity is registered on EventBus
 * from onCreate to onDestroy: a setting change reloads the phone number and an alarm change
 * refreshes the next-alarm text. Leaving through the back arrow or the Back key posts the sync
 * events before closing, and startAlarm is paired with stopAlarm in onDestroy.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.eventbus.events.BaseEvent;
import com.garbebex.sharkey.event.model.SettingChangedEvent;
import com.garbebex.sharkey.event.alarm.AlarmChangedEvent;
import com.garbebex.sharkey.event.alarm.AlarmEvent;
import com.garbebex.sharkey.main.activity.event.EventReminderActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BalanceRemindValueSetDialog;
import com.garbebex.sharkey.main.custom.dialog.CustomViewDialog;
import com.garbebex.sharkey.main.custom.view.SwitchButton;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.SettingBizImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.RemindPresenter;
import com.garbebex.sharkey.mvp.view.ToggleView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

public class MessageSettingActivity extends BaseActivity implements
		View.OnClickListener, ToggleView {

	/**
	 * Drives every toggle callback below and receives each switch change.
	 */
	private RemindPresenter presenter;
	private RelativeLayout smsSwitchContainer;
	private RelativeLayout reminderSwitchContainer;
	/** 交易提醒推送开关容器 */
	private RelativeLayout tradeRemindSwitchContainer;
	/** 余额提醒消息推送开关容器 */
	private RelativeLayout balanceRemindSwitchContainer;
	private RelativeLayout sedentaryLayout;
    private TextView eventDetailText;
	private TextView alarmDetailText;
	private LinearLayout tradeSetLayout;

	private RelativeLayout phoneReminderLayout;
	private TextView phoneReminderText;

	/** 余额预警值显示文本 */
	private TextView balanceRemindValueText;
	private Dialog progressDialog;
	/** 余额预警值设置布局 */
	private RelativeLayout balanceRemindSetLayout;

	/** 余额提醒值对话框 */
	private BalanceRemindValueSetDialog.Builder balanceRemindDialogBuilder = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagesetting);
		// Registered before the presenter exists, so the bus can deliver to this activity from
		// startup. The matching unregister in onDestroy releases it.
		EventBus.getDefault().register(this);

		initPresenter();
		initViews();

		// onResume runs right after onCreate, so on first start startAlarm is called here and
		// again in onResume.
		presenter.startAlarm();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including coming back from the reminder, alarm and
		// sedentary screens opened in onClick.
		presenter.init();

		alarmDetailText.setText(presenter.getNextAlarmText());
		presenter.startAlarm();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_msgsetting_back:
			// The back arrow posts the same sync events as onBackPressed before finishing.
			presenter.postSyncEvents();
			finish();
			break;
		case R.id.rl_remind:
			startActivity(new Intent(this, EventReminderActivity.class));
			break;
		case R.id.rl_alarm:
			startActivity(new Intent(this, AlarmActivity.class));
			break;
		case R.id.rl_sedentary:
			// Only a current device with connect state 1 opens the sedentary screen; a missing
			// device or any other state falls through to the toast.
			if (DeviceManager.getCurrentDevice() != null
					&& DeviceManager.getCurrentDevice().getConnectState() == 1) {
				startActivity(new Intent(this,
						SedentaryReminderActivity.class));
				break;
			}
			Toast.makeText(getApplicationContext(),
					R.string.sedentary_when_disconn, Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.rl_balanceRemindSet:
			showBalanceRemindDialog(presenter.getThresholdText());
			break;
		default:
			break;
		}
	}

	/**
	 * 显示余额提醒对话框
	 * @param amountText 余额预警值的文本值
	 */
	private void showBalanceRemindDialog(String amountText) {

		balanceRemindDialogBuilder =  DialogUtils.showBalanceRemindDialog(MessageSettingActivity.this,
				amountText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						View layoutView = balanceRemindDialogBuilder.getContentView();
						EditText amountValueEditText = (EditText) layoutView
								.findViewById(R.id.et_balance_remind_value);
						// Trimmed before it reaches the presenter, so " 50 " arrives as "50". The
						// dialog is passed along with the text.
						String amountText = amountValueEditText.getText()
								.toString().trim();
						presenter.onAmountEntered(dialog,amountText);
					}
				});
	}

	/**
	 * 返回时提交同步的event
	 */
	@Override
	public void onBackPressed() {
		presenter.postSyncEvents();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		presenter.stopAlarm();
		super.onDestroy();
	}

	private void initPresenter() {
		presenter = new RemindPresenter(this, new SettingBizImpl());
	}

	private void initViews() {
		LinearLayout backView = (LinearLayout) findViewById(R.id.ll_msgsetting_back);
		RelativeLayout reminder = (RelativeLayout) findViewById(R.id.rl_remind);
		RelativeLayout alarm = (RelativeLayout) findViewById(R.id.rl_alarm);
		eventDetailText = (TextView)findViewById(R.id.tv_event_detail);
		alarmDetailText = (TextView) findViewById(R.id.tv_alarm_detail);

		alarm.setOnClickListener(this);
		reminder.setOnClickListener(this);
		backView.setOnClickListener(this);

		tradeSetLayout = (LinearLayout) findViewById(R.id.ll_trade_set);
		balanceRemindValueText = (TextView) findViewById(R.id.tv_balance_remind_value);
		balanceRemindSetLayout = (RelativeLayout) findViewById(R.id.rl_balanceRemindSet);
		sedentaryLayout = (RelativeLayout) findViewById(R.id.rl_sedentary);
		sedentaryLayout.setOnClickListener(this);
	}

	/**
	 * 设置交易提醒推送开关
	 */
	@Override
	public void setToggleOn(boolean on) {
		// Each call creates a new SwitchButton and adds it to the container, so a second call adds
		// a second switch rather than updating the first.
		tradeRemindSwitchContainer = (RelativeLayout) findViewById(R.id.switch_tradeRemind_push);
		SwitchButton tradeRemindSwitchButton = new SwitchButton(this, on);
		tradeRemindSwitchContainer.addView(tradeRemindSwitchButton);
		tradeRemindSwitchButton
				.setOnChangeListener(new SwitchButton.SwitchChangeListener() {
					@Override
					public void onSwitchChanged(SwitchButton b, boolean on) {
						// The balance switch in setToggleEnabled uses this same saveSwitch call
						// with code 3.
						presenter.saveSwitch((byte) 2, on);
					}
				});
	}

	/**
	 * 设置余额提醒开关
	 */
	@Override
	public void setToggleEnabled(boolean enabled) {
		// Sets the threshold row's state before adding the switch, so the row matches the switch's
		// starting position.
		setBalanceRemindEnabled(enabled);
		balanceRemindSwitchContainer = (RelativeLayout) findViewById(R.id.switch_balanceRemind_push);
		SwitchButton balanceRemindSwitchButton = new SwitchButton(this, enabled);
		balanceRemindSwitchContainer.addView(balanceRemindSwitchButton);
		balanceRemindSwitchButton
				.setOnChangeListener(new SwitchButton.SwitchChangeListener() {
					@Override
					public void onSwitchChanged(SwitchButton b, boolean on) {
						presenter.saveSwitch((byte) 3, on);
						setBalanceRemindEnabled(on);
					}
				});
	}

	/**
	 * 设置余额预警设置的可用状态
	 *
	 * @param enabled 是否可用
	 */
	private void setBalanceRemindEnabled(boolean enabled) {
		// Enabling attaches this activity as the click listener and disabling detaches it, so a
		// disabled row cannot reach the rl_balanceRemindSet case in onClick.
		if (enabled) {
			balanceRemindSetLayout.setEnabled(true);
			balanceRemindSetLayout.setOnClickListener(this);
		} else {
			balanceRemindSetLayout.setEnabled(false);
			balanceRemindSetLayout.setOnClickListener(null);
		}
	}

	/**
	 * 设置短信提醒开关
	 */
	@Override
	public void setToggleVisible(boolean visible) {
		smsSwitchContainer = (RelativeLayout) findViewById(R.id.switch_sms_push);
		SwitchButton smsSwitchButton = new SwitchButton(this, visible);
		smsSwitchContainer.addView(smsSwitchButton);
		smsSwitchButton
				.setOnChangeListener(new SwitchButton.SwitchChangeListener() {

					@Override
					public void onSwitchChanged(SwitchButton b, boolean on) {
						// This switch calls setTradeRemind, while the one added in setToggleLocked
						// calls setBalanceRemind.
						presenter.setTradeRemind(on);
					}

				});
	}

	/**
	 * 设置日程提醒推送开关
	 */
	@Override
	public void setToggleLocked(boolean locked) {
		reminderSwitchContainer = (RelativeLayout) findViewById(R.id.switch_reminder_push);
		SwitchButton reminderSwitchButton = new SwitchButton(this, locked);
		reminderSwitchContainer.addView(reminderSwitchButton);
		reminderSwitchButton
				.setOnChangeListener(new SwitchButton.SwitchChangeListener() {

					@Override
					public void onSwitchChanged(SwitchButton b, boolean on) {
						presenter.setBalanceRemind(on);
					}
				});
	}

	@Override
	public void setToggleIndex(int index) {
		phoneReminderText = (TextView) findViewById(R.id.tv_phone_reminder_time);
		System.out.println("========switch_phone_push_flag=====" + index);
		// Cases 0, 2, 5 and 10 are the same values showPhoneReminderDialog passes to
		// setPhoneDelay. Any other index shows the same text as 0.
		switch (index) {
		case 0:
			phoneReminderText.setText(R.string.system_setting_phone_tip_on);
			break;
		case 2:
			phoneReminderText.setText(R.string.system_setting_phone_tip_off);
			break;
		case 5:
			phoneReminderText.setText(R.string.system_setting_phone_tip_delay5);
			break;
		case 10:
			phoneReminderText.setText(R.string.system_setting_phone_tip_delay10);
			break;
		default:
			phoneReminderText.setText(R.string.system_setting_phone_tip_on);
			break;
		}

		// The click listener is attached only here, so the row opens the dialog only after the
		// presenter has reported an index.
		phoneReminderLayout = (RelativeLayout) findViewById(R.id.rl_phone_reminder);
		phoneReminderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneReminderDialog();
			}
		});

	}

	/**
	 * Each option dismisses the dialog, passes its value to the presenter and updates the row text
	 * at once, without waiting for the presenter.
	 */
	private void showPhoneReminderDialog() {
		CustomViewDialog.CustomViewDialogBuilder builder = new CustomViewDialog.CustomViewDialogBuilder(
				this, R.layout.phone_delay_reminder_dialog_layout);
		CustomViewDialog dialog = builder.create();
		dialog.show();
		// These are set after show. The dialog closes with Back but not with a touch outside it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		TextView tv_reminder_off, tv_reminder_delay10, tv_reminder_delay5, tv_reminder_immediately;
		View view = builder.getContentView();
		tv_reminder_off = (TextView) view.findViewById(R.id.tv_reminder_off);
		tv_reminder_delay10 = (TextView) view
				.findViewById(R.id.tv_reminder_delay10);
		tv_reminder_delay5 = (TextView) view
				.findViewById(R.id.tv_reminder_delay5);
		tv_reminder_immediately = (TextView) view
				.findViewById(R.id.tv_reminder_immediately);
		tv_reminder_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				presenter.setPhoneDelay(2);
				phoneReminderText
						.setText(R.string.system_setting_phone_tip_off);
			}
		});
		tv_reminder_delay10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				presenter.setPhoneDelay(10);
				phoneReminderText
						.setText(R.string.system_setting_phone_tip_delay10);
			}
		});
		tv_reminder_delay5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				presenter.setPhoneDelay(5);
				phoneReminderText
						.setText(R.string.system_setting_phone_tip_delay5);
			}
		});
		tv_reminder_immediately.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				presenter.setPhoneDelay(0);
				phoneReminderText.setText(R.string.system_setting_phone_tip_on);
			}
		});
	}

	@Override
	public void setToggleName(String tv) {
		eventDetailText.setText(tv);
	}

	@Override
	public void showToggle() {
		eventDetailText.setText(R.string.event_no_event);
	}

	/**
	 * EventBus dispatches by parameter type on the main thread; only SettingChangedEvent among
	 * BaseEvents triggers a reload.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof SettingChangedEvent) {
			presenter.loadPhoneNumber();
		}
	}

	public void onEventMainThread(final AlarmEvent event) {
		// Only AlarmChangedEvent refreshes the text; other AlarmEvents are ignored.
		if (event instanceof AlarmChangedEvent) {
			alarmDetailText.setText(presenter.getNextAlarmText());
		}
	}

	@Override
	public void setToggleHint(String hint) {
		alarmDetailText.setText(hint);
	}

	@Override
	public void hideToggle() {
		// hideToggle makes the trade section visible and showToggleDone hides it.
		tradeSetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showToggleDone() {
		tradeSetLayout.setVisibility(View.GONE);
	}

	@Override
	public void setToggleColor(int addFriendTip) {
		// Shows a loading dialog with the given message id; showToggleError dismisses the dialog
		// stored here.
		progressDialog = DialogUtils.showLoadingDialog(this, addFriendTip);
	}

	@Override
	public void showToggleError() {
		DialogUtils.dismissDialog(progressDialog);
	}

	@Override
	public void setToggleSize(int fireBallListEmpty) {
		// The int overload of makeText treats the argument as a string resource id.
		Toast.makeText(getApplicationContext(), fireBallListEmpty,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setToggleTitle(String errorMsgText) {
		Toast.makeText(getApplicationContext(), errorMsgText,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setToggleValue(String msg) {
		balanceRemindValueText.setText(msg);
	}

	@Override
	public void resetToggle() {
		// resetToggle shows the sedentary row and refreshToggle hides it.
		sedentaryLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshToggle() {
		sedentaryLayout.setVisibility(View.GONE);
	}

}
