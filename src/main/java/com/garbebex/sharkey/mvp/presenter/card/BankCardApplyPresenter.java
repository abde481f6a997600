/*
 * Gates the bank-card feature on the TSM service app. checkUnionPayApp either shows the install
 * tip, or starts the service in the background and, when it reports 1, initialises it and opens
 * ChooseCardActivity. installUnionPayApp sends the user to the app store and listens for the
 * package being added, then posts an event so the page can check again. Error dialogs close the
 * page once dismissed.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.garbebex.sharkey.event.unionpay.UnionPayInstallEvent;
import com.garbebex.sharkey.main.activity.cardmanager.ChooseCardActivity;
import com.garbebex.sharkey.mvp.biz.uptsm.CardService;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.BankCardApplyView;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 银行卡入口：银联TSM服务应用已安装时启动TSM服务并进入卡列表，否则提示安装
 */
public class BankCardApplyPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(BankCardApplyPresenter.class.getSimpleName());
    /** 银联TSM服务应用包名 */
    public static final String TSM_APP_PACKAGE = "com.unionpay.tsmservice";

    private final BankCardApplyView view;
    private final Context context;

    public BankCardApplyPresenter(BankCardApplyView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void checkUnionPayApp() {
        // A null package info means the TSM app is not installed; the page then stays open with
        // the install button shown and makes no service call.
        if (AppContext.getPackageInfo(TSM_APP_PACKAGE) == null) {
            view.setInstallTip(context.getString(R.string.card_install_tip));
            view.setInstallButtonVisible(true);
            return;
        }
        view.setInstallButtonVisible(false);
        view.lockPage(false);
        view.showLoading(R.string.card_starting_service);
        // UpTsmFunc must be created on the main thread
        final CardService cardService = UpTsmFunc.getInstance();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // startTsm and initTsm run on backgroundExecutor. initTsm runs only when startTsm
                // returns 1, and its UpdateInfoResult is not read.
                final int ret = cardService.startTsm();
                if (ret == 1) {
                    cardService.initTsm();
                }
                logger.debug("unionPay startTsm ret:" + ret);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (ret == 1) {
                            context.startActivity(new Intent(context, ChooseCardActivity.class));
                            view.closePage();
                        } else {
                            // -101 shows the low-battery message; any other value besides 1 shows
                            // the general service error.
                            view.showErrorDialog(ret == -101 ? R.string.card_service_low_battery
                                    : R.string.card_service_error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the app store page of the TSM service app; once that package is installed,
     * UnionPayInstallEvent is posted so the page checks again.
     */
    public void installUnionPayApp() {
        // The receiver is registered on the application context, which outlives this page, so the
        // install is still heard after the page closes.
        final Context appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package");
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Installs of other packages are ignored; for the TSM app, the receiver
                // unregisters itself so that the event is posted once.
                if (intent.getData() != null && TSM_APP_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
                    appContext.unregisterReceiver(this);
                    EventBus.getDefault().post(new UnionPayInstallEvent());
                }
            }
        }, filter);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TSM_APP_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            logger.error("no app store for " + TSM_APP_PACKAGE, e);
            view.showErrorDialog(R.string.card_service_error);
        }
    }

    public void onErrorDialogDismissed() {
        view.closePage();
    }
}
