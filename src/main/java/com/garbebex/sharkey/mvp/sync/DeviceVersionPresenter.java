/*
 * Two checks on a connected band, plus a method that records a failed OTA. checkDeviceVersion
 * looks up the stored device by serial and, when its OTA status is OTA_FAILED, asks the view on
 * the UI executor to offer the OTA again; onOtaFail is what writes that status. checkOtaUpdate
 * asks the OTA loader, on the background executor, for the firmware of the band's model. It shows
 * the check screen only when a non-blank version that differs from the band's comes back.
 */
package com.garbebex.sharkey.mvp.sync;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.mvp.biz.ImageLoader;
import com.garbebex.sharkey.mvp.biz.impl.MainBizImpl;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.pair.PairCheckView;
import com.garbebex.sharkey.net.bean.ota.ResultHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The band's firmware after it connects: offers to finish an OTA that failed, and shows the OTA
 * check screen when the server holds a newer firmware than the band's.
 */
public class DeviceVersionPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(DeviceVersionPresenter.class.getSimpleName());

    /** Device.otaStatus of a band whose last OTA failed. */
    public static final int OTA_FAILED = 4;

    private final PairCheckView view;
    private final ImageLoader otaModel;

    /**
     * Uses MainBizImpl as the OTA loader.
     */
    public DeviceVersionPresenter(PairCheckView view) {
        this(view, new MainBizImpl());
    }

    public DeviceVersionPresenter(PairCheckView view, ImageLoader otaModel) {
        this.view = view;
        this.otaModel = otaModel;
    }

    public void checkDeviceVersion(final DeviceInfo device) {
        if (device == null || device.getSn() == null) {
            return;
        }
        // The repository lookup runs on the calling thread; only the dialog is posted to the UI
        // executor.
        Device stored = new DeviceRepository().findById(device.getSn());
        if (stored != null && stored.getOtaStatus() == OTA_FAILED) {
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showOtaDial(device.getVer(), device.getMac(), device.getVerBt());
                }
            });
        }
    }

    public void checkOtaUpdate(final DeviceInfo device) {
        if (device == null) {
            return;
        }
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A band without a model is checked with a null model name.
                    String modelName = device.getDeviceModel() == null ? null : device.getDeviceModel().getName();
                    final ResultHolder.OtaCheckInfo info = otaModel.fetchResult("", modelName, device.getVer());
                    // Only inequality is compared, so any non-blank server version that differs
                    // from the band's shows the screen.
                    if (info != null && StringUtils.isNotBlank(info.getNewVersion())
                            && !StringUtils.equals(info.getNewVersion(), device.getVer())) {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.showOtaCheck(info);
                            }
                        });
                    }
                } catch (Throwable t) {
                    logger.error("ota check failed", t);
                }
            }
        });
    }

    public void onOtaFail(DeviceInfo device) {
        // Without a serial there is no key to store the status under, so nothing is written.
        if (device != null && device.getSn() != null) {
            new DeviceRepository().updateOtaStatus(device.getSn(), OTA_FAILED);
        }
    }
}
