/*
 * Screen that checks for a newer app version, downloads it and installs it; AppUpdatePresenter is
 * given this activity, and the UpdateView methods here redraw the screen for each step. The single
 * update button changes action with the step: check at first, download after showUpdateInfo,
 * install after showInstallReady, check again after showDownloadResult. The back control is hidden
 * while downloading, and onKeyDown honours the back key only when that control is shown. One
 * dialog field holds either the checking spinner or the failure message, and onDestroy dismisses
 * it.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.AppUpdatePresenter;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.biz.model.ApkInstaller;
import com.garbebex.sharkey.mvp.view.UpdateView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppUpdateActivity extends BaseActivity implements UpdateView {

    private static final Logger logger = LoggerFactory.getLogger(AppUpdateActivity.class.getSimpleName());

    private AppUpdatePresenter presenter;
    private LinearLayout backButtonLayout;
    private Button updateButton;
    private TextView currentVersionView;
    private TextView newVersionView;
    private TextView newVersionContentView;
    private TextView newVersionSizeView;
    private LinearLayout updateOperLayout;
    private LinearLayout updateProgressLayout;
    private TextView percentView;
    private ProgressBar progressBar;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update);
        // Created before any listener, so the button and registerListener have a presenter to
        // call.
        presenter = new AppUpdatePresenter(this);
        backButtonLayout = (LinearLayout) findViewById(R.id.ll_back);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateButton = (Button) findViewById(R.id.btn_app_update);

        currentVersionView = (TextView) findViewById(R.id.cur_version);
        currentVersionView.setText(SharkeyApplication.getVersionName());
        newVersionView = (TextView) findViewById(R.id.new_version);
        newVersionContentView = (TextView) findViewById(R.id.newversion_content);
        newVersionSizeView = (TextView) findViewById(R.id.newversion_size);
        updateOperLayout = (LinearLayout) findViewById(R.id.ll_update_oper);
        updateProgressLayout = (LinearLayout) findViewById(R.id.ll_update_ing);
        percentView = (TextView) findViewById(R.id.app_up_percent);
        progressBar = (ProgressBar) findViewById(R.id.app_up_progress);
        // Until a version is shown, the button only asks the presenter to check.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.checkNewVersion();
            }
        });
        // Runs after every view field is found, since the view methods below use them.
        presenter.registerListener();
    }

    @Override
    public void showUpdateInfo(AppUpDateInfo checkUpdate) {
        updateOperLayout.setVisibility(View.VISIBLE);
        updateProgressLayout.setVisibility(View.GONE);
        newVersionView.setText(checkUpdate.getLatestVersion());
        newVersionContentView.setText(checkUpdate.getDescription());
        // The size is blanked on Wi-Fi or when its text is blank, and shown only otherwise.
        if (NetworkUtils.isWifi() || StringUtils.isBlank(checkUpdate.getSizeText())) {
            newVersionSizeView.setText("");
        } else {
            newVersionSizeView.setText(checkUpdate.getSizeText());
        }
        updateButton.setText(R.string.ota_update_btn_update);
        // A newer version shown: the button downloads it. showInstallReady and showDownloadResult
        // set their own action after this.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.downloadUpdate();
            }
        });
    }

    @Override
    public void showDownloadProgress(AppUpDateInfo checkUpdate, int progress) {
        // Reuses showUpdateInfo to fill the version fields, then swaps to the progress panel;
        // progress 40 sets the bar to 40 and puts 40 into app_down_ing.
        showUpdateInfo(checkUpdate);
        updateOperLayout.setVisibility(View.GONE);
        updateProgressLayout.setVisibility(View.VISIBLE);
        String percentMsg = String.format(getString(R.string.app_down_ing), String.valueOf(progress));
        percentView.setText(percentMsg);
        progressBar.setProgress(progress);
    }

    @Override
    public void showInstallReady(AppUpDateInfo checkUpdate) {
        showUpdateInfo(checkUpdate);
        updateButton.setText(R.string.app_install);
        backButtonLayout.setVisibility(View.VISIBLE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.installUpdate();
            }
        });
        // Resets the bar so a later download starts from zero.
        progressBar.setProgress(0);
    }

    @Override
    public void showDownloadResult(AppUpDateInfo checkUpdate, int resultCode, String errotMsg) {
        // Whatever the result, back is shown again and the button returns to checking, keeping the
        // update label set by showUpdateInfo.
        showUpdateInfo(checkUpdate);
        backButtonLayout.setVisibility(View.VISIBLE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.checkNewVersion();
            }
        });
    }

    @Override
    public void showInstall(File app) {
        // Hands the downloaded file to ApkInstaller with this activity.
        ApkInstaller.install(app, this);
    }

    @Override
    public void showDownloading() {
        // INVISIBLE keeps the header's space, and it makes isShown false, so onKeyDown swallows
        // the back key during a download.
        backButtonLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCheckingDialog() {
        // showCheckFailed dismisses this dialog before writing to the same field, so only the most
        // recent of the two dialogs is held.
        dialog = DialogUtils.showLoadingDialog(this, R.string.check_update);
    }

    @Override
    public void hideDialog() {
        // Dismisses the current dialog through DialogUtils; onDestroy also calls this.
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    public void showCheckFailed(int resId) {
        // Closes the checking spinner first; confirming the failure message finishes the screen.
        DialogUtils.dismissDialog(dialog);
        dialog = DialogUtils.showMessageDialog(this, resId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void showNoUpdateNeeded() {
        updateOperLayout.setVisibility(View.VISIBLE);
        updateProgressLayout.setVisibility(View.GONE);
        currentVersionView.setText(SharkeyApplication.getVersionName());
        // Both version fields show the installed version.
        newVersionView.setText(SharkeyApplication.getVersionName());
        // A later setOnClickListener, as in showInstallReady, makes the button clickable again.
        updateButton.setClickable(false);
        newVersionContentView.setText(R.string.ota_update_no_need_up);
        newVersionSizeView.setText("");
        updateButton.setText(R.string.ota_update_btn_update);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed but closes the screen only while the back control is
        // visible; other keys get default handling.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (backButtonLayout.isShown()) {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still held once the activity is destroyed.
        hideDialog();
    }
}
