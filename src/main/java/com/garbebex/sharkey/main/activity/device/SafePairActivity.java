/*
 * Drives the BLE safe-pairing screen. With no "authcode" intent extra, it calls
 * presenter.startPair, and the presenter reports back through the SafePairView and PairInfoView
 * callbacks. With an auth code, it shows the current device from DeviceManager straight away.
 * Every device or timeout display replaces the container with a fresh PairInfoFragment carrying
 * authCode. That fragment reads this activity's pair status and device, plus the static
 * hasAuthCode. The activity is registered on EventBus for PairStatusEvent: status 1 closes the
 * page, and any other status shows the timeout and restarts pairing.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.common.bus.event.PairStatusEvent;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.device.SafePairPresenter;
import com.garbebex.sharkey.mvp.view.device.PairInfoView;
import com.garbebex.sharkey.mvp.view.device.SafePairView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配对流程主页面
 */
public class SafePairActivity extends BaseActivity implements PairInfoView, SafePairView{

    private static final Logger LOG = LoggerFactory.getLogger(SafePairActivity.class
            .getSimpleName());
    /**
     * Static and shared with PairInfoFragment. It is reset to false in every onCreate, so the most
     * recently created instance decides its value.
     */
    public static boolean hasAuthCode = false;
    private ImageView scanImage;
    private TextView titleText;
    private TextView msgText;
    private TextView headTitleText;
    private LinearLayout backLayout;
    private PairInfoFragment infoFragment;
    private FragmentManager fragmentManager;
    private SafePairPresenter presenter;
    private String authCode;
    private Dialog noConnectDialog;
    /**
     * 配对状态
     */
    private int pairStatus = -1;
    /**
     * Only stored; nothing in this class reads it outside the event handler.
     */
    private int eventStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_safe_pair);
        // Registered before pairing starts so that status events posted later reach
        // onEventMainThread. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        scanImage = (ImageView)findViewById(R.id.scaning_big_img);
        titleText = (TextView)findViewById(R.id.show_scan_info_tv_title);
        msgText = (TextView)findViewById(R.id.show_scan_info_tv_msg);
        headTitleText = (TextView)findViewById(R.id.select_device_head_title);
        backLayout = (LinearLayout)findViewById(R.id.ll_back);
        initListeners();
        fragmentManager = getFragmentManager();
        presenter = new SafePairPresenter(this);
        // This extra key is the lowercase "authcode", while the bundle key passed to the fragment
        // is "authCode".
        authCode = getIntent().getStringExtra("authcode");
        hasAuthCode = false;
        // A null code means a new pairing run. Otherwise the already-current device is shown
        // without starting a pairing.
        if(authCode == null){
            presenter.startPair();
        }
        else{
            hasAuthCode = true;
            DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
            if(null == deviceInfo){
                // With no current device, the presenter handles it and no info fragment is shown.
                presenter.onNoDevice();
            }
            else{
                setHeadTitleRes(R.string.device_paired);
                setTitleText(deviceInfo.getBleDevice().getName());
                setMsgText(AppContext.getContext().getString(R.string.bl_scann_pairing_device_name) + deviceInfo.getName());
                // 类型 39 显示动画
                if (deviceInfo.getType() == 39){
                    // For type 39 the bitmap is cleared so the animated background shows through.
                    // The cast requires that drawable to be an animation-list.
                    scanImage.setImageBitmap(null);
                    scanImage.setBackgroundResource(R.drawable.animation_upb3);
                    AnimationDrawable animationDrawable = (AnimationDrawable)scanImage.getBackground();
                    animationDrawable.start();
                } else {
                    scanImage.setImageBitmap(presenter.createDeviceImage(deviceInfo));
                }
                showInfoFragment();
            }
        }
    }

    private void initListeners(){
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showNoConnectDialogSafe() {
        noConnectDialog = DialogUtils.showMessageDialog(this, R.string.ota_check_no_connect, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        DialogUtils.dismissDialog(noConnectDialog);
        // The pairing run is cancelled only when this screen started one, that is, when no auth
        // code was given.
        if(!hasAuthCode)
            presenter.cancel();
        EventBus.getDefault().unregister(this);
    }

    private void setHeadTitleRes(int resId){
        headTitleText.setText(resId);
    }

    private void setTitleText(String text){
        titleText.setText(text);
    }

    private void setMsgText(String text){
        msgText.setText(text);
    }

    private void setScanImage(int resId){
        scanImage.setImageResource(resId);
    }

    @Override
    public void showDevice(DeviceInfo deviceInfo){
        // The presenter builds the device bitmap. Type 39 devices ignore it and use the animation
        // instead.
        showDeviceWithImage(deviceInfo,presenter.createDeviceImage(deviceInfo));
    }

    private void showDeviceWithImage(DeviceInfo deviceInfo,Bitmap image){
        setHeadTitleRes(R.string.device_paired);
        setTitleText(deviceInfo.getBleDevice().getName());
        setMsgText(AppContext.getContext().getString(R.string.bl_scann_pairing_device_name) + deviceInfo.getName());
        if (deviceInfo.getType() == 39){
            scanImage.setImageBitmap(null);
            scanImage.setBackgroundResource(R.drawable.animation_upb3);
            AnimationDrawable animationDrawable = (AnimationDrawable)scanImage.getBackground();
            animationDrawable.start();
        }else{
            scanImage.setImageBitmap(image);
        }
        showInfoFragment();
    }

    private void showInfoFragment(){
        // A new fragment is built each time, and the replace transaction drops the previous one.
        infoFragment = new PairInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authCode",authCode);
        infoFragment.setArguments(bundle);
        replaceFragment(infoFragment);
    }

    private void replaceFragment(Fragment fragment){
        // The fragment is replaced only while the activity is not destroyed;
        // commitAllowingStateLoss avoids an exception after state is saved, but the change may be
        // lost.
        if (!isDestroyed()){
            // Only the view hosted in device_info_list_content is swapped.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.device_info_list_content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showPairedDevice(DeviceInfo deviceInfo) {
        showDevice(deviceInfo);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showTimeout() {
        setScanImage(R.drawable.scan_bl_device_timeout_icon);
        // The new fragment checks getPairStatus when its view is created. The status must already
        // be 2 for it to show the timeout text.
        showInfoFragment();
    }

    @Override
    public int getPairStatus(){
        return pairStatus;
    }

    @Override
    public void setPairStatus(int status){
        pairStatus = status;
    }

    private void handleBack(){
        LOG.debug("back "+presenter.canGoBack());
        // Back is ignored while the presenter reports that leaving is not allowed.
        if (presenter.canGoBack()){
            finish();
        }
    }

    @Override
    public DeviceInfo getDevice(){
        return presenter.getDevice();
    }

    /**
     * Called on the main thread by EventBus for each posted PairStatusEvent.
     */
    public void onEventMainThread(PairStatusEvent event){
        eventStatus = event.status;
        // 1: 配对成功
        if (eventStatus == 1){
            finish();
        }else{
            setScanImage(R.drawable.scan_bl_device_timeout_icon);
            // Uses the fragment created by the most recent showInfoFragment call, so one must have
            // been shown before a non-success event arrives.
            infoFragment.showPairTimeout();
            // After the timeout is shown, pairing is restarted by the presenter while the page
            // stays open.
            presenter.restart();
        }
    }
}
