/*
 * Wraps the UnionPay TSM addon as a single CardService instance that drives the Bluetooth
 * secure-element device and the addon through one flow. startTsm or resumeTsm gets the device into
 * channel mode 1 (directly, through fast mode, or through a backup-and-switch to mode A) and binds
 * the addon. Each card request then builds request params, hands the addon a callback, and blocks
 * the caller on the shared tsmFunSync waiter until the callback stores a result in a ResultHolder.
 * If no result arrives, an "Error:<code>" result is filled in. closeTsm unbinds and restores mode
 * 2 or removes the device, and ConnStatusEvent posts from EventBus move a started service to
 * STATE_DISCONNECTED and notify the listener.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.unionpay.blepayservice.SeInfoStore;
import com.unionpay.blepayservice.UpTsmCons;
import com.unionpay.tsmservice.ITsmCallback;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.tsmservice.data.AppUniteApplyRecord;
import com.unionpay.tsmservice.data.CardTypeListItem;
import com.unionpay.tsmservice.data.CheckBinCodeInfo;
import com.unionpay.tsmservice.data.UniteAppDetail;
import com.unionpay.tsmservice.data.UpdateInfo;
import com.unionpay.tsmservice.request.CheckBinRequestParams;
import com.unionpay.tsmservice.request.GetActiveCodeRequestParams;
import com.unionpay.tsmservice.request.GetUniteAppListRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OpenUniteCardApplyActivityWithRiskInfoRequestParams;
import com.unionpay.tsmservice.request.UniteAppDeleteRequestParams;
import com.unionpay.tsmservice.request.UniteAppDownloadRequestParams;
import com.unionpay.tsmservice.request.UniteCardActiveRequestParams;
import com.unionpay.tsmservice.result.CheckBinCodeResult;
import com.unionpay.tsmservice.result.GetActivityUniteApplyResult;
import com.unionpay.tsmservice.result.GetDefaultCardResult;
import com.unionpay.tsmservice.result.GetSMSAuthCodeResult;
import com.unionpay.tsmservice.result.GetSupportedCardTypeListResult;
import com.unionpay.tsmservice.result.GetUniteAppListResult;
import com.unionpay.tsmservice.result.InitResult;
import com.unionpay.tsmservice.result.UniteCardActiveResult;
import com.garbebex.btc.auth.mode.ModeSwitcher;
import com.garbebex.btc.se.channel.SeChannel;
import com.garbebex.btc.se.channel.SeManager;
import com.garbebex.btc.se.channel.request.BtcDisconnectRequest;
import com.garbebex.btc.se.channel.request.BtcRequest;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.BlockingWaiter;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.core.DeviceSaver;
import com.garbebex.sharkey.mvp.sync.BackupHelper;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 银联TSM服务调用封装
 */
public class UpTsmFunc implements UpTsmCons,CardService {
    static final Logger LOG = LoggerFactory.getLogger(UpTsmFunc.class.getSimpleName());
    
    /**
     * 已启动
     */
    public static final int STATE_STARTED = 0;
    
    /**
     * 关闭
     */
    public static final int STATE_CLOSED = -2;
    
    /**
     * 已蓝牙断开
     */
    public static final int STATE_DISCONNECTED = -3;
    
    /**
     * Starts at -1, which matches none of the named constants, so onEvent ignores disconnects
     * until startTsm or resumeTsm sets STATE_STARTED. It is written by start, resume and close and
     * read in onEvent, which greenrobot EventBus runs on the posting thread; volatile makes each
     * write visible to that reader.
     */
    private volatile int state = -1;
    
    
    /**
     * Handshake for binding: bindTsmService resets it before addon.bind() and waits on it, and the
     * connection listener's onTsmConnected signals it.
     */
    BlockingWaiter<Void> bindSync = new BlockingWaiter<Void>("bindSync");
    /**
     * Added to the addon on every bindTsmService call, not only on the first one. Only
     * onTsmConnected does work, by releasing the bindSync wait.
     */
    private final UPTsmAddon.UPTsmConnectionListener connectionListener = new UPTsmAddon.UPTsmConnectionListener() {
        @Override
        public void onTsmConnected() {
            bindSync.signal();//绑定回调
            LOG.info("onTsmConnected!");
        }

        @Override
        public void onTsmDisconnected() {
            LOG.info("onTsmDisconnected!");
        }
    };
    
    /**
     * One waiter shared by every card request method. Each method resets it before calling the
     * addon, waits on it while the addon returns 0, and its callback signals it after storing the
     * result.
     */
    BlockingWaiter<Void> tsmFunSync = new BlockingWaiter<Void>("tsmFunSync");
    /**
     * Obtained once in the constructor with the application context, and used for binding,
     * unbinding and every card request.
     */
    private UPTsmAddon addon; //银联提供
    
    /**
     * Notified only from onEvent, when a started service sees the device disconnect. It may stay
     * null, and onEvent checks for that before calling it.
     */
    private UpTsmListener listener;
    
    public UpTsmListener getListener() {
		return listener;
	}

	public void setListener(UpTsmListener listener) {
		this.listener = listener;
	}

	/**
	 * Private, so the only instance comes from SingletonHolder. If the first getInstance call is
	 * off the main thread, the IllegalStateException escapes the static initializer as
	 * ExceptionInInitializerError, and later accesses to the holder class then fail with
	 * NoClassDefFoundError.
	 */
	private UpTsmFunc(){
        if(!AppContext.isMainThread())
        {
            //UPTsmAddon必须要在主线程中创建
            throw new IllegalStateException("UpTsmFunc must init in main thread!");
        }
        addon=UPTsmAddon.getInstance(AppContext.getContext());
        // Registration is what lets EventBus deliver ConnStatusEvent to onEvent. It happens once,
        // with the singleton.
        EventBus.getDefault().register(this);
    }
    
    /**
     * 单例访问入口
     * @return TSM服务实例
     */
    public static CardService getInstance(){
        // The holder class is initialized on first access, and JVM class initialization runs only
        // once, so every caller gets the same instance without explicit locking.
        return SingletonHolder.INSTANCE;
    }
    
    

    @Override
    public int startTsm() {
        // Stays -1 when the connection state is not 1 or when ApduUtil.enterFastMode() returns
        // false, because neither branch assigns it.
        int ret = -1;
        DeviceInfo dev = null;
        // Only passed on to startTsmWithMode, which needs it to remove the device on failure;
        // getCurrentDevice and getConnState are static.
        DeviceManager devMan = new DeviceManager();
        dev = DeviceManager.getCurrentDevice();
        // A disconnected device is only logged; no exception is thrown, and the caller sees -1.
        if (DeviceManager.getConnState() != 1) {
            LOG.error("startTsm dev is not conn");
        }
        else if (dev.getDeviceType() != 38)
        {
            //其他设备类型，蓝牙已连接直接进行绑定服务流程
            if (bindTsmService()) {
                // State is set before the channel mode and heartbeat are changed, so a
                // ConnStatusEvent arriving during those calls is already treated as a disconnect
                // of a started service.
                state = STATE_STARTED;
                // Channel mode 1 and the heartbeat are set on this branch and the fast-mode
                // branch. startTsmWithMode sets mode 1 but does not enable the heartbeat.
                SeManager.getInstance().getChannel().setMode(1);
                LOG.debug("enableHeartBeat...");
                SeManager.getInstance().enableHeartBeat();
                ret = 1;
            }
            else {
                LOG.error("startTsm bindTsmSer error!");
                ret = -100;
            }            
        }
        else if(StringUtils.isNotBlank(SeInfoStore.getInstance().getBtcInfo(dev.getAddress())))
        {
            // Reached only for device type 38 whose address has non-blank BTC info in SeInfoStore.
            // This path skips the backup, battery check and mode-A switch.
            LOG.debug("startTsm as fastMode!");
            //存在btc角度的连接信息，直接使用fastmode回连
            if(ApduUtil.enterFastMode())
            {
                // Bind runs only after fast mode was entered. If enterFastMode fails, ret stays -1
                // and nothing is cleaned up here.
                if (bindTsmService()) {
                    state = STATE_STARTED;
                    SeManager.getInstance().getChannel().setMode(1);
                    LOG.debug("enableHeartBeat...");
                    SeManager.getInstance().enableHeartBeat();
                    ret = 1;
                }
                else {
                    LOG.error("startTsm bindTsmSer error!");
                    ret = -100;
                }            
            }

        }
        else if (!(SeManager.getInstance().getBattery() <= 40))
        {   
            // Battery strictly above 40: for example 41 reaches startTsmWithMode, and exactly 40
            // falls to the -101 branch.
            ret = startTsmWithMode(devMan, dev);
        }
        else//低电量禁止BTC连接
        {
            // Returned without touching the device, the mode or the addon.
            ret = -101;
        }

        return ret;
        
    }



    /**
     * 启动模式A
     */
    private int startTsmWithMode(DeviceManager devMan, DeviceInfo devInfo) 
    {
        // -1 covers a failed backup and both mode-switch failures, 1 a full start, and -100 a bind
        // failure after mode A was reached.
        int ret = -1;
        // The backup step comes first; if it fails nothing else runs and the device stays
        // registered, unlike the two switch failures below.
        if (BackupHelper.backUpAndSleep(devInfo))
        {
            LOG.debug("startTsm backUpPedoAndSleep succ!");
            if (SeManager.getInstance().canSwitchToModeA()) {                
                //保存当前设备地址
                new DeviceSaver().saveDevice(devInfo.getAddress());
                // The device address is saved and channel mode 1 is set before switchToModeA is
                // attempted, so both have already happened even when the switch fails.
                SeManager.getInstance().getChannel().setMode(1);

                LOG.info("startTsm dev switchToModeA");
                // getInstance() is cast to ModeSwitcher to call switchToModeA, while checkDevice
                // and release are called on getInstance() directly elsewhere.
                if (((ModeSwitcher) ModeSwitcher.getInstance()).switchToModeA(devInfo)) {                        
                    if (bindTsmService()) {
                        state = STATE_STARTED;
                        ret = 1;
                    }
                    else {
                        LOG.error("startTsm bindTsmSer error!");
                        ret = -100;
                    }
                }
                else {
                    LOG.error("startTsm dev upAuth error!");
                    // A failed switch releases the auth held by ModeSwitcher and removes the
                    // device through DeviceManager, and ret stays -1.
                    releaseUpAuth();
                    devMan.removeDevice(devInfo);
                }
            }
            else {
                LOG.error("startTsm dev switchToModeA error!");
                releaseUpAuth();
                devMan.removeDevice(devInfo);
            }
        }
        else {
            LOG.error("startTsm backUpPedoAndSleep fail!");
        }
        return ret;
    }

    @Override
    public boolean resumeTsm() {
        boolean ret = true;
        DeviceManager devMan = new DeviceManager();
        DeviceInfo devInfo = DeviceManager.getCurrentDevice();
        //如果当前设备已断开连接
        if (DeviceManager.getConnState() != 1 
            && !ModeSwitcher.getInstance().checkDevice(devInfo)) {
            // False only when the connection state is not 1 and ModeSwitcher.checkDevice also
            // rejects the current device. If either test passes, the method goes on to the mode
            // checks.
            ret = false;
        }
        else if (SeManager.getInstance().getMode() == 1) {
            // Already in mode 1: the channel mode and started state are set, and ret keeps its
            // initial true.
            SeManager.getInstance().getChannel().setMode(1);
            state = STATE_STARTED;
        }
        else if (SeManager.getInstance().canSwitchToModeA()) {
            SeManager.getInstance().getChannel().setMode(1);
            LOG.info("startTsm dev switchToModeA");  

            if (((ModeSwitcher) ModeSwitcher.getInstance()).switchToModeA(devInfo)) {                        
                // ret now carries the bind result, so a false here leads to the shared cleanup
                // below.
                ret = bindTsmService();
                if (ret) {
                    state = STATE_STARTED;
                }
                else {
                    LOG.error("startTsm bindTsmSer error!");
                }
            }
            else {
                LOG.error("startTsm dev upAuth error!");
                ret = false;
            }
            
            // One cleanup for both a failed mode-A switch and a failed bind: release the auth and
            // remove the device.
            if (!ret) {
                releaseUpAuth();
                devMan.removeDevice(devInfo);
            }
        }
        else {
            // Mode A is not reachable, so the same cleanup as startTsmWithMode runs and false is
            // returned.
            LOG.error("startTsm dev switchToModeA error!");
            releaseUpAuth();
            devMan.removeDevice(devInfo);
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean closeTsm() {
        boolean ret ;
        // Set before anything else, so ConnStatusEvents caused by this close land in the
        // STATE_CLOSED case of onEvent and do not reach the listener.
        state = STATE_CLOSED;
        
        try {
            // An unbind RemoteException is only logged, and the rest of the close still runs.
            addon.unbind();
        }
        catch (RemoteException e) {
            LOG.warn("mUPTsmAddon unbind RemoteException!", e);
        }
        
        DeviceManager devMan = new DeviceManager();
        DeviceInfo devInfo = DeviceManager.getCurrentDevice();
        //如果当前设备已断开连接，释放UPYAuth
        if (DeviceManager.getConnState() != 1) {

            // Device already disconnected: the auth is released, and the device is removed when
            // there is one. A null current device gives true without calling removeDevice.
            releaseUpAuth();
            if(devInfo == null){
            	ret = true;
            }
            else{//删除已配置的设备蓝牙绑定
            	ret=devMan.removeDevice(devInfo);
            }
            
        }
        else {
            // Connected branch: the BTC link may be disconnected first, then the mode is handled
            // by device type.
            SeChannel channel = SeManager.getInstance().getChannel();
            
            int btcState = channel.getBtcState();

            // Only BTC states 18 and 19 get a disconnect request; any other state skips it.
            if (btcState == 18
                   || btcState == 19) {
                BtcDisconnectRequest btcDisReq = new BtcDisconnectRequest();
                // The disconnect request is built with a timeout of 15000 before being sent
                // through SeManager.
                btcDisReq.setTimeout(15000);
                // The outcome is only logged; a failed disconnect does not change ret or stop the
                // mode handling below.
                if (SeManager.sendBtcRequest((BtcRequest) btcDisReq.build())) {
                    LOG.debug("closeTsm BTCDisConnect succ!");                    
                }
                else {
                    LOG.warn("closeTsm BTCDisConnect error!");
                }                    

            } else {
                LOG.info("closeTsm no need to BTCDisConnect");
            }

            // Device types other than 38 always end here with channel mode 2, heartbeat disabled,
            // and true.
            if (devInfo.getDeviceType() != 38) {
                //切mode
                channel.setMode(2);
                
                LOG.debug("disableHeartBeat...");
                SeManager.getInstance().disableHeartBeat();
                ret = true;
                
            }
            else {
                // A type 38 device whose SeManager mode is already 2 is treated like the other
                // device types.
                if (SeManager.getInstance().getMode() == 2){
                    channel.setMode(2);
                    LOG.debug("disableHeartBeat...");
                    SeManager.getInstance().disableHeartBeat();
                    ret = true;
                    
                }
                else {           
                    // Otherwise it switches to mode B with false. Success or failure is only
                    // logged, and in both cases the auth is released and the device removed, so
                    // ret comes from removeDevice.
                    if (SeManager.getInstance().switchToModeB(false)) {
                        LOG.info("closeTsm dev switchToModeB!");
                    }
                    else {
                        LOG.error("closeTsm dev switchToModeB error!");
                    }
                    
                    releaseUpAuth();
                    ret = devMan.removeDevice(devInfo);
                }
            }
        }       

        return ret;
    }

    /**
     * Every cleanup path in start, resume and close goes through here to release the ModeSwitcher.
     */
    private void releaseUpAuth(){
        ModeSwitcher.getInstance().release();
    }
    /**
     * Returns true at once if the addon is already connected. Otherwise it resets bindSync, calls
     * bind(), and if bind() returns true waits on bindSync with a 5000 limit for onTsmConnected.
     * The return value is bind()'s own result; it does not show whether onTsmConnected arrived
     * before the wait ended.
     */
    private boolean bindTsmService(){
        addon.addConnectionListener(connectionListener);
        boolean ret;
        if (addon.isConnected()) {
            
            LOG.debug("bind up addon already!");
            ret = true;
        }
        else {
            LOG.debug("bind up addon start!");
            
            // Reset before bind(), so a connection callback that fires during bind() leaves the
            // waiter signaled and is not lost.
            bindSync.reset(false);

            ret = addon.bind();
            if (ret) {
                LOG.info("bind up addon ok!");       
                // Skips the wait when onTsmConnected already signaled between bind() and this
                // check.
                if (!bindSync.isSignaled()) {
                    bindSync.waitFor(5000L);
                }
            }
            else {
                LOG.error("bind up addon error!");
            }
        }
        return ret;
    }

    @Override
    public UpdateInfoResult initTsm() {
        LOG.debug("initTsm......");
        // Sentinel -4096 (-1 shifted left by 12). If addon.init throws before returning, the
        // fallback code is "Error:-4096"; otherwise ret holds the addon's own return value.
        int ret = -1 << 12; 
        InitRequestParams req=new InitRequestParams();
        // Request type 3 is passed through to the addon unchanged.
        req.setType(3);
        // Final so the anonymous callback can write to it; the callback and the waiting caller
        // share the result only through this holder.
        final ResultHolder<UpdateInfoResult> holder=new ResultHolder<UpdateInfoResult>();//定义一个变量作为result
        try {            
            // Reset before the call, not after, so a callback that signals before await is reached
            // still releases the wait.
            tsmFunSync.reset(false);
            ret=addon.init(req, new TsmCallbackBase() {
                @Override
                public void onError(String errCode, String errDesc) throws RemoteException {
                    super.onError(errCode, errDesc);
                    UpdateInfoResult result=new UpdateInfoResult(errCode, errDesc);
                    holder.setResult(result);
                    tsmFunSync.signal();
                }
                
                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    // The class loader has to be set before bundle.get so the Parcelable
                    // InitResult can be unparceled under the addon's own classes.
                    bundle.setClassLoader(InitResult.class.getClassLoader());
                    InitResult initRes= (InitResult) bundle.get("result");
                    UpdateInfo upInfo=initRes.getUpdateInfo();
                    UpdateInfoResult result=new UpdateInfoResult(upInfo.getClientDigest(), upInfo.getType(), upInfo.getDownloadUrl(), upInfo.getDesc());
                    holder.setResult(result);
                    tsmFunSync.signal();
                    LOG.debug("UpdateInfo UP-- desc:{}, url:{}, type:{}",upInfo.getClientDigest(), upInfo.getDownloadUrl(), upInfo.getType());                    
                }
                
            });
            // 0 is treated as the addon accepting the request. Any other value skips the wait, so
            // finally reports "Error:<ret>", for example "Error:5" for a return of 5.
            if (ret == 0) {
                tsmFunSync.await(30000L);
            }
        }
        catch (RemoteException e) {
            LOG.error("mUPTsmAddon init RemoteException",e);
        }
        finally {
            // The fallback applies only when no callback stored a result: a RemoteException, a
            // non-zero return, or a wait that ended first. The description comes from the
            // up_ser_invoke_error string resource.
            if (holder.getResult() == null) {
                holder.setResult(new UpdateInfoResult("Error:" + ret,
                        AppContext.getContext().getString(R.string.up_ser_invoke_error)));
            }
        }
        
        LOG.debug("init tsm ret:{}",ret);
        
        return holder.getResult();
    }

    @Override
    public CheckBinResult checkBin(CheckBinParams checkBinParams) {
        LOG.debug("checkBin ......");
        CheckBinRequestParams req=new CheckBinRequestParams();
        if(StringUtils.isNotBlank(checkBinParams.pan))
        {
            req.setSPan(checkBinParams.pan);
        }
        else {
            throw new IllegalArgumentException("ParamsCheckBin userpan blank!");
        }
        final ResultHolder<CheckBinResult> holder=new ResultHolder<CheckBinResult>();
        int ret = -1 << 12;//注意：C中“<<”的用法。这里表示：-1乘以2的12次方
        try {
            tsmFunSync.reset(false);
            ret=addon.checkBinCode(req, new TsmCallbackBase() {
                
                @Override
                public void onError(String errCode, String errDesc) throws RemoteException {
                    super.onError(errCode, errDesc);
                    CheckBinResult result=new CheckBinResult(errCode, errDesc);
                    holder.setResult(result);
                    tsmFunSync.signal();
                }
                
                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    bundle.setClassLoader(CheckBinCodeResult.class.getClassLoader());
                    CheckBinCodeResult checkBinCodeResult= (CheckBinCodeResult) bundle.get("result");
                    CheckBinCodeInfo checkBinInfo=checkBinCodeResult.getCheckBinCodeInfo();
                    // The constructor gets the terms URL second and the issuer URL last, while the
                    // log below prints them in a different order.
                    CheckBinResult result=new CheckBinResult(checkBinInfo.getBankName(), checkBinInfo.getTCUrl(), checkBinInfo.getCardType(),checkBinInfo.getIssuerUrl());
                    holder.setResult(result);
                    tsmFunSync.signal();
                    LOG.debug("checkBin UP-- BankName:{}, CardType:{}, IssuerUrlIcon:{}, TCUrl:{}", checkBinInfo.getBankName(), checkBinInfo.getCardType(), checkBinInfo.getIssuerUrl(), checkBinInfo.getTCUrl());
                    
                }
            });
            if (ret == 0) {
                tsmFunSync.await(15000L);
            }
        }
        catch (RemoteException e) {
            LOG.error("mUPTsmAddon checkBin RemoteException", e);
        }
        finally {
            if (holder.getResult() == null) {
            	holder.setResult(new CheckBinResult("Error:" + ret,
            			AppContext.getContext().getString(R.string.up_ser_invoke_error)));
            }
        }
        LOG.debug("mUPTsmAddon checkBin ret:{}", ret);
        
        return holder.getResult();
    }

    @Override
    public ApplyActivityResult openCardApply(Context context, ApplyActivityParams openCardApplyParams){
        LOG.debug("openCardApplyActivity pan......");
        
        OpenUniteCardApplyActivityWithRiskInfoRequestParams req=new OpenUniteCardApplyActivityWithRiskInfoRequestParams();
        
        req.setBankName(openCardApplyParams.bankName);
        req.setSpan(openCardApplyParams.span);
        req.setTCUrl(openCardApplyParams.tcUrl);
        req.setCardType(openCardApplyParams.cardType);
        req.setCaptureMethod(openCardApplyParams.captureMethod);
        req.setFullDeviceNumber(openCardApplyParams.fullDeviceNumber);
        
        //客户id
        req.setChntUsrId(StringUtils.isNotBlank(openCardApplyParams.chntUsrId) ? CryptoUtils.encrypt(openCardApplyParams.chntUsrId) : "");
        final ResultHolder<ApplyActivityResult> holder = new ResultHolder<ApplyActivityResult>();
        int ret = -1 << 12; 
        try {
            tsmFunSync.reset(false);
            ret=addon.openUniteCardApplyActivity(req, context, new TsmCallbackBase() {
                
                @Override
                public void onError(String errCode, String errDesc) throws RemoteException {
                    super.onError(errCode, errDesc);
                    ApplyActivityResult result=new ApplyActivityResult(errCode, errDesc);
                    holder.setResult(result);
                    tsmFunSync.signal();
                }
                
                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
					bundle.setClassLoader(GetActivityUniteApplyResult.class.getClassLoader());
					GetActivityUniteApplyResult applyRes = (GetActivityUniteApplyResult) bundle.get("result");
                    AppUniteApplyRecord applyResult=applyRes.getApplyResult();//返回结果参数
                    // The result takes the apply record's icon, mPanId, appId, mPan, sPan, result
                    // and IDV method in that order; later calls such as downloadApp and
                    // getActiveCode take an mPanId.
                    ApplyActivityResult result=new ApplyActivityResult(applyResult.getAppIcon(), applyResult.getMPanId(), applyResult.getAppId(), applyResult.getMPan(), applyResult.getSPan(), applyResult.getResult(), applyResult.getIDVMethod());
                    holder.setResult(result);
                    tsmFunSync.signal();
                    LOG.debug("openCardApplyActivity up-- 申卡结果：{};mpanid：{};appid：{};卡片图标：{}", applyResult.getResult(), applyResult.getMPanId(), applyResult.getAppId(), applyResult.getAppIcon());
                    
                }
            });
            if (ret == 0) {
                tsmFunSync.await(900000L);
            }
        }
        catch (RemoteException e) {
            LOG.error("mUPTsmAddon openCardApplyActivity RemoteException", e);
        }
        finally {
            if (holder.getResult() == null) {
                holder.setResult(
                    new ApplyActivityResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
            }
        }
        LOG.debug("mUPTsmAddon openCardApplyActivity ret:{}", ret);
        
        return holder.getResult();
    }

    @Override
    public AppDownloadResult downloadApp(AppDownloadParams appDownloadParams, final ProgressListener progressListener) {
        LOG.debug("uptsm appDownload......");   
        
        if(StringUtils.isNotBlank(appDownloadParams.mPanId))
        {
            UniteAppDownloadRequestParams req=new UniteAppDownloadRequestParams();
            req.setMPanId(appDownloadParams.mPanId);
            final ResultHolder<AppDownloadResult> holder=new ResultHolder<AppDownloadResult>();
            int ret = -1 << 12; 
            try {
                tsmFunSync.reset(false);
                ret=addon.UniteAppDownload(req, new TsmCallbackBase() {
                    
                    @Override
                    public void onError(String errCode, String errDesc) throws RemoteException {
                        super.onError(errCode, errDesc);
                        AppDownloadResult result=new AppDownloadResult(errCode, errDesc);
                        holder.setResult(result);
                        tsmFunSync.signal();
                    }
                    
                    @Override
                    public void onResult(Bundle bundle) throws RemoteException {
                        super.onResult(bundle);
                        // A successful download yields a result with no data; only the error path
                        // carries a code and description.
                        AppDownloadResult result=new AppDownloadResult();
                        LOG.debug("appDownload up-- succ!");
                        holder.setResult(result);
                        tsmFunSync.signal();
                    }
                },progressListener);
                if (ret == 0) {
                    tsmFunSync.await(900000L);
                }
            }
            catch (RemoteException e) {
                LOG.error("mUPTsmAddon appDownload RemoteException", e);
            }
            finally {
                if (holder.getResult() == null) {
                    holder.setResult(
                        new AppDownloadResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
                }
            }
            LOG.debug("mUPTsmAddon appDownload ret:{}", ret);
            return holder.getResult();
            
        }
        else {
            throw new IllegalArgumentException("ParamsAppDown mPanId blank!");
        }

    }

    @Override
    public AppListResult getAppList(AppListParams appListParams) {
        LOG.debug("getAppList ......");
        GetUniteAppListRequestParams req=new GetUniteAppListRequestParams();
        if(appListParams.status!=null && appListParams.status.length!=0)
        {
            req.setStatus(appListParams.status);
        }
        else{
            String[] status={""};
            req.setStatus(status);
        }
        final ResultHolder<AppListResult> holder=new ResultHolder<AppListResult>();
        int ret = -1 << 12; 
        try {
            tsmFunSync.reset(false);
            ret=addon.getUniteAppList(req, new TsmCallbackBase() {
                // A field of this one callback object; each call creates its own callback, so
                // calls do not share it.
                AppListResult result;
                
                @Override
                public void onError(String errCode, String errDesc) throws RemoteException {
                    super.onError(errCode, errDesc);
                    result=new AppListResult(errCode, errDesc);
                    holder.setResult(result);
                    tsmFunSync.signal();
                }
                
                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    bundle.setClassLoader(GetUniteAppListResult.class.getClassLoader());
                    GetUniteAppListResult appListRes= (GetUniteAppListResult) bundle.get("result");
                    UniteAppDetail[] appList= appListRes.getAppList();
                    result=new AppListResult(appList);
                    holder.setResult(result);
                    tsmFunSync.signal();
                    // The detail loop runs after signal(), so the waiting caller may already be
                    // using the result while these lines are logged.
                    for (UniteAppDetail uniteAppDetail : appList) {
                        LOG.debug("getAppList list:{}, {}, {}, {}, {}, {}, {},{}", uniteAppDetail.getMPan(), uniteAppDetail.getSPan(), uniteAppDetail.getMPanId(), uniteAppDetail.getStatus().getStatus(), uniteAppDetail.getAppID(), uniteAppDetail.getAppName(), uniteAppDetail.getAppProviderName(), uniteAppDetail.getCardType());
                    }
                }
            });
            if (ret == 0) {
                tsmFunSync.await(15000L);
            }
        }
        catch (RemoteException e) {
            LOG.error("mUPTsmAddon getAppList RemoteException", e);
        }
        finally {
            if (holder.getResult() == null) {
                holder.setResult(
                    new AppListResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
            }
        }
        LOG.debug("mUPTsmAddon getAppList ret:{}", ret);
        
        return holder.getResult();
    }

    @Override
    public AppDeleteResult deleteApp(AppDeleteParams appDeleteParams,final ProgressListener progressListener) {
        LOG.debug("appDelete ......");   
        
        if(StringUtils.isNotBlank(appDeleteParams.mPanId))
        {
            UniteAppDeleteRequestParams req=new UniteAppDeleteRequestParams();
            req.setMPanId(appDeleteParams.mPanId);
            final ResultHolder<AppDeleteResult> holder=new ResultHolder<AppDeleteResult>();
            int ret = -1 << 12; 
            try {
                tsmFunSync.reset(false);
                ret=addon.uniteAppDelete(req, new TsmCallbackBase() {
                    AppDeleteResult result;                
                    
                    @Override
                    public void onError(String errCode, String errDesc) throws RemoteException {
                        super.onError(errCode, errDesc);
                        result=new AppDeleteResult(errCode, errDesc);
                        holder.setResult(result);
                        tsmFunSync.signal();
                    }
                    
                    @Override
                    public void onResult(Bundle bundle) throws RemoteException {
                        super.onResult(bundle);
                        result=new AppDeleteResult();
                        holder.setResult(result);
                        tsmFunSync.signal();
                        LOG.debug("mUPTsmAddon appDelete succ!");
                    }
                },progressListener);
                if (ret == 0) {
                    tsmFunSync.await(900000L);
                }
            }
            catch (RemoteException e) {
                LOG.error("mUPTsmAddon appDelete RemoteException", e);
            }
            finally {
                if (holder.getResult() == null) {
                    holder.setResult(
                        new AppDeleteResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
                }
            }
            LOG.debug("mUPTsmAddon appDelete ret:{}", ret);
            
            return holder.getResult();
        }
        else
        {
            throw new IllegalArgumentException("appDelete ParamsAppDelete mPanID isBlank!");
        }
    }

    @Override
    public CardDefaultResult setDefaultCard(final String appAid) {
        LOG.debug("setDefaultCard ......");
        
        if(StringUtils.isNotBlank(appAid))
        {
            final ResultHolder<CardDefaultResult> holder=new ResultHolder<CardDefaultResult>();
            int ret = -1 << 12; 
            try {
                tsmFunSync.reset(false);
                ret=addon.setDefaultCard(appAid, new TsmCallbackBase() {
                    CardDefaultResult result;
                    
                    @Override
                    public void onError(String errCode, String errDesc) throws RemoteException {
                        super.onError(errCode, errDesc);
                        result=new CardDefaultResult(errCode, errDesc);
                        holder.setResult(result);
                        tsmFunSync.signal();
                    }
                    
                    @Override
                    public void onResult(Bundle bundle) throws RemoteException {
                        super.onResult(bundle);
                        result= new CardDefaultResult();
                        holder.setResult(result);
                        tsmFunSync.signal();
                        LOG.debug("mUPTsmAddon setDefaultCard[{}] succ!", appAid);
                        
                    }
                });
                if (ret == 0) {
                    tsmFunSync.await(20000L);
                }
            }
            catch (RemoteException e) {
                LOG.error("mUPTsmAddon setDefaultCard RemoteException", e);
            }
            finally {
                if (holder.getResult() == null) {
                	holder.setResult(
                        new CardDefaultResult("Error:" + ret,
                            AppContext.getContext().getString(R.string.up_ser_invoke_error)));
                }
            }
            LOG.debug("mUPTsmAddon setDefaultCard ret:{}", ret);
            
            return holder.getResult();
        }
        else
        {
            throw new IllegalArgumentException("setDefaultCard ParamsAppDelete appAID isBlank!");
        }
    }

    @Override
    public GetDefaultCardResult2 getDefaultCard() {
        LOG.debug("getDefaultCard ......");
        
        final ResultHolder<GetDefaultCardResult2> holder=new ResultHolder<GetDefaultCardResult2>();
        int ret = -1 << 12; 
        try {
            tsmFunSync.reset(false);
            ret=addon.getDefaultCard(new TsmCallbackBase() {
                GetDefaultCardResult2 result;
                
                @Override
                public void onError(String errCode, String errDesc) throws RemoteException {
                    super.onError(errCode, errDesc);
                    result=new GetDefaultCardResult2(errCode, errDesc);
                    holder.setResult(result);
                    tsmFunSync.signal();
                }
                
                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    bundle.setClassLoader(GetDefaultCardResult.class.getClassLoader());
                    GetDefaultCardResult cardInfo= (GetDefaultCardResult) bundle.get("result");
                    result=new GetDefaultCardResult2(cardInfo.getDefaultCard());
                    holder.setResult(result);
                    tsmFunSync.signal();
                    LOG.debug("mUPTsmAddon getDefaultCard:{}!", cardInfo.getDefaultCard());
                    
                }
            });
            if (ret == 0) {
                tsmFunSync.await(15000L);
            }
        }
        catch (RemoteException e) {
            LOG.error("mUPTsmAddon getDefaultCard RemoteException", e);
        }
        finally {
            if (holder.getResult() == null) {
            	holder.setResult(
                    new GetDefaultCardResult2("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
            }
        }
        LOG.debug("mUPTsmAddon getDefaultCard ret:{}", ret);
        
        return holder.getResult();

    }

    @Override
    public ActiveCodeResult getActiveCode(ActiveCodeParams activeCodeParams) {
        LOG.debug("getActiveCode ......");
        
        if(StringUtils.isNotBlank(activeCodeParams.mPanId))
        {
            GetActiveCodeRequestParams req=new GetActiveCodeRequestParams();
            req.setActiveType("OTPSMS");//短信验证码方式激活
            req.setMPanId(activeCodeParams.mPanId);
            final ResultHolder<ActiveCodeResult> holder=new ResultHolder<ActiveCodeResult>();
            int ret = -1 << 12; 
            try {
                tsmFunSync.reset(false);
                ret=addon.getActiveCode(req, new TsmCallbackBase() {
                    ActiveCodeResult result;
                    
                    @Override
                    public void onError(String errCode, String errDesc) throws RemoteException {
                        super.onError(errCode, errDesc);
                        result=new ActiveCodeResult(errCode, errDesc);
                        holder.setResult(result);
                        tsmFunSync.signal();
                    }
                    
                    @Override
                    public void onResult(Bundle bundle) throws RemoteException {
                        super.onResult(bundle);
                        bundle.setClassLoader(GetSMSAuthCodeResult.class.getClassLoader());
                        GetSMSAuthCodeResult otpSmsResult= (GetSMSAuthCodeResult) bundle.get("result");
                        result=new ActiveCodeResult(otpSmsResult.getSmsAuthCode().getExpireNote());
                        holder.setResult(result);
                        tsmFunSync.signal();
                        LOG.debug("mUPTsmAddon getActiveCode:{}!", result.expireNote);
                        
                    }
                });
                if (ret == 0) {
                    tsmFunSync.await(15000L);
                }
            }
            catch (RemoteException e) {
                LOG.error("mUPTsmAddon getActiveCode RemoteException", e);
            }
            finally {
                if (holder.getResult() == null) {
                	holder.setResult(
                        new ActiveCodeResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
                }
            }
            LOG.debug("mUPTsmAddon getActiveCode ret:{}", ret);
            
            return holder.getResult();
        }
        else {
            
            throw new IllegalArgumentException("getActiveCode mPanId isBlank!");
        }
    }

    @Override
    public CardActiveResult activateCard(CardActiveParams cardActiveParams) {
        LOG.debug("cardActive ......");
        
        if(StringUtils.isNotBlank(cardActiveParams.mPanId) && StringUtils.isNotBlank(cardActiveParams.activeCode))
        {
            UniteCardActiveRequestParams req= new UniteCardActiveRequestParams();
            req.setActiveCode(cardActiveParams.activeCode);
            req.setMPanId(cardActiveParams.mPanId);
            final ResultHolder<CardActiveResult> holder=new ResultHolder<CardActiveResult>();
            int ret = -1 << 12; 
            try {
                tsmFunSync.reset(false);
                ret=addon.uniteCardActive(req, new TsmCallbackBase() {
                    CardActiveResult result;
                    
                    @Override
                    public void onError(String errCode, String errDesc) throws RemoteException {
                        super.onError(errCode, errDesc);
                        result=new CardActiveResult(errCode, errDesc);
                        holder.setResult(result);
                        tsmFunSync.signal();
                    }
                    
                    @Override
                    public void onResult(Bundle bundle) throws RemoteException {
                        super.onResult(bundle);
                        bundle.setClassLoader(UniteCardActiveResult.class.getClassLoader());
                        UniteCardActiveResult cardActiveRes= (UniteCardActiveResult) bundle.get("result");                        
                        result= new CardActiveResult(cardActiveRes.getActiveResult());
                        holder.setResult(result);
                        tsmFunSync.signal();
                        LOG.debug("mUPTsmAddon cardActive:{}!", cardActiveRes.getActiveResult());
                        
                    }
                });
                if (ret == 0) {
                    tsmFunSync.await(15000L);
                }
            }
            catch (RemoteException e) {
                LOG.error("mUPTsmAddon cardActive RemoteException", e);
            }
            finally {
                if (holder.getResult() == null) {
                	holder.setResult(
                        new CardActiveResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
                }
            }
            LOG.debug("mUPTsmAddon cardActive ret:{}", ret);
            return holder.getResult();
            
        }
        else {

            throw new IllegalArgumentException("cardActive mPanId or mActiveCode isBlank!");
        }

    }

    @Override
    public SupportedCardListResult getSupportedCardList() {
        LOG.debug("getSupportedCardList ......");
        
        final ResultHolder<SupportedCardListResult> holder=new ResultHolder<SupportedCardListResult>();
        int ret = -1 << 12; 
        try {
            tsmFunSync.reset(false);
            ret=addon.getSupportedCardTypeList(new TsmCallbackBase() {
                SupportedCardListResult result;
                
                @Override
                public void onError(String errCode, String errDesc) throws RemoteException {
                    super.onError(errCode, errDesc);
                    result=new SupportedCardListResult(errCode, errDesc);
                    holder.setResult(result);
                    tsmFunSync.signal();
                }
                
                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    bundle.setClassLoader(GetSupportedCardTypeListResult.class.getClassLoader());
                    GetSupportedCardTypeListResult cardListRes= (GetSupportedCardTypeListResult) bundle.get("result");
                    CardTypeListItem[] cardList=cardListRes.getAppList();
                    result=new SupportedCardListResult(cardList);
                    holder.setResult(result);
                    tsmFunSync.signal();
                    // Null or empty lists skip the debug loop, so a missing list does not fail the
                    // callback after signal().
                    if(cardList != null && cardList.length>0)
                    {
                        for (CardTypeListItem cardTypeListItem : cardList) {
                            LOG.debug("mUPTsmAddon getSupportedCardList:{}, {}, {}!", cardTypeListItem.getBankLogoUrl(), cardTypeListItem.getCardType(), cardTypeListItem.getBankName());
                        }
                    }
                }
            });
            if (ret == 0) {
                tsmFunSync.await(15000L);
            }
        }
        catch (RemoteException e) {
            LOG.error("mUPTsmAddon getSupportedCardList RemoteException", e);
        }
        finally {
            if (holder.getResult() == null) {
            	holder.setResult(
                    new SupportedCardListResult("Error:" + ret, AppContext.getContext().getString(R.string.up_ser_invoke_error)));
            }
        }
        LOG.debug("mUPTsmAddon getSupportedCardList ret:{}", ret);
        
        return holder.getResult();
    }
    
    
    

    /**
     * Acts only when the status is not 1 and the state is not already STATE_DISCONNECTED. A
     * started service becomes STATE_DISCONNECTED and calls onDevDisConn once; later disconnect
     * events are ignored until start or resume sets STATE_STARTED again. STATE_CLOSED and the
     * initial -1 leave the state unchanged.
     */
    public void onEvent(ConnStatusEvent event) {
        int status = event.getStatus();
        LOG.debug("UpTsmFunc ConnStatusEvent:{}" , status);
        
        if (status != 1 && state != STATE_DISCONNECTED) {  //若当前连接状态为非连接状态
            if (state == STATE_STARTED) {
                state = STATE_DISCONNECTED;
                LOG.debug("UpTsmFunc upTsmListener onDevDisConn");
                if (listener != null) {
                    listener.onDevDisConn();
                }
            }
            else if (state == STATE_CLOSED){
                //主动关闭,连接状态为断开连接激发的状态，不处理
            }
        }

    }

    /**
     * Holds the single instance; the UpTsmFunc constructor runs the first time INSTANCE is read,
     * from getInstance.
     */
    private static final class SingletonHolder {
        
        private static final CardService INSTANCE = new UpTsmFunc();
    }
    
    /**
     * TSM回调基类，记录返回的错误码
     */
    abstract class TsmCallbackBase extends ITsmCallback.Stub{

        /**
         * Only picks the log level: "SUCC__SUCC" is logged at debug and info, and any other code
         * at warn. Every subclass calls this first and then builds its own result.
         */
        @Override
        public void onError(String errCode, final String errDesc) throws RemoteException {
            if(StringUtils.equals(errCode, "SUCC__SUCC"))//如果是操作成功
            {
                LOG.debug("TsmCallback-- errorCode:{}, errorDesc:{}",errCode, errDesc);

                LOG.info("TsmCallback succ!");
            }
            else
            {
                LOG.warn("TsmCallback-- errorCode:{}, errorDesc:{}",errCode, errDesc);
            }
        }

        /**
         * Empty default, so a subclass only needs to override the callback it handles.
         */
        @Override
        public void onResult(Bundle bundle) throws RemoteException {
        }
        
    }
    
    /**
     * 回调结果容器
     * @param <T>
     */
    class ResultHolder<T extends BaseResult<?>>{
        /**
         * Written by the callback and read by the caller after tsmFunSync returns. finally sets it
         * only when it is still null, so a callback's result is never replaced.
         */
        private T result;

        /**
         * Private, but the enclosing UpTsmFunc can still call it, since Java grants the outer
         * class access to a nested class's private members.
         */
        private ResultHolder() {
        }

        public T getResult() {
            return result;
        }

        public void setResult(T result) {
            this.result = result;
        }
        
    }
}
