/*
 * Screen that checks for the payment plugin app and offers to install it, with
 * BankCardApplyPresenter deciding what to show through the BankCardApplyView callbacks. The check
 * runs once in onCreate and again whenever a UnionPayInstallEvent arrives on the EventBus. The
 * activity subscribes to that bus in onCreate and unsubscribes in onDestroy. lockPage can switch
 * off both the back arrow and the back key and show a progress bar; nothing in this class turns
 * them back on.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.event.unionpay.UnionPayInstallEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.card.BankCardApplyPresenter;
import com.garbebex.sharkey.mvp.view.card.BankCardApplyView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardApplyActivity extends BaseActivity implements BankCardApplyView {

    private static final Logger logger = LoggerFactory.getLogger(BankCardApplyActivity.class.getSimpleName());

    private LoadingNoButtonDialog loadingDialog;

    private Button installButton;
    private TextView installTipView;

    private RelativeLayout backLayout;
    private ProgressBar bankProgress;

    private BankCardApplyPresenter presenter;

    private final int requestCode = 1001;

    private boolean isAllowBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_apply);
        initViews();
        // Reset on each creation, so back navigation starts enabled until lockPage says otherwise.
        isAllowBack = true;
        //注册事件响应:银联插件安装完毕事件
        EventBus.getDefault().register(this);
        // Runs after initViews, which creates the presenter, and after registering, so any install
        // event that arrives later triggers a fresh check.
        presenter.checkUnionPayApp();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    //事件响应
    public void onEventMainThread(UnionPayInstallEvent event) {
        logger.debug("receives the event unionPayAppInstall");
        presenter.checkUnionPayApp();
    }


    private void initViews() {
        // The presenter is created here, so initViews must run before any presenter call in
        // onCreate.
        presenter = new BankCardApplyPresenter(this, this);

        installTipView = (TextView) findViewById(R.id.card_apply_tv_install_tip);
        installButton = (Button) findViewById(R.id.card_apply_btn_install);
        backLayout = (RelativeLayout)findViewById(R.id.rl_installup_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
        bankProgress = (ProgressBar) findViewById(R.id.pb_init_bank);
    }

    public void click(View view) {
        // Only the install button is handled; other ids are ignored.
        switch (view.getId()) {
            case R.id.card_apply_btn_install:
                //安装
                presenter.installUnionPayApp();
                break;
        }
    }

    @Override
    public void setInstallButtonVisible(boolean isVisible) {
        if(isVisible){
            installButton.setVisibility(View.VISIBLE);
        }
        else{
            installButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void setInstallTip(String textContent) {
        installTipView.setText(textContent);
    }

    @Override
    public void showErrorDialog(int errcode) {
        // The presenter is notified through a dismiss listener, so it hears about the dialog going
        // away by any route, not only through its button.
        DialogUtils.showMessageDialog(this,getString(errcode)).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                presenter.onErrorDialogDismissed();
            }
        });
    }

    @Override
    public void lockPage(boolean isBackAllowed) {
        if(!isBackAllowed){
            isAllowBack = false;
            backLayout.setEnabled(isBackAllowed);
            bankProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closePage() {
        finish();
    }


    @Override
    public void onBackPressed() {
        // While the page is locked, the back key is swallowed instead of closing the page.
        if(isAllowBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading(int id) {
        // The cast relies on DialogUtils.createLoadingDialog returning a LoadingNoButtonDialog.
        // Each call replaces the dialog that hideLoading will dismiss.
        loadingDialog = (LoadingNoButtonDialog) DialogUtils.createLoadingDialog(this, getString(id));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops the bus from delivering events to a finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
