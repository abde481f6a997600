/*
 * Shows one device, identified by the DEV_MAC intent extra, and its reminder settings. It acts as
 * the DeviceInfoView of an AccountPresenter. The activity forwards clicks and switch changes to
 * the presenter, and the presenter calls back view methods such as showDeviceInfo,
 * setSwitchStates, updateRemindText and the dialog helpers to fill the screen. Setup order
 * matters: the EventBus is registered, the presenter is built, the views are bound, and only then
 * is the device loaded, because the presenter's callbacks write into those views. Confirm, error,
 * progress and custom dialogs share the primaryDialog field and loading dialogs share
 * secondaryDialog, and onDestroy dismisses both.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.common.FormatUtils;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.eventbus.events.BaseEvent;
import com.garbebex.sharkey.event.model.SettingChangedEvent;
import com.garbebex.sharkey.main.activity.AlarmActivity;
import com.garbebex.sharkey.main.activity.SedentaryReminderActivity;
import com.garbebex.sharkey.main.activity.event.EventReminderActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.custom.dialog.BalanceRemindValueSetDialog;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.BatteryView;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.ConfirmDialogUtils;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.device.AccountPresenter;
import com.garbebex.sharkey.mvp.view.device.DeviceInfoView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoRevActivity extends BaseActivity implements DeviceInfoView {
    private static final Logger logger = LoggerFactory
            .getLogger(DeviceInfoRevActivity.class.getSimpleName());

    private ImageView deviceImageView;
    private TextView deviceTypeText;
    private TextView deviceSnText;
    private TextView deviceNameText;

    private TextView connStatusText;

    private TextView firmwareText;

    private BatteryView batteryView;
    private TextView batteryValueText;

    private Button connectButton;
    private SwitchView msgSwitch;
    private SwitchView tradeSwitch;
    private SwitchView balanceSwitch;
    /**
     * Loaded once in showDeviceInfo; later reloads reuse it and do not fetch a new image.
     */
    private Bitmap deviceBitmap;

    /**
     * Holds whichever confirm, error, progress or custom dialog was shown last; dismissDialogs and
     * onDestroy dismiss it.
     */
    private Dialog primaryDialog;
    /**
     * Holds the most recent loading dialog, which dismissLoadingDialog closes on its own.
     */
    private Dialog secondaryDialog;

    private View deviceManageView;
    private View alarmSetView;
    private View eventSetView;
    private View sitLongSetView;
    private View callSetView;
    private AccountPresenter presenter;
    /**
     * Set from the intent in onCreate and replaced when the device-manage screen returns a new MAC
     * in onActivityResult.
     */
    private String devMac;
    private Handler handler;
    /**
     * Kept so balanceListener can find the input field in the dialog's content view; it is set
     * only by showBalanceDialog.
     */
    private BalanceRemindValueSetDialog.Builder balanceDialogBuilder;
    private TextView callDelayText;
    private TextView alarmDetailText;
    private TextView balanceValueText;
    private TextView eventDetailText;
    private View tradeSetView;
    private View balanceSetView;
    private View setBalanceValView;
    private View firmUpView;
    private View otaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        devMac = getIntent().getStringExtra("DEV_MAC");
        setContentView(R.layout.dev_info_rev);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // events.
        EventBus.getDefault().register(this);
        presenter = new AccountPresenter(this);
        initViews();
        // Runs after initViews because the presenter reports back through showDeviceInfo and the
        // other view methods, which use the bound views.
        presenter.loadDeviceByMac(devMac);
    }

    private void initViews() {
        View backView = findViewById(R.id.ll_back);
        View delView = findViewById(R.id.delete_device);
        firmUpView = findViewById(R.id.rl_firm_up);
        otaView = findViewById(R.id.iv_ota);
        deviceManageView = findViewById(R.id.rl_dev_manage);
        alarmSetView = findViewById(R.id.rl_alarm_set);
        eventSetView = findViewById(R.id.rl_event_set);
        sitLongSetView = findViewById(R.id.rl_sit_long_set);
        callSetView = findViewById(R.id.rl_call_set);
        tradeSetView = findViewById(R.id.ll_trade_set);
        balanceSetView = findViewById(R.id.ll_balance_set);
        setBalanceValView = findViewById(R.id.rl_set_bal_val);
        deviceImageView = (ImageView) findViewById(R.id.dev_img);
        deviceTypeText = (TextView) findViewById(R.id.tv_devtype_cont);
        deviceSnText = (TextView) findViewById(R.id.tv_devsn_cont);
        connStatusText = (TextView) findViewById(R.id.tv_conn_status);
        batteryView = (BatteryView) findViewById(R.id.iv_bat_val);
        batteryValueText = (TextView) findViewById(R.id.tv_bat_val);
        deviceNameText = (TextView) findViewById(R.id.tv_dev_name_cont);

        firmwareText = (TextView) findViewById(R.id.tv_dev_firm_cont);
        callDelayText = (TextView) findViewById(R.id.tv_call_delay);
        alarmDetailText = (TextView) findViewById(R.id.tv_alarm_detail_next);
        balanceValueText = (TextView) findViewById(R.id.tv_bal_set_val);

        // The text fields start empty until showDeviceInfo fills them with the device's data.
        deviceTypeText.setText("");
        deviceSnText.setText("");
        connStatusText.setText("");
        batteryValueText.setText("");
        deviceNameText.setText("");
        firmwareText.setText("");

        msgSwitch = (SwitchView) findViewById(R.id.sw_msg);
        tradeSwitch = (SwitchView) findViewById(R.id.sw_trade);
        balanceSwitch = (SwitchView) findViewById(R.id.sw_balance);
        eventDetailText = (TextView) findViewById(R.id.tv_event_detail);

        connectButton = (Button) findViewById(R.id.btn_conn);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onConnectClick();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.info("del dev...");
                presenter.onDeleteDeviceClick();
            }
        });

        firmUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is only clickable while enableFirmUp is in effect, which showDeviceInfo
                // sets only for a connected device with OTA support and a non-blank firmware
                // version.
                presenter.refreshDeviceView();
            }
        });

        deviceManageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1001 is matched in onActivityResult, where result 1000 with a
                // DEV_MAC extra reloads this screen for that device.
                startActivityForResult(new Intent(DeviceInfoRevActivity.this,
                        DeviceManageRevActivity.class), 1001);
            }
        });

        alarmSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alarm settings open only when the device is connected; otherwise
                // isDeviceConnected gives the feedback.
                if (!isDeviceConnected()) {
                    return;
                }
                startActivity(new Intent(DeviceInfoRevActivity.this, AlarmActivity.class));
            }
        });

        eventSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event reminders open without a connection check, unlike the alarm and sedentary
                // rows.
                startActivity(new Intent(DeviceInfoRevActivity.this, EventReminderActivity.class));
            }
        });

        sitLongSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceConnected()) {
                    startActivity(new Intent(DeviceInfoRevActivity.this,
                            SedentaryReminderActivity.class));
                }
            }
        });

        callSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is made in a bottom dialog and sent straight to the presenter;
                // callDelayText is updated at the same time.
                showReminderDialog();
            }
        });

        setBalanceValView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is prefilled with the presenter's current threshold as text.
                showBalanceDialog(String.valueOf(presenter.getBalanceThreshold()));
            }
        });

        tradeSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                logger.debug("swTrade on");
                // The trade and balance switches both call setRemindOption and differ only in the
                // byte code, 2 here and 3 for balance. The message switch uses
                // setTradeRemindEnabled instead.
                presenter.setRemindOption((byte) 2, true);
            }

            @Override
            public void onSwitchOff() {
                logger.debug("swTrade off");
                presenter.setRemindOption((byte) 2, false);
            }
        });

        balanceSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                logger.debug("swBalance on");
                presenter.setRemindOption((byte) 3, true);
            }

            @Override
            public void onSwitchOff() {
                logger.debug("swBalance off");
                presenter.setRemindOption((byte) 3, false);
            }
        });

        msgSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                logger.debug("swMsg on");
                presenter.setTradeRemindEnabled(true);
            }

            @Override
            public void onSwitchOff() {
                logger.debug("swMsg off");
                presenter.setTradeRemindEnabled(false);
            }
        });
    }

    // status 1 is connected, 0 is disconnected, anything else is still connecting
    private boolean isDeviceConnected() {
        if (presenter.getDeviceStatus() != 1) {
            if (presenter.getDeviceStatus() == 0) {
                // Status 0 shakes the connect button to point the user to it, any other non-1
                // status shows a connecting toast, and both cases refuse the action.
                shakeConnectButton();
            } else {
                ToastUtil.showToast(R.string.main_promote_device_connecting);
            }
            return false;
        }
        return true;
    }

    @Override
    public void setBalanceValue(String val) {
        this.balanceValueText.setText(val);
    }

    public void shakeConnectButton() {
        Animation mAnims = AnimationUtils.loadAnimation(DeviceInfoRevActivity.this, R.anim.shake);
        connectButton.startAnimation(mAnims);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail text is blank when there is no current device or its type is 8; otherwise it
        // shows the presenter's account name, refreshed each time the activity resumes.
        if (DeviceManager.getCurrentDevice() != null && DeviceManager.getCurrentDevice().getDeviceType() != 8) {
            alarmDetailText.setText(presenter.getAccountName());
        } else {
            alarmDetailText.setText("");
        }

    }


    private void showReminderDialog() {
        final BottomDialog dialog = BottomDialog.create(getFragmentManager());
        dialog.setDimAmount(0.6f);
        // Touching outside does not close the dialog, so it closes only when one of the four
        // options is picked.
        dialog.setCancelOutside(false);
        dialog.setViewListener(new BottomDialog.BottomDialogCallback() {
            @Override
            public void bindView(View view) {
                TextView reminderOff = (TextView) view.findViewById(R.id.tv_reminder_off);
                TextView reminderDelay10 = (TextView) view.findViewById(R.id.tv_reminder_delay10);
                TextView reminderDelay5 = (TextView) view.findViewById(R.id.tv_reminder_delay5);
                TextView reminderImmediately =
                        (TextView) view.findViewById(R.id.tv_reminder_immediately);

                reminderOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The values 2, 10, 5 and 0 sent here are the same keys that
                        // updateRemindText maps to text, so this screen's text matches what the
                        // presenter would later report.
                        presenter.setBalanceThreshold(2);
                        callDelayText.setText(R.string.system_setting_phone_tip_off);
                    }
                });
                reminderDelay10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.setBalanceThreshold(10);
                        callDelayText.setText(R.string.system_setting_phone_tip_delay10);
                    }
                });
                reminderDelay5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.setBalanceThreshold(5);
                        callDelayText.setText(R.string.system_setting_phone_tip_delay5);
                    }
                });
                reminderImmediately.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.setBalanceThreshold(0);
                        callDelayText.setText(R.string.system_setting_phone_tip_on);
                    }
                });
            }
        });

        dialog.setLayoutRes(R.layout.phone_delay_reminder_dialog_layout).show();


    }

    DialogInterface.OnClickListener balanceListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads the dialog's input field through balanceDialogBuilder, so this listener only
            // works after showBalanceDialog has run.
            EditText etInput =
                    (EditText) balanceDialogBuilder.getContentView().findViewById(
                            R.id.et_balance_remind_value);
            String value = etInput.getText().toString().trim();
            // The trimmed text and the dialog itself go to the presenter, and this listener does
            // not dismiss the dialog.
            presenter.onBalanceRemindInput(dialog, value);
        }
    };

    private void showBalanceDialog(String value) {
        balanceDialogBuilder = DialogUtils.showBalanceRemindDialog(this, value, balanceListener);
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
        this.overridePendingTransition(R.anim.activit_stay, R.anim.from_left_slide_out);
        // Account state is saved on every back press, before the choice of where to go next.
        presenter.saveAccountState();
        // If a MainActivity is already on the stack, normal back navigation reaches it. Otherwise
        // one is started with the firstToMainActivity flag so that leaving this screen still lands
        // on the main screen.
        if (ActivityStack.getInstance().contains(MainActivity.class)) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("firstToMainActivity", true);
        startActivity(intent);
    }

    /**
     * greenrobot EventBus delivers to methods named onEventMainThread on the main thread. Only
     * SettingChangedEvent is acted on, by reloading the account name.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof SettingChangedEvent) {
            presenter.loadAccountName();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the account name each time the activity becomes visible, in addition to reloads
        // on events.
        presenter.loadAccountName();
    }

    @Override
    public void setSwitchStates(Boolean msgState, Boolean tradeState, Boolean balanceState) {
        if (balanceSetView.getVisibility() == View.VISIBLE && balanceState != null) {
            balanceSwitch.setState(balanceState);
        }
        if (tradeSetView.getVisibility() == View.VISIBLE && tradeState != null) {
            tradeSwitch.setState(tradeState);
        }
        if (msgState != null) {
            msgSwitch.setState(msgState);
        }
    }

    @Override
    public void updateRemindText(int op) {
        // The keys are the same values that showReminderDialog sends; an unknown value is logged
        // and leaves the current text unchanged.
        switch (op) {
            case 0:
                callDelayText.setText(R.string.system_setting_phone_tip_on);
                break;
            case 2:
                callDelayText.setText(R.string.system_setting_phone_tip_off);
                break;
            case 5:
                callDelayText.setText(R.string.system_setting_phone_tip_delay5);
                break;
            case 10:
                callDelayText.setText(R.string.system_setting_phone_tip_delay10);
                break;
            default:
                logger.error("unsupport PhRemind val:{}", op);
                break;
        }
    }

    @Override
    public void hideSitLongSet() {
        sitLongSetView.setVisibility(View.GONE);
    }

    @Override
    public void hideTradeSet() {
        tradeSetView.setVisibility(View.GONE);
    }

    @Override
    public void hideBalanceSet() {
        balanceSetView.setVisibility(View.GONE);
    }

    /**
     * The show methods are private and used only by showDeviceInfo; the hide methods are part of
     * the view interface and can also be called by the presenter.
     */
    private void showSitLongSet() {
        sitLongSetView.setVisibility(View.VISIBLE);
    }

    private void showTradeSet() {
        tradeSetView.setVisibility(View.VISIBLE);
    }

    private void showBalanceSet() {
        balanceSetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openOtaUpdate(String devVer, String devMac) {
        Intent intent = new Intent(DeviceInfoRevActivity.this, OTAUpdateCheckActivity.class);
        intent.putExtra("DEV_MAC", devMac);
        intent.putExtra("DEV_VER", devVer);
        startActivity(intent);
    }

    DialogInterface.OnClickListener unbindCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    DialogInterface.OnClickListener unbindConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The confirm dialog closes first, then a loading dialog is kept in secondaryDialog so
            // dismissLoadingDialog or dismissDialogs can close it when unbinding ends.
            secondaryDialog = DialogUtils.showLoadingDialog(DeviceInfoRevActivity.this, R.string.device_unbinding);
            presenter.unbindDevice();
        }
    };

    @Override
    public void showUnbindConfirm() {
        // Cancel only dismisses this dialog; confirm starts the unbind through
        // unbindConfirmListener.
        primaryDialog =
                DialogUtils.showConfirmDialog(this, R.string.delete_remind, R.string.all_cancel,
                        R.string.all_confirm, unbindCancelListener, unbindConfirmListener, true);
    }

    @Override
    public void showLoadingDialog(int id) {
        secondaryDialog = DialogUtils.showLoadingDialog(DeviceInfoRevActivity.this, id);
    }

    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(secondaryDialog);
        DialogUtils.dismissDialog(primaryDialog);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtils.dismissDialog(secondaryDialog);
    }

    @Override
    public void showErrorDialog(int id) {
        primaryDialog = DialogUtils.showMessageDialog(DeviceInfoRevActivity.this, id);
    }

    @Override
    public void backToMain() {
        // Finishes this screen, then starts MainActivity with CLEAR_TOP, so activities above an
        // existing MainActivity instance are removed.
        finish();
        Intent intent = new Intent(DeviceInfoRevActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        primaryDialog = ActivityProgressUtils.showProgress(DeviceInfoRevActivity.this);
    }

    @Override
    public void showUnbindOtaFailDialog() {
        primaryDialog = DialogUtils.showMessageDialog(this, R.string.device_unbind_failure_for_ota_fail);
    }

    @Override
    public void backToDeviceManage() {
        finish();
        startActivity(new Intent(DeviceInfoRevActivity.this, DeviceManageRevActivity.class));
    }

    @Override
    public void showDeviceInfo(final DeviceInfo devInfo) {
        // The connect button text is reset here and then overridden to the disconnect label for
        // statuses 1 and 2 in the switch below.
        deviceTypeText.setText(devInfo.getTypeInfo().getTypeName());
        deviceSnText.setText(devInfo.getSerialNumber());
        deviceNameText.setText(devInfo.getDeviceName());
        connectButton.setText(R.string.connect_device);

        int connstatus = devInfo.getConnStatus();

        if (devInfo.supportsSedentaryReminder()) {
            showSitLongSet();
        } else {
            hideSitLongSet();
        }

        if (devInfo.supportsTradeReminder()) {
            logger.debug("support trade reminder");
            SeInfoStore store = SeInfoStore.getInstance();
            String appInfo = store.getAppInfo(devInfo.getSeId());
            // When the secure element gives no app info for this device's SE id, a fixed default
            // string is used so that the character check below still has input.
            if (StringUtils.isBlank(appInfo)) {
                logger.warn("get no appInfo");
                appInfo = "3230";
            }
            // The check below reads the string produced by this byte conversion and formatting,
            // not appInfo directly.
            byte appInfoByte[] = ByteUtils.stringToBytes(appInfo);
            String appInfoHexString = FormatUtils.bytesToString(appInfoByte);
            // the second character decides whether trade and balance reminders are offered
            String tempString = appInfoHexString.substring(1, 2);
            logger.debug("support trade reminder + " + tempString);
            if (tempString.equals("0")) {
                hideTradeSet();
                hideBalanceSet();
            } else {
                showTradeSet();
                showBalanceSet();
            }
        } else {
            logger.debug("do not support trade reminder");
            hideTradeSet();
            hideBalanceSet();
        }

        // Status 0 is disconnected, 1 connected and 2 connecting, matching the strings set in each
        // case. Any other value shows "-" and leaves the battery and firmware-update row as they
        // were.
        switch (connstatus) {
            case 0:
                connStatusText.setText(getString(R.string.disconnected));
                showBatteryLevel(-1);
                disableFirmUp();
                break;
            case 1:
                connStatusText.setText(getString(R.string.connected));
                connectButton.setText(R.string.disconnect_device);
                showBatteryInfo(devInfo);

                // Firmware update is enabled only when the device is connected, OTA is supported
                // and the firmware version is non-blank; every other path disables it.
                if (StringUtils2.isOtaSupported(devInfo) && StringUtils.isNotBlank(devInfo.getFirmwareVersion())) {
                    enableFirmUp();
                } else {
                    disableFirmUp();
                }
                break;
            case 2:
                connectButton.setText(R.string.disconnect_device);
                connStatusText.setText(getString(R.string.connecting));
                showBatteryLevel(-1);
                disableFirmUp();
                break;
            default:
                logger.error("error connstatus:{}", connstatus);
                connStatusText.setText("-");
                break;
        }

        // The image is fetched only on the first call, so later device reloads keep the first
        // image.
        if (deviceBitmap == null) {
            deviceBitmap = presenter.getDeviceImage(devInfo);
            deviceImageView.setImageBitmap(deviceBitmap);
        }

        firmwareText.setText(devInfo.getFirmwareVersion());
        // Runs after the trade and balance rows have been shown or hidden, because setSwitchStates
        // skips any row that is hidden when it is called.
        presenter.loadAccountSettings();

    }

    private void disableFirmUp() {
        // Makes the row unclickable and hides the OTA indicator; the space stays reserved because
        // INVISIBLE is used rather than GONE.
        firmUpView.setClickable(false);
        otaView.setVisibility(View.INVISIBLE);
    }

    private void enableFirmUp() {
        firmUpView.setClickable(true);
        otaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBatteryInfo(DeviceInfo devInfo) {
        // Devices of type 2 have no battery display; every other type shows the percent from its
        // battery info.
        if (devInfo.getDeviceType() == 2) {
            hideBattery();
        } else {
            logger.debug("设备信息界面显示电量"+devInfo.getBatteryInfo());
            showBatteryPercent(devInfo.getBatteryInfo().getPercent());
        }
    }

    private DialogInterface.OnClickListener lowBatteryListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

    @Override
    public void showLowBatteryDialog() {
        // This dialog is not stored in a field, so dismissDialogs and onDestroy do not close it;
        // its listener only dismisses it.
        DialogUtils.showMessageDialog(DeviceInfoRevActivity.this,
                getString(R.string.low_battery_dialog_content), false, lowBatteryListener);
    }

    @Override
    public void showBatteryLevel(int level) {
        // Levels -2 and -1 hide the battery, and 0 to 3 map to 20, 40, 60 and 80 percent. Every
        // other value falls to the default 100, so level 4 and also -5 both show 100%.
        switch (level) {
            case -2:
                hideBattery();
                break;
            case -1:
                hideBattery();
                break;
            case 0:
                showBatteryPercent(20);
                break;
            case 1:
                showBatteryPercent(40);
                break;
            case 2:
                showBatteryPercent(60);
                break;
            case 3:
                showBatteryPercent(80);
                break;
            default:
                showBatteryPercent(100);
                break;
        }
    }

    private void hideBattery() {
        batteryView.setVisibility(View.INVISIBLE);
        batteryValueText.setText("");
    }

    /**
     * Shows the icon at that power and writes the text, so 60 gives "60%".
     */
    private void showBatteryPercent(final int percent) {
        SharkeyApplication.appLogger.debug("devicexxx 设置百分比电量"+percent);
        batteryView.setVisibility(View.VISIBLE);
        batteryView.setPower(percent);
        batteryValueText.setText(percent + "%");
    }

    @Override
    public void showEventDetail(String eventDetail) {
        eventDetailText.setText(eventDetail);
    }

    @Override
    public void showNoEvent() {
        eventDetailText.setText(R.string.event_no_event);
    }

    @Override
    public void showCustomDialog(DialogCallback callback) {
        primaryDialog = ConfirmDialogUtils.showConfirmDialog(this, callback);
    }

    /**
     * This view callback has no effect on this screen, and neither do onTimeout and onReset.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onReset() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                switch (resultCode) {
                    case 1000:
                        // Result 1000 carries the MAC of the device chosen on the manage screen. A
                        // non-blank MAC replaces devMac and reloads the screen for that device; a
                        // blank one leaves the current device shown.
                        devMac = data.getStringExtra("DEV_MAC");
                        if (StringUtils.isNotBlank(devMac)) {
                            logger.debug("reload dev info");
                            presenter.loadDeviceByMac(devMac);
                        } else {
                            logger.debug("no need reload dev info");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate, so no events reach the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        deviceBitmap = null;
        presenter.onFailure();
        // Closes any dialogs still open in the two shared slots so they do not outlive the
        // activity.
        DialogUtils.dismissDialog(primaryDialog);
        DialogUtils.dismissDialog(secondaryDialog);
    }
}
