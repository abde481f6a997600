/*
 * Compares a device's firmware version with an available update and starts that update. The device
 * MAC and versions come from the intent. When the caller already supplied update details, they are
 * shown directly and handed to OtaUpdatePresenter2 through prepareUpdate; otherwise the presenter
 * is asked to check, and its results come back through the OtaUpdateView2 methods implemented
 * here. The update button is passed to the presenter. The confirm dialog from showUpdateConfirm
 * calls startUpdate, and startUpdateProcess opens OTAUpdateProcessActivity with the MAC, type,
 * URLs and versions.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.device.OtaUpdateModel;
import com.garbebex.sharkey.mvp.presenter.device.OtaUpdatePresenter2;
import com.garbebex.sharkey.mvp.view.device.OtaUpdateView2;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查下载ota版本
 */
public class OTAUpdateCheckActivity extends BaseActivity implements OtaUpdateView2 {

    private static final Logger LOG = LoggerFactory.getLogger(OTAUpdateCheckActivity.class.getSimpleName());
    /**
     * Optional extras carrying update details the caller already knows; if both new-version extras
     * are blank, the screen checks for an update itself.
     */
    public static final String EXTRA_RESP_NEW_VERSION = "RESP_NEW_VERSION";
    public static final String EXTRA_RESP_NEW_VERSION_DESC = "RESP_NEW_VERSION_DESC";
    public static final String EXTRA_RESP_DOWNLOAD_URL = "RESP_DOWNLOAD_URL";
    public static final String EXTRA_RESP_NEW_VERSION_BT = "RESP_NEW_VERSION_BT";
    public static final String EXTRA_RESP_NEW_VERSION_DESC_BT = "RESP_NEW_VERSION_DESC_BT";
    public static final String EXTRA_RESP_DOWNLOAD_URL_BT = "RESP_DOWNLOAD_URL_BT";
    public static final String EXTRA_RESP_BIN_SIZE = "RESP_BIN_SIZE";
    private Dialog primaryDialog;
    private Dialog secondaryDialog;
    private LinearLayout backView;
    /**
     * curVersion and newVersion are shared by the main and the Bluetooth firmware; curVersionItem
     * and newVersionItem are the labels saying which one is shown.
     */
    private TextView curVersion;
    private TextView newVersion;
    private TextView curVersionItem;
    private TextView newVersionItem;
    private TextView newVersionSize;
    private TextView newVersionContent;
    private Button updateButton;
    
    private Dialog confirmDialog;
    private String deviceVer;
    private String deviceVerBt;
    private String deviceMac;
    private String newVersionBt;
    private String downloadUrlBt;

    private OtaUpdatePresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ota_update);

        // The DEV_* keys read below match the literal keys OTADialActivity puts in its intent.
        final Intent intent = getIntent();

        // 获取基本信息
        deviceVer = intent.getStringExtra("DEV_VER");
        deviceMac = intent.getStringExtra("DEV_MAC");

        // 获取OTA升级信息
        final String newVersion = intent.getStringExtra(EXTRA_RESP_NEW_VERSION);
        final String newVersionDesc = intent.getStringExtra(EXTRA_RESP_NEW_VERSION_DESC);
        final String downloadUrl = intent.getStringExtra(EXTRA_RESP_DOWNLOAD_URL);
        
        deviceVerBt = intent.getStringExtra("DEV_VER_BT");
        newVersionBt = intent.getStringExtra(EXTRA_RESP_NEW_VERSION_BT);
        final String newVersionDescBt = intent.getStringExtra(EXTRA_RESP_NEW_VERSION_DESC_BT);
        downloadUrlBt = intent.getStringExtra(EXTRA_RESP_DOWNLOAD_URL_BT);
        final String binSize = intent.getStringExtra(EXTRA_RESP_BIN_SIZE);

        // The MAC is set and both versions are normalised by the presenter before anything is
        // shown or checked, so later code sees only the formatted strings.
        presenter = new OtaUpdatePresenter2(new OtaUpdateModel(), this);
        presenter.setDeviceMac(deviceMac);
        deviceVer = presenter.formatVersion(deviceVer);
        deviceVerBt = presenter.formatBtVersion(deviceVerBt);
        
        // The views must exist before the branch below, since showNewVersion writes into them.
        initViews();

        
        // The check runs only when both new versions are blank (null, empty or whitespace). If
        // either is present, the supplied details are shown and the download URLs passed on
        // without a new check.
        if (!StringUtils.isNotBlank(newVersion) && !StringUtils.isNotBlank(newVersionBt)) { // 没有升级信息
            presenter.checkUpdate(deviceVer, deviceMac, deviceVerBt);
        } else {
            showNewVersion(newVersion, newVersionDesc, newVersionBt, newVersionDescBt, binSize);
            presenter.prepareUpdate(downloadUrl, downloadUrlBt, newVersionBt);
        }
    }

    private void initViews() {
        backView = (LinearLayout) findViewById(R.id.ll_back);
        updateButton = (Button) findViewById(R.id.btn_ota_update);

        curVersionItem = (TextView) findViewById(R.id.cur_version_item);
        newVersionItem = (TextView) findViewById(R.id.new_version_item);
        curVersion = (TextView) findViewById(R.id.cur_version);
        newVersion = (TextView) findViewById(R.id.new_version);
        newVersionContent = (TextView) findViewById(R.id.newversion_content);
        newVersionSize = (TextView) findViewById(R.id.newversion_size);

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onUpdateClicked();
            }
            
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, but it closes the screen only while the back button
            // is shown. showNewVersion hides that button, so once an update is offered neither the
            // key nor the button leaves this screen.
            if (backView.isShown()) {
                finish();
            }
            isProcessed = true;
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }

    @Override
    public void showNewVersion(String newVersion, String newVersionDesc, String newVersionBt,
            String newVersionDescBt, String binSize) {
        // INVISIBLE hides the button but keeps its space in the layout, and it also blocks the
        // back key through onKeyDown.
        backView.setVisibility(View.INVISIBLE);
        updateVersionInfo(newVersion, newVersionDesc, newVersionBt, newVersionDescBt, binSize);
    }

    /**
     * Inside this method newVersion is the String parameter and this.newVersion is the TextView
     * field.
     */
    private void updateVersionInfo(String newVersion, String newVersionDesc,
            String newVersionBt, String newVersionDescBt, String binSize) {
        // Both blocks write the same views, Bluetooth first, so the main firmware wins when both
        // are given. Example: with main "2.0" and Bluetooth "1.5", the screen shows 2.0 with the
        // main labels; the Bluetooth labels and text stay only when the main version is blank.
        if (StringUtils.isNotBlank(newVersionBt)) {
            curVersionItem.setText(R.string.ota_update_curr_ver_bt);
            curVersion.setText(deviceVerBt);
            newVersionItem.setText(R.string.ota_update_new_ver_bt);
            this.newVersion.setText(newVersionBt);
            newVersionContent.setText(newVersionDescBt);
        }
        if (StringUtils.isNotBlank(newVersion)) {
            curVersionItem.setText(R.string.ota_update_curr_ver);
            curVersion.setText(deviceVer);
            newVersionItem.setText(R.string.ota_update_new_ver);
            this.newVersion.setText(newVersion);
            newVersionContent.setText(newVersionDesc);
        }
        // binSize is filled into the format resource and later reused as the tail of the confirm
        // message; when it is blank, the size view keeps its previous text.
        if (StringUtils.isNotBlank(binSize)) {
            newVersionSize.setText(String.format(getString(R.string.ota_update_update_bin_size), binSize));
        }
        updateButton.setEnabled(true);
    
    }

    @Override
    public void showNoUpdate() {
        // Shows the current version as the latest and disables the button, so no update can be
        // started.
        curVersionItem.setText(R.string.ota_update_curr_ver);
        curVersion.setText(deviceVer);
        newVersionItem.setText(R.string.ota_update_new_ver);
        newVersion.setText(deviceVer);
        updateButton.setEnabled(false);
        newVersionContent.setText(R.string.ota_update_no_need_up);
    }

    /**
     * Same display as showNewVersion, but the back button is left as it is.
     */
    @Override
    public void showVersionInfo(String newVersion, String newVersionDesc,
            String newVersionBt, String newVersionDescBt, String binSize) {
        updateVersionInfo(newVersion, newVersionDesc, newVersionBt, newVersionDescBt, binSize);
    }

    @Override
    public void showLoadingDialog(int strId) {
        // Loading dialogs use secondaryDialog so dismissLoadingDialog can close them without
        // touching an info or error dialog in primaryDialog.
        secondaryDialog = DialogUtils.showLoadingDialog(this, strId);
    }

    @Override
    public void showInfoDialog(int strId) {
        primaryDialog = DialogUtils.showMessageDialog(this, strId);
    }

    @Override
    public void showErrorDialog(int strId) {
        // Overwrites primaryDialog, as showInfoDialog does. Confirming closes the activity.
        primaryDialog = DialogUtils.showMessageDialog(this, strId, false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DialogUtils.dismissDialog(primaryDialog);
        // Dismisses only secondaryDialog, the one from showLoadingDialog; primaryDialog is dismissed
        // separately above.
        dismissLoadingDialog();
        // Closes the update confirmation opened by showUpdateConfirm.
        DialogUtils.dismissDialog(confirmDialog);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtils.dismissDialog(secondaryDialog);
    }

    @Override
    public void startUpdateProcess() {
        LOG.info("showOtaUpUi...");
        Intent intent = new Intent(this, OTAUpdateProcessActivity.class);
        intent.putExtra("DEV_MAC", deviceMac);
        intent.putExtra("DEV_TYPE", presenter.getDeviceType());
        intent.putExtra("DEV_DOWN_URL", presenter.getDownloadUrl());
        
        // DEV_VER is read from the displayed text, which holds whichever version was written last:
        // the main version when it is non-blank, else the Bluetooth one, or the device's own
        // version after showNoUpdate.
        intent.putExtra("DEV_VER", newVersion.getText().toString());
        intent.putExtra("DEV_DOWN_URL_BT", presenter.getDownloadUrlBt());
        intent.putExtra("DEV_VER_BT", presenter.getNewVersionBt());
        startActivity(intent);
    }

    @Override
    public void showUpdateConfirm() {
        // The message is the tip text followed by the size text on screen; cancel only dismisses,
        // while confirm dismisses and then asks the presenter to start the update.
        confirmDialog = DialogUtils.showConfirmDialog(this,
                getText(R.string.ota_update_update_bin_tip) + newVersionSize.getText().toString(),
                R.string.all_cancel, R.string.ota_update_btn_update, DialogUtils.dismissListener(),
                DialogUtils.toClickListener(new DialogCallback() {

                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        // 启动ota升级
                        presenter.startUpdate();
                    }
                }), true);
    
    }
    
}
