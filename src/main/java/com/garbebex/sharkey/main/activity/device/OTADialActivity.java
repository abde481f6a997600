/*
 * Shows a message that opening the OTA update screen failed and offers a retry. Confirming first
 * checks the network; if it is up, OTAUpdateCheckActivity opens with the device MAC and both
 * version strings taken from this activity's own extras. Without a network a second message is
 * shown over the first, which stays open so the user can try again.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkeyII.R;

/**
 * OTA升级对话框
 */
public class OTADialActivity extends BaseActivity {

    /**
     * Incoming extra keys; the outgoing intent in startOtaUpdateCheck uses different keys, the
     * ones OTAUpdateCheckActivity reads.
     */
    public static final String EXTRA_DEVICE_MAC = "deviceMac";
    public static final String EXTRA_DEVICE_VER = "deviceVer";
    public static final String EXTRA_DEVICE_VER_BT = "deviceVerBt";

    private Dialog otaFailDialog;
    private Dialog noNetworkDialog;

    private String deviceMac;
    private String deviceVer;
    private String deviceVerBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        deviceMac = intent.getStringExtra(EXTRA_DEVICE_MAC);
        deviceVer = intent.getStringExtra(EXTRA_DEVICE_VER);
        deviceVerBt = intent.getStringExtra(EXTRA_DEVICE_VER_BT);
        showOtaFailDialog();
    }

    /**
     * 进入OTA升级页面失败对话框
     */
    private void showOtaFailDialog() {
        otaFailDialog = DialogUtils.showMessageDialog(this, R.string.ota_update_found_ota_fail, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first dialog is dismissed only on the success path, so after the
                        // no-network notice is closed the retry button is still there.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            showNoNetworkDialog();
                        } else {
                            startOtaUpdateCheck(deviceVer, deviceMac, deviceVerBt);
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
    }

    /**
     * 无网络提示对话框
     */
    private void showNoNetworkDialog() {
        noNetworkDialog = DialogUtils.showMessageDialog(this, R.string.no_network_to_open, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DialogUtils.dismissDialog(otaFailDialog);
        DialogUtils.dismissDialog(noNetworkDialog);
    }

    /**
     * The DEV_* keys are literals that match what OTAUpdateCheckActivity.onCreate reads.
     */
    private void startOtaUpdateCheck(String deviceVer, String deviceMac, String deviceVerBt) {
        Intent otaIntent = new Intent(OTADialActivity.this, OTAUpdateCheckActivity.class);
        otaIntent.putExtra("DEV_MAC", deviceMac);
        otaIntent.putExtra("DEV_VER", deviceVer);
        otaIntent.putExtra("DEV_VER_BT", deviceVerBt);
        startActivity(otaIntent);
    }

}
