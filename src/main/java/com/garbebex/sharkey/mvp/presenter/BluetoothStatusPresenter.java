/*
 * Picks one status for the status bar, offers an ad record and manages the Bluetooth adapter. The
 * constructor stores the default Bluetooth adapter, and refreshStatus and enableBluetooth use it.
 * syncAccount reads the first unread record from AdMessageRepository and hands it to the view.
 * markSynced takes the same first unread record and writes it back with sync state 1, so the two
 * methods work on the same record when nothing changes in between.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.bluetooth.BluetoothAdapter;

import com.garbebex.sharkey.confmanager.login.ActivityShowConf;
import com.garbebex.sharkey.db.dao.AccountDao2;
import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.db.repository.AdMessageRepository;
import com.garbebex.sharkey.main.custom.view.statusView.StatusType;
import com.garbebex.sharkey.mvp.biz.ImageLoader;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.view.StatusView;
import com.garbebex.sharkey.net.bean.ota.ResultHolder.OtaCheckInfo;
import com.garbebex.sharkey.util.NetworkUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothStatusPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(BluetoothStatusPresenter.class.getSimpleName());

    private ImageLoader model;
    private StatusView view;
    private OtaCheckInfo listener;
    private BluetoothAdapter bluetoothAdapter;
    private boolean flagChecked = false;

    public BluetoothStatusPresenter(ImageLoader model, StatusView view) {
        this.model = model;
        this.view  = view;

        // BluetoothAdapter.getDefaultAdapter returns null when the device has no Bluetooth, which
        // is why refreshStatus checks for null before isEnabled.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Shows at most one status, checked in priority order: no network, Bluetooth off, device
     * disconnected, then connecting. showStatusBar runs first, so when no condition matches the bar
     * keeps the status it had.
     */
    public void refreshStatus() {
        view.showStatusBar();

        // 0. 网络故障
        if(!NetworkUtils.isNetworkAvailable()) {
            view.showStatus(StatusType.NETWORK_ERROR);
        } else if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
            view.showStatus(StatusType.BLE_CLOSE);
        } else if(DeviceManager.getConnectState() == 0){
            view.showStatus(StatusType.DEVICE_DISCONNECT);
        } else if(2 == DeviceManager.getConnectState()) {
            view.showStatus(StatusType.DEVICE_CONNECTING);
        }
    }

    public void syncAccount() {
        // Region code "65" skips the ad entirely. The compare is written with the literal first,
        // so a null region code counts as a different region.
        if (!"65".equals(UserManager.getRegionCode())) {
            ActivityShowConf conf = new ActivityShowConf();
            conf.load();
            // The config value must be a non-null Boolean for this cast and equals to work. Only
            // an explicit FALSE suppresses the ad.
            if (!((Boolean) conf.getValue()).equals(Boolean.FALSE)) {
                AdMessageRepository adMessageDao = new AdMessageRepository();
                AccountRecord adMessage = adMessageDao.getFirstUnread();
                if (adMessage != null) {
                    view.showAd(adMessage);
                }
            }
        }
    }

    public void enableBluetooth() {
        bluetoothAdapter.enable();
    }

    /**
     * Reads the first unread record again, sets its sync state to 1 and stores it. An unread
     * record must exist, because the result is used without a null check.
     */
    public void markSynced() {
        AccountDao2 adMessageDao = new AdMessageRepository();
        AccountRecord adMessage = adMessageDao.getFirstUnread();
        adMessage.setSyncState(1);
        adMessageDao.updateAdMessage(adMessage);
    }
}
