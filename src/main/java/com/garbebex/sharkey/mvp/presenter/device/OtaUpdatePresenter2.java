/*
 * Looks for new firmware on the server in the background and reports the result on the UI thread.
 * The band must pass OtaUpdateModel.isSupported before any query, and a failed query shows an
 * error dialog. An offer counts when either its main or its Bluetooth version is non-blank and
 * differs from the band's. The offered URLs and Bluetooth version are kept through prepareUpdate,
 * so the update screen can read them from the getters after startUpdate opens it.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.impl.device.OtaUpdateModel;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.OtaUpdateView2;
import com.garbebex.sharkey.net.bean.ota.ResultHolder;
import com.garbebex.sharkey.net.server.ota.BankInfoQuery;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The firmware check screen: asks the server whether a newer firmware (or Bluetooth firmware)
 * exists for the band's model, shows it, and starts the update of a connected band.
 */
public class OtaUpdatePresenter2 extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(OtaUpdatePresenter2.class.getSimpleName());

    private final OtaUpdateModel model;
    private final OtaUpdateView2 view;
    private final DataModel dataModel = new DeviceManager();
    /**
     * Set by the screen before onUpdateClicked or getDeviceType; the MAC passed to checkUpdate is
     * a separate argument.
     */
    private String deviceMac;
    private String downloadUrl;
    private String downloadUrlBt;
    private String newVersionBt;

    public OtaUpdatePresenter2(OtaUpdateModel model, OtaUpdateView2 view) {
        this.model = model;
        this.view = view;
    }

    public void setDeviceMac(String mac) {
        this.deviceMac = mac;
    }

    /**
     * @return the version as shown: trimmed, "" when unknown
     */
    public String formatVersion(String version) {
        // Null gives an empty string and surrounding spaces are removed, so " 1.2 " gives "1.2".
        return StringUtils.trimToEmpty(version);
    }

    public String formatBtVersion(String version) {
        return StringUtils.trimToEmpty(version);
    }

    public void checkUpdate(final String version, String mac, final String versionBt) {
        final DeviceInfo device = dataModel.getDevice(mac);
        // An unsupported band gets the error dialog at once, with no server query.
        if (!model.isSupported(device)) {
            view.showErrorDialog(R.string.ota_update_found_ota_fail);
            return;
        }
        view.showLoadingDialog(R.string.ota_update_checking);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ResultHolder.OtaCheckInfo info = null;
                Throwable error = null;
                try {
                    // With no band record, or no model on it, the query gets a null model name.
                    String modelName = device == null || device.getDeviceModel() == null ? null
                            : device.getDeviceModel().getName();
                    info = BankInfoQuery.query("", modelName, version, "");
                } catch (Throwable t) {
                    logger.error("ota check failed", t);
                    error = t;
                }
                final ResultHolder.OtaCheckInfo result = info;
                final boolean failed = error != null;
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoadingDialog();
                        if (failed) {
                            view.showErrorDialog(R.string.ota_update_found_ota_fail);
                        } else if (result != null && (isNewer(result.getNewVersion(), version)
                                || isNewer(result.getNewVersionBt(), versionBt))) {
                            // Only the URLs and the Bluetooth version are stored; the offered main
                            // version goes only to the view.
                            prepareUpdate(result.getDownloadUrl(), result.getDownloadUrlBt(), result.getNewVersionBt());
                            view.showVersionInfo(result.getNewVersion(), result.getNewVersionDesc(),
                                    result.getNewVersionBt(), result.getNewVersionDescBt(), result.getBinSize());
                        } else {
                            // A null result, or offers equal to the installed versions, end here.
                            view.showNoUpdate();
                        }
                    }
                });
            }
        });
    }

    private static boolean isNewer(String offered, String current) {
        // Any difference counts, not an order: an offer of 1.0 against an installed 1.1 is treated
        // as newer, and a blank offer never is.
        return StringUtils.isNotBlank(offered) && !StringUtils.equals(offered, current);
    }

    public void prepareUpdate(String downloadUrl, String downloadUrlBt, String newVersionBt) {
        this.downloadUrl = downloadUrl;
        this.downloadUrlBt = downloadUrlBt;
        this.newVersionBt = newVersionBt;
    }

    /**
     * The update needs the band connected; then the user confirms the download size.
     */
    public void onUpdateClicked() {
        DeviceInfo device = DeviceManager.getConnectedDevice();
        // Another band being connected counts as not connected; the MAC compare ignores case.
        if (device == null || !StringUtils.equalsIgnoreCase(device.getMac(), deviceMac)) {
            view.showErrorDialog(R.string.ota_check_no_connect);
        } else {
            view.showUpdateConfirm();
        }
    }

    public void startUpdate() {
        // The view opens the update process and reads what it needs through the getters below.
        view.startUpdateProcess();
    }

    public int getDeviceType() {
        DeviceInfo device = dataModel.getDevice(deviceMac);
        // Returns -1 when the data model has no record for deviceMac.
        return device == null ? -1 : device.getDeviceType();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadUrlBt() {
        return downloadUrlBt;
    }

    public String getNewVersionBt() {
        return newVersionBt;
    }
}
