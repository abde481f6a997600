/*
 * Runs the firmware update screen for one device. onCreate reads the device MAC, type, versions
 * and download URLs from the launching intent, passes them to an OtaUpdatePresenter and starts the
 * update at once. The presenter then drives the screen through the OtaUpdateView callbacks, which
 * set the tip text and status image, show or hide the restart, back and home controls, and open
 * retry dialogs. Each failure dialog's confirm button calls a presenter retry method for that
 * failure. Its cancel button finishes the screen and calls presenter.retry(). The back key and the
 * back layout both defer to presenter.onBack(), and onDestroy releases the presenter and dismisses
 * any open dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.device.OtaUpdatePresenter;
import com.garbebex.sharkey.mvp.view.device.OtaUpdateView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OTA 升级过程界面
 */
public class OTAUpdateProcessActivity extends BaseActivity implements
        OtaUpdateView {
    /**
     * Intent extra keys that callers must use when starting this activity. Each is read once in
     * onCreate: TYPE_EXTRA as an int defaulting to -1, the others as strings that are null when
     * absent.
     */
    public static final String MAC_EXTRA = "DEV_MAC";
    public static final String VER_EXTRA = "DEV_VER";
    public static final String DOWN_URL_EXTRA = "DEV_DOWN_URL";
    public static final String TYPE_EXTRA = "DEV_TYPE";

    /**
     * The BT URL and version are read separately and passed to the presenter through their own
     * setters, next to the main URL and version.
     */
    public static final String DOWN_URL_BT_EXTRA = "DEV_DOWN_URL_BT";
    public static final String VER_BT_EXTRA = "DEV_VER_BT";
    
    private static final Logger LOG = LoggerFactory
            .getLogger(OTAUpdateProcessActivity.class.getSimpleName());

    /**
     * Created in onCreate after the views are bound. The click, key and dialog callbacks all call
     * it, and onDestroy releases it.
     */
    private OtaUpdatePresenter presenter;
    /**
     * 返回按钮
     */
    private LinearLayout backLayout;

    /**
     * 设置返回主页按钮
     */
    private Button backToMainButton;
    /**
     * 重新连接提示布局
     */
    private View restartLayout;
    /**
     * 主要文字提示
     */
    private TextView tipText;
    /**
     * 辅助文字提示
     */
    private TextView contentText;
    /**
     * 中间状态图片控件
     */
    private ImageView processImage;
    /**
     * 下载URL
     */
    private String downUrl;
    /**
     * 版本号
     */
    private String version;

    /**
     * 蓝牙下载URL
     */
    private String downUrlBt;
    /**
     * 蓝牙版本号
     */
    private String versionBt;

    /**
     * The empty default is overwritten in onCreate by the MAC extra, so it becomes null if the
     * caller left that extra out.
     */
    private String mac = "";
    /**
     * Keep the most recent dialog of each kind so onDestroy can dismiss it. A second failure
     * dialog replaces the failDialog reference, so only the latest one is dismissed there.
     */
    private Dialog noConnectDialog;
    private Dialog failDialog;
    /**
     * Stays -1 unless the intent carries TYPE_EXTRA, because getIntExtra is given -1 as its
     * default.
     */
    private int deviceType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ota_update_process);
        // The extras are read before the presenter is built because its constructor needs
        // deviceType and mac.
        Intent i = getIntent();
        version = i.getStringExtra(VER_EXTRA);
        mac = i.getStringExtra(MAC_EXTRA);
        deviceType = i.getIntExtra(TYPE_EXTRA, -1);
        downUrl = i.getStringExtra(DOWN_URL_EXTRA);
        versionBt = i.getStringExtra(VER_BT_EXTRA);
        downUrlBt = i.getStringExtra(DOWN_URL_BT_EXTRA);
        initViews();
        // The order of calls here is init, then the four setters, then checkDevice, then
        // startUpdate. This way the URLs and versions are already set on the presenter when the
        // update begins.
        presenter = new OtaUpdatePresenter(deviceType, mac, this);
        presenter.init();
        presenter.setDownUrl(downUrl);
        presenter.setVersion(version);
        presenter.setDownUrlBt(downUrlBt);
        presenter.setVersionBt(versionBt);
        presenter.checkDevice();
        // 点开界面即开始升级
        presenter.startUpdate();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        restartLayout = findViewById(R.id.ll_reStart);
        tipText = (TextView) findViewById(R.id.tv_upProcessTip);
        contentText = (TextView) findViewById(R.id.tv_upProcessContent);
        backToMainButton = (Button) findViewById(R.id.ota_process_back_to_main);
        processImage = (ImageView) findViewById(R.id.ota_processing_view);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBack();
            }
        });
        // Back starts hidden; only showRestartFail makes it visible again.
        backLayout.setVisibility(View.INVISIBLE);
        backToMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });
    }

    @Override
    public void showTip(String s) {
        tipText.setText(s);
    }

    @Override
    public void showTipRes(int resId) {
        // Resolves the string resource and delegates, so both paths update the same TextView.
        showTip(getString(resId));
    }

    @Override
    public void returnToMain() {
        Intent intent = new Intent(OTAUpdateProcessActivity.this,
                MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
        // including this one, are removed. This method does not call finish() itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showProcessing() {
        processImage.setImageResource(R.drawable.ota_processing);
    }

    @Override
    public void showSuccess() {
        processImage.setImageResource(R.drawable.ota_succ);
    }

    @Override
    public void showDownloadFail() {
        // On a download failure, the tip and a dialog are shown. Confirming restarts the whole
        // update through startUpdate rather than a narrower retry.
        showTipRes(R.string.ota_bin_down_fail);
        showConfirmDialogRes(R.string.ota_bin_down_fail_dialog,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.startUpdate();
                    }
                });
    }

    /**
     * 提示重试
     */
    private void showConfirmDialogRes(int resId, DialogInterface.OnClickListener okListener) {
        showConfirmDialog(getString(resId), okListener);
    }

    /**
     * 提示重试
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener okListener) {
        // Shared builder for every failure dialog. The all_cancel button dismisses the dialog,
        // finishes the activity and calls presenter.retry(). The all_again button runs the given
        // okListener. The dialog is stored in failDialog for onDestroy.
        failDialog = DialogUtils.showConfirmDialog(this, msg,
                R.string.all_cancel, R.string.all_again,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                        // finish() only schedules destruction, so presenter.retry() still runs in
                        // this same call, before onDestroy releases the presenter.
                        finish();
                        presenter.retry();
                    }
                }, okListener,false);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // failDialog and noConnectDialog are still null here if no dialog of that kind was ever
        // shown.
        presenter.release();
        DialogUtils.dismissDialog(this.failDialog);
        DialogUtils.dismissDialog(this.noConnectDialog);
    }

    @Override
    public void showNoConnectDialog() {
        // A single-button dialog. Its button returns to MainActivity with CLEAR_TOP, the same way
        // returnToMain does, and this activity does not finish itself.
        noConnectDialog = DialogUtils.showMessageDialog(
                    this,
                    R.string.ota_check_no_connect,
                    false, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dia, int which) {
                            dia.dismiss();
                            Intent intent = new Intent(OTAUpdateProcessActivity.this,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
            );
    }

    @Override
    public void showBackDataFail() {
        showTipRes(R.string.ota_back_data_fail);
        // The same string resource is used for both the tip and the dialog message.
        showConfirmDialogRes(R.string.ota_back_data_fail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.retryBackData();
            }
        });
    }

    @Override
    public void showUpdateFail(String msg) {
        showTipRes(R.string.ota_update_fail);
        // The dialog shows the message supplied by the presenter, while the tip uses a fixed
        // resource.
        showConfirmDialog(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.retryUpdate();
            }
        });
    }

    @Override
    public void showRestartPrompt() {
        // Shows the success image, reveals the restart prompt layout and hides the secondary text
        // entirely.
        showTipRes(R.string.ota_update_restart);
        processImage.setImageResource(R.drawable.ota_succ);
        restartLayout.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
    }

    @Override
    public void showRestartFail() {
        showTipRes(R.string.ota_update_restart_fail);
        // INVISIBLE keeps the restart layout's space in the layout while hiding it, so the
        // controls around it do not shift.
        restartLayout.setVisibility(View.INVISIBLE);
        backLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRestartSuccess() {
        showTipRes(R.string.ota_update_restart_succ);
        restartLayout.setVisibility(View.INVISIBLE);
        // The home button is revealed only on restart success; its click calls returnToMain.
        backToMainButton.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, and the presenter decides what happens; this activity
        // never finishes itself here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showOtaStatusFail() {

        // The same resource is used for the tip and the dialog. Confirming calls retryOtaStatus.
        showTipRes(R.string.ota_up_ota_status_fail);
        showConfirmDialogRes(R.string.ota_up_ota_status_fail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.retryOtaStatus();
            }
        });
    }
}
