/*
 * Drives one band's firmware update from a screen. checkDevice must first find the band connected.
 * startUpdate then downloads the image on a background thread, or reuses the file from an earlier
 * attempt, and passes this object to OtaUpdateModel both as host and as progress callback; as host
 * it supplies the file and receives the updated flag. Status codes from the model are forwarded to
 * the view on the UI thread. Status 5 starts a background poll for the restarted band, whose
 * reported version is compared with the one sent. The volatile flags are shared between the UI,
 * download and polling threads, and once release has run no further view calls are made.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.ota.core.event.UpOtaFailEvent;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumResponse;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.impl.device.OtaUpdateModel;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.ota.OtaProgressCallback;
import com.garbebex.sharkey.mvp.biz.ota.OtaTaskHost;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.OtaUpdateView;
import com.garbebex.sharkey.net.download.DownloadListener;
import com.garbebex.sharkey.net.download.FileDownloader;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The firmware update of one band: downloads the image (the firmware's, else the Bluetooth
 * firmware's), sends it to the band by OTA, then waits for the band to restart and report the
 * new version. An update the user gives up on is posted as an UpOtaFailEvent.
 */
public class OtaUpdatePresenter extends BasePresenter implements OtaTaskHost, OtaProgressCallback {
    private static final Logger logger = LoggerFactory.getLogger(OtaUpdatePresenter.class.getSimpleName());

    /** How long the band has to come back after the update. */
    static final long RESTART_TIMEOUT_MS = 60000L;

    private final int deviceType;
    private final String mac;
    private final OtaUpdateView view;
    private final OtaUpdateModel model = new OtaUpdateModel();
    private final DataModel dataModel = new DeviceManager();
    /**
     * Main firmware URL and version. A non-blank URL here makes the update a main firmware update
     * even when a Bluetooth URL is also set.
     */
    private String downUrl;
    private String version;
    private String downUrlBt;
    private String versionBt;
    /**
     * The downloaded image. It is written on the download thread, read by the model through
     * getOtaFile, and kept so a retry sends the same file without downloading again.
     */
    private volatile File otaFile;
    /**
     * Stays false until checkDevice finds this screen's band, so startUpdate does nothing before
     * that call.
     */
    private volatile boolean connected;
    /**
     * True from startUpdate until a download failure or any status other than 3. It blocks a
     * second start and makes onBack ignore the key.
     */
    private volatile boolean running;
    /**
     * Set by the model through setUpdated. startUpdate clears it, and retry posts the failure
     * event only while it is false.
     */
    private volatile boolean updated;
    /**
     * Set by release. Every UI callback checks it so nothing touches the view after the screen has
     * gone, and it also ends the restart poll.
     */
    private volatile boolean released;

    public OtaUpdatePresenter(int deviceType, String mac, OtaUpdateView view) {
        this.deviceType = deviceType;
        this.mac = mac;
        this.view = view;
    }

    @Override
    public void init() {
        view.showProcessing();
        view.showTipRes(R.string.ota_updatting);
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownUrlBt(String downUrlBt) {
        this.downUrlBt = downUrlBt;
    }

    public void setVersionBt(String versionBt) {
        this.versionBt = versionBt;
    }

    /**
     * The update runs only on the band of this screen while it is connected.
     */
    public void checkDevice() {
        DeviceInfo device = DeviceManager.getConnectedDevice();
        // The MAC is compared ignoring case, so upper-case and lower-case forms of the same
        // address match.
        connected = device != null && StringUtils.equalsIgnoreCase(device.getMac(), mac);
        if (!connected) {
            logger.warn("ota: band {} (type {}) not connected", mac, deviceType);
            view.showNoConnectDialog();
        }
    }

    private boolean isBtUpdate() {
        // Bluetooth firmware is chosen only when the main URL is blank. With both URLs set, or
        // only the main one, the main firmware is sent; with neither set this returns false.
        return StringUtils.isBlank(downUrl) && StringUtils.isNotBlank(downUrlBt);
    }

    private String targetVersion() {
        // The version paired with the chosen image, used in the cache file name and in the check
        // after restart.
        return isBtUpdate() ? versionBt : version;
    }

    public void startUpdate() {
        if (!connected || running) {
            return;
        }
        running = true;
        updated = false;
        view.showProcessing();
        view.showTipRes(R.string.ota_updatting);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A file left by an earlier successful download is sent again as is, whatever URL
                // is now set.
                if (otaFile != null && otaFile.exists()) {
                    model.startUpdate(OtaUpdatePresenter.this, mac, OtaUpdatePresenter.this);
                    return;
                }
                String url = isBtUpdate() ? downUrlBt : downUrl;
                File dir = new File(AppContext.getContext().getCacheDir(), "ota");
                // The name is the MAC without colons, a dash, the target version and .bin, so
                // version 1.2 gives <MAC without colons>-1.2.bin under the cache ota folder. A
                // null version appears as the text null.
                File file = new File(dir, mac.replace(":", "") + "-" + targetVersion() + ".bin");
                new FileDownloader(url, file, new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long total, long current) {
                    }

                    @Override
                    public void onSuccess(File f) {
                        // Stored before the transfer so the model can read it through getOtaFile
                        // and a later retry skips the download.
                        otaFile = f;
                        model.startUpdate(OtaUpdatePresenter.this, mac, OtaUpdatePresenter.this);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        logger.error("ota download failed", e);
                        // Cleared here because no status will come from the model, so the user can
                        // start again or go back.
                        running = false;
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!released) {
                                    view.showDownloadFail();
                                }
                            }
                        });
                    }
                }).execute();
            }
        });
    }

    @Override
    public File getOtaFile() {
        return otaFile;
    }

    @Override
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * Progress of the OTA task: 2 failed before the transfer, 3 progress, 4 failed during it,
     * 5 done.
     */
    @Override
    public void onOtaStatus(final int code, final String msg, OtaTaskHost host) {
        // Status 3 is progress, so the transfer is still on; any other code ends it. The flag is
        // cleared on the calling thread before the UI post, so onBack and startUpdate see it at
        // once.
        if (code != 3) {
            running = false;
        }
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                switch (code) {
                case 2:
                    view.showOtaStatusFail();
                    break;
                case 3:
                    view.showTip(msg);
                    break;
                case 4:
                    view.showUpdateFail(msg);
                    break;
                case 5:
                    view.showSuccess();
                    view.showRestartPrompt();
                    // Success only means the image was sent; the band still has to restart and
                    // report its version.
                    waitForRestart();
                    break;
                default:
                    logger.warn("ota status {}: {}", code, msg);
                }
            }
        });
    }

    /**
     * Waits for the band to be connected again and asks it for the version it now runs.
     */
    private void waitForRestart() {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checks once a second for up to 60 s, so about 60 attempts. The loop ends early
                // when the band answers the serial number command or when release is called.
                long end = System.currentTimeMillis() + RESTART_TIMEOUT_MS;
                DeviceInfo device = null;
                while (!released && System.currentTimeMillis() < end) {
                    device = DeviceManager.getConnectedDevice();
                    if (device != null && StringUtils.equalsIgnoreCase(device.getMac(), mac)) {
                        DeviceSerNumResponse info = new DeviceSerNumCmd().execute();
                        if (info != null) {
                            // The response is filled into the connected band's record, whose
                            // version getters are compared below.
                            info.fill(device);
                            break;
                        }
                    }
                    // Reset on each round that did not break out. After the loop, a null device
                    // therefore means the band never answered in time or the screen was released.
                    device = null;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait without posting any result.
                        return;
                    }
                }
                final DeviceInfo back = device;
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        // No band within the timeout shows the restart failure. A band that came
                        // back passes when the target version is blank, or when it equals the
                        // reported version as an exact string. That is the Bluetooth version for a
                        // Bluetooth update and the main version otherwise; any other version shows
                        // the back-data failure.
                        if (back == null) {
                            view.showRestartFail();
                        } else if (StringUtils.isBlank(targetVersion()) || StringUtils.equals(targetVersion(),
                                isBtUpdate() ? back.getVerBt() : back.getVer())) {
                            view.showRestartSuccess();
                        } else {
                            view.showBackDataFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Back closes the screen unless the image is being sent.
     */
    public void onBack() {
        if (!running) {
            view.returnToMain();
        }
    }

    /**
     * The user gave up on a failed update: it is recorded as failed and offered again later.
     */
    public void retry() {
        // Each start clears updated, so the event is posted unless the model reported the update
        // done since then. It carries the band record the data model holds for this MAC.
        if (!updated) {
            EventBus.getDefault().post(new UpOtaFailEvent(dataModel.getDevice(mac)));
        }
    }

    public void retryUpdate() {
        // Reruns the whole start, which reuses the downloaded file if there is one. It is ignored
        // while a transfer runs or when checkDevice did not find the band.
        startUpdate();
    }

    public void retryOtaStatus() {
        startUpdate();
    }

    public void retryBackData() {
        // Only the wait for the restarted band is repeated; the image is not sent again.
        view.showRestartPrompt();
        waitForRestart();
    }

    @Override
    public void release() {
        // The flag only silences later callbacks and ends the restart poll; a download or transfer
        // already under way is not touched by this method.
        released = true;
    }
}
