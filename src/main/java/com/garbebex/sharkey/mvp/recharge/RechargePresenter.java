/*
 * Reads a card's number, title and records from the connected device on a background thread and
 * posts each result to the view on the UI thread, saving non-empty values to the device card
 * table. It then drives the recharge flow for the card's plugin app. If a bundled copy of the app
 * exists, it is copied out of the assets when missing or stale, and installed or updated as
 * needed. The app is then opened with extras chosen by appType, or a download prompt is shown.
 * When the opened app returns, onResume clears the records and runs the query again.
 */
package com.garbebex.sharkey.mvp.recharge;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.db.api.IDeviceCardInfoRepository;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.event.download.DownloadEvent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.FileCopier;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.activity.card.RechargeHelpActivity;
import com.garbebex.sharkey.main.plugin.PluginApp;
import com.garbebex.sharkey.main.plugin.PluginAppLocator;
import com.garbebex.sharkey.main.plugin.PluginAppManager;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.SessionInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.CityCard;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.RechargeView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargePresenter extends BasePresenter {
    private static final Logger LOG = LoggerFactory.getLogger(RechargePresenter.class.getSimpleName());
    private SessionInfo model;
    private RechargeView view;
    /**
     * Set only by initView when HELP_URLS has an entry for the app's city code; otherwise it stays
     * null and openHelp passes null to the view.
     */
    private String rechargeUrl;
    /**
     * Selects the display order, the launch extras and the waiting message, and is saved in hex
     * form as the record's city code.
     */
    private int appType;
    // APP插件信息
    private PluginAppInfo appInfo;
    /**
     * Replaced by queryCardInfo on the background thread and read inside a task posted to the UI
     * thread; onResume swaps in an empty list before querying again.
     */
    List<CityCard.TrafficRecord> trafficCards = new ArrayList<>();
    //卡号
    private String cardNo = null;
    //卡类型（图片下面显示卡的类型用）
    private String cardTitle = null;
    /**
     * Becomes true only after launchIntent returns without throwing, so onResume re-queries only
     * when a recharge app was actually started.
     */
    private boolean pendingOpen = false;

    /**
     * appInfo is looked up once here and may be null; initView and recharge check for that, but
     * the launch and download paths assume it is set.
     */
    public RechargePresenter(SessionInfo model, RechargeView v, int typeName) {
        this.model = model;
        this.view = v;
        this.appType = typeName;
        appInfo = model.getPluginAppInfo(appType);
    }

    /**
     * Runs the device exchange in order: fast mode, connection check, open channel, read and save,
     * post results. The finally block closes the channel on every exit, including the early return
     * when no device is connected.
     */
    public void queryCardInfo(){
        view.showProgress(R.string.traffic_searching);
        backgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The fast-mode result is only logged; whether the query goes on depends on
                    // the connection status checked next.
                    boolean fastModeRes = com.garbebex.sharkey.a.a.ApduUtil.enterFastMode();
                    LOG.info("turnToFast res："+fastModeRes);
                    DeviceInfo d = DeviceManager.getConnectedDevice();
                    // A connection status other than 1 is treated as not connected and ends the
                    // screen with the search-failure message.
                    if(d == null || d.getConnStatus() != 1){
                        LOG.warn("SharkeyDevice not conntected after turnToFast, show fail ui!");
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showErrorAndExit(R.string.traffic_search_fail);
                            }
                        });

                        return;
                    }
                    LOG.info("SharkeyDevice conntected after turnToFast!");
                    // A false result skips all reads and shows the channel-failure message
                    // instead.
                    boolean openChannelRes = com.garbebex.sharkey.a.a.ApduUtil.openChannel();
                    if(openChannelRes){
                        TrafficRecord cardInfo = new TrafficRecord();
                        cardInfo.setDeviceId(DeviceManager.getConnectedDevice().getDeviceId());
                        cardInfo.setCardName(model.getTitle());
                        cardInfo.setCardType(0);
                        // The city code stores appType converted by ByteUtils.toHexString.
                        cardInfo.setCityCode(ByteUtils.toHexString(appType));
                        cardInfo.setStatus(Integer.valueOf(1));
                        IDeviceCardInfoRepository dbManager = new DeviceCardInfoRepository();
                        // Looks up an existing row by device id and card type 0; when there is
                        // none, the freshly built record is saved instead, so repeat queries
                        // update one row.
                        TrafficRecord dbInfo = dbManager.findByCardNoAndType(DeviceManager.getConnectedDevice().getDeviceId(), 0);
                        if(dbInfo == null){
                            dbInfo = cardInfo;
                        }
                        // These four types post the card number before the title; every other type
                        // posts the title first. Only the order of the UI posts differs.
                        if (appType == 0
                                || appType == 16
                                || appType == 17
                                || appType == 31) {
                            // Null and empty card numbers both reach the view as an empty string.
                            cardNo = model.getCardNo();
                            if (cardNo == null || cardNo.length() == 0) {
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showCardNumber("");
                                    }
                                });
                            }else {
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showCardNumber(cardNo);
                                    }
                                });
                            }
                            cardTitle = model.getCardTitle();
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The card title is what the view shows as the balance, and it
                                    // is also saved as the record's balance below.
                                    view.showBalance(cardTitle);
                                }
                            });
                        } else {//城市交卡，先显示卡类型，再显示卡号
                            cardTitle = model.getCardTitle();
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showBalance(cardTitle);
                                }
                            });
                            cardNo = model.getCardNo();
                            if (cardNo == null || cardNo.length() == 0) {
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showCardNumber("");
                                    }
                                });
                            }else {
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showCardNumber(cardNo);
                                    }
                                });
                            }
                        }

                        // Each non-empty field triggers its own save, so a card with both a number
                        // and a title is saved twice.
                        if(cardNo!=null && cardNo.length() > 0 ) {
                            dbInfo.setCardNo(cardNo);
                            dbManager.saveCard(dbInfo);
                        }
                        if( cardTitle!=null && cardTitle.length() > 0) {
                            dbInfo.setBalance(cardTitle);
                            dbInfo.setCardType(model.getCardType());
                            dbManager.saveCard(dbInfo);
                        }
                        // Either argument may be null or empty here; the model's list is kept as
                        // returned, and null is guarded when it is shown.
                        trafficCards = model.getCardRecords(cardTitle, cardNo);
                        // Recharge is enabled even when nothing was found. The failure check below
                        // posts later, so its error and exit run after this task.
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if(trafficCards!=null && trafficCards.size() >0) {
                                    view.showRecords(trafficCards);
                                }
                                view.enableRecharge();
                                view.dismissDialogs();
                            }
                        });

                        // The query counts as failed only when the number, the title and the
                        // records are all empty.
                        if(StringUtils.isBlank(cardNo) && StringUtils.isBlank(cardTitle) && (trafficCards == null || trafficCards.size() == 0)) {
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissDialogs();
                                    view.showErrorAndExit(R.string.traffic_search_fail);
                                }
                            });
                        }
                    }else{
                        LOG.info("openChannel false, show channel fail ui!");
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showErrorAndExit(R.string.traffic_bluetooth_channel_fail);
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    LOG.error("queryCardInfo traffic got exception!! " + e);

                    uiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissDialogs();
                            view.showErrorAndExit(R.string.traffic_bluetooth_channel_fail);
                        }
                    });

                } finally {
                    com.garbebex.sharkey.a.a.ApduUtil.closeChannel();
                }
            }
        });
    }

    /**
     * Recharge starts disabled and is only enabled by a successful queryCardInfo. With no app
     * info, or no help URL for its city code, the view is told to clear its pending state.
     */
    public void initView(){
        view.disableRecharge();
        view.resetState();
        if(appInfo == null) {
            view.clearPending();
            return;
        }
        //不包含交卡帮助地址，则使用App端自定义加载页面
        if(!RechargeHelpActivity.HELP_URLS.containsKey(appInfo.getCityCode())) {
            view.clearPending();
        } else {
            rechargeUrl = RechargeHelpActivity.HELP_URLS.get(appInfo.getCityCode());
        }
    }

    public String getAppName(){
        return model.getTitle();
    }

    /**
     * Returns false when there is no bundled app. Otherwise PluginAppManager.needUpdate compares
     * the bundled file with the installed package name.
     */
    private boolean needsPreUpdate(final PluginAppInfo info, final PluginApp preApp){
        boolean needsPreUpdate = false;
        if (preApp != null) {
            String preAppPath = preApp.getFilePath();
            String packageName = info.getPackageName();
            if (PluginAppManager.needUpdate(preAppPath , packageName)) {
                LOG.info("need up to pre", packageName);
                needsPreUpdate = true;
            } else {
                LOG.info("no need to up", packageName);
            }
        }

        return needsPreUpdate;
    }


    /**
     * Runs on the background thread started by recharge. The bundled asset is copied only when the
     * file is missing, or when the MD5 of the asset and of the file differ. A read failure leaves
     * its hash blank, which also forces a copy. Returns true when the file already matches or the
     * copy succeeded.
     */
    private boolean prepareApp(PluginApp preApp){
        File preAppFile = new File(preApp.getFilePath());

        boolean needsCopy = true;
        if (preAppFile.exists()) {
            String mdAsset = "";
            try {
                mdAsset = CryptoUtils.md5(view.getHostActivity().getAssets().open(preApp.getAssetName()));
            } catch (IOException e) {
                LOG.error("mdAsset calc error", e.getMessage());
                LOG.debug("mdAsset calc error", e);
            }

            String mdSd = "";

            try {
                mdSd = CryptoUtils.fileMd5(preAppFile.getPath());
            } catch (IOException e) {
                LOG.error("mdSd calc error", e.getMessage());
                LOG.debug("mdSd calc error", e);
            }

            if (StringUtils.isBlank(mdAsset) || StringUtils.isBlank(mdSd) || ! StringUtils.equals(mdAsset, mdSd)) {
                needsCopy = true;
            } else {
                needsCopy = false;
            }

            if (needsCopy) {
                // The stale file is deleted before copying so the copy starts from an absent
                // target.
                FileUtils.deleteQuietly(preAppFile);
            }
        }

        boolean copySuc = true;
        if (needsCopy) {
            LOG.info("copy app!");

            // Progress and result UI are posted to the UI thread because this method runs on the
            // background thread.
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showProgress(R.string.copy_plugin_app_ing);
                }
            });

            copySuc = FileCopier.copyAsset(preApp.getAssetName(), preAppFile.getPath());

            final boolean success = copySuc;
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.dismissDialogs();

                    if (success) {
                        LOG.info("COPY APP SUCC!!");
                    } else {
                        view.showToastRes(R.string.copy_plugin_app_error);
                    }
                }
            });
        }

        return copySuc;
    }

    /**
     * A plugin is installed on the background thread and opened only if the install succeeds. Any
     * other APK is passed to StringUtils2.installApk on the UI thread, and this path does not open
     * the recharge app afterwards.
     */
    private void installApp(final PluginApp preApp){
        if (preApp.isPlugin()) {
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showProgress(R.string.ins_plugin_app_ing);
                }
            });

            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean installed = PluginAppManager.install(preApp.getFilePath());
                    uiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissDialogs();
                            if (installed) {
                                openRechargeApp();
                            }  else {
                                view.showToastRes(R.string.ins_plugin_app_error);
                            }
                        }
                    });
                }
            });
        } else {
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    StringUtils2.installApk(view.getHostActivity(), new File(preApp.getFilePath()));
                }
            });
        }
    }

    /**
     * Needs appInfo to be non-null; the bundled app is found by the plugin's city code.
     */
    private PluginApp findPreApp(){
        return PluginAppLocator.find(appInfo.getCityCode());
    }

    /**
     * Starts the plugin's activity through an explicit component. pendingOpen is set only after
     * launchIntent returns; an exception from building or launching is just logged.
     */
    private void openRechargeApp(){
        try {
            ComponentName component = new ComponentName(appInfo.getPackageName()
                    , appInfo.getActivityName());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // appType 1 sends OPEN_ISZT, types 0/16/17/31 send appName, and 7/25/33 send
            // connection_type 202. Type 3 sends user, device and device-type values plus cityCode,
            // which equals appType, so it is 3. Other types get an empty bundle.
            if(1 == appType){
                bundle.putString("OPEN_ISZT", "FROM_SHARKEY");
            }else if(appType == 0
                    || appType == 16
                    || appType == 17
                    || appType == 31){
                bundle.putString("appName", " Sharkey");
            }else if(7 == appType
                     || 25 == appType
                     || 33 == appType){
                bundle.putInt("connection_type", 202);
            }else if(3 == appType){

                bundle.putString("sharkeyUserId", model.getUserId());
                bundle.putString("sharkeyDeviceId", model.getDeviceId());

                bundle.putInt("cityCode", appType);
                bundle.putString("sharkeyDeviceType", model.getDeviceType());

            }
            intent.putExtras(bundle);
            intent.setComponent(component);
            view.launchIntent(intent);
            pendingOpen = true;
        }catch (Exception e){
            LOG.error("open recharge app: " + appInfo.getPackageName() + " exp", e);
        }
    }

    /**
     * With app info, a bundled app is first prepared in the background and then launched on the UI
     * thread; if preparing fails, nothing is launched. Without a bundled app, launchApp runs
     * directly. Without app info, only a waiting message is shown.
     */
    public void recharge(){
        //检查是否有内置APP，如果有则自动安装，如果没有则提示到线上下载
        if(appInfo != null) {
            final PluginApp preApp = findPreApp();
         // 如果预置应用不存在就提示用户去下载应用
            if(preApp != null){
                backgroundExecutor.execute(new Runnable() {
                    public void run() {
                        if (prepareApp(preApp)) {
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    launchApp(preApp);
                                }
                            });
                        }
                    }
                });
            }else{
                // preApp is null here, so launchApp either opens the installed app or offers the
                // download dialog.
                launchApp(preApp);
            }
        } else {
            // Type 0x1B (27) goes through showWaitingUi, which shows the same traffic_waiting
            // message as the other branch.
            if (appType == 0x1B) {
                showWaitingUi();
            } else {
                view.showMessageRes(R.string.traffic_waiting);
            }
        }
    }

    /**
     * Covers four cases. Installed with a bundled copy: update if needed, else open. Installed
     * without one: open. Not installed but bundled: install. Neither: show the download dialog.
     */
    private void launchApp(PluginApp preApp){
        if(AppContext.getPackageInfo(appInfo.getPackageName()) != null){
            if(preApp != null){
                if (needsPreUpdate(appInfo, preApp)) {
                    LOG.info("up app to pre");
                    installApp(preApp);
                } else {
                    LOG.info("no need up app, open");
                    openRechargeApp();
                }
            }else{
                LOG.info("no pre app, open");
                openRechargeApp();
            }
        }else{
            if (preApp != null) {
                LOG.info("install pre app directly, then open");
                installApp(preApp);
            } else {
                // The locale chooses which not-installed tip from appInfo is passed as the
                // dialog's message.
                String downUrl = AppContext.isChinese() ? appInfo.getNotInstalledTip() : appInfo.getNotInstalledTipEn();
                view.showConfirmDialog(downUrl, R.string.traffic_download, R.string.traffic_cancel);
            }
        }
    }

    private void showWaitingUi(){
        view.showMessageRes(R.string.traffic_waiting);
    }


    /**
     * Without a network, only a toast is shown; otherwise rechargeUrl, which may be null, is
     * handed to the view.
     */
    public void openHelp(){
        if (!NetworkUtils.isNetworkAvailable()) {
            view.showToastRes(R.string.all_network_is_not_available);
        } else {
            view.openRechargeHelp(rechargeUrl);
        }
    }

    /**
     * Does not download here: it posts a DownloadEvent on the default EventBus. The file name is
     * the locale-specific app name plus ".apk".
     */
    public void downloadApp(){
        String downUrl = appInfo.getDownloadUrl();
        String destName ;
        if (AppContext.isChinese()) {
            destName = appInfo.getName();
        } else {
            destName = appInfo.getEnName();
        }

        PluginApp preApp = PluginAppLocator.find(appInfo.getCityCode());
        // The plugin flag is true only when a bundled app exists for the city code and is a
        // plugin.
        boolean needsCopy = ((preApp != null) && preApp.isPlugin()) ? true : false;

        DownloadEvent devent = new DownloadEvent(downUrl, destName + ".apk", destName);
        devent.setPlugin(needsCopy);

        EventBus.getDefault().post(devent);
    }

    /**
     * 充值程序返回后，重新查询卡信息
     */
    @Override
    public void onResume() {
        // Only the first resume after opening a recharge app triggers this; the flag is cleared
        // first so later resumes do nothing.
        if(pendingOpen){
            pendingOpen = false;
            // The recharge library's static close hook is called only when something has set it.
            if(RechargeUtil.closeInterface != null) {
                RechargeUtil.closeInterface.onClose();
            }
            // The old list is replaced before querying, so stale records are not kept if the new
            // query fails.
            trafficCards = new ArrayList<>();
            queryCardInfo();
        }
    }

    public void onDestroy() {

    }
}
