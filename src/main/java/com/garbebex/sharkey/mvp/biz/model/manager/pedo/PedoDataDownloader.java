package com.garbebex.sharkey.mvp.biz.model.manager.pedo;

import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the step records the server holds for the user's devices into the local pedometer
 * table: for each device, the records newer than the latest one stored.
 */
public class PedoDataDownloader {
    private static final Logger logger = LoggerFactory.getLogger(PedoDataDownloader.class.getSimpleName());

    private PedometerRepository pedometers = new PedometerRepository();

    /**
     * True when every device's records were downloaded and stored.
     */
    public boolean downloadPedoData() {
        List<Device> devices = new DeviceRepository().findAll();
        if (devices == null) {
            return true;
        }
        try {
            for (Device device : devices) {
                Pedometer latest = pedometers.findLatestByDevice(device.getDeviceId());
                PedoResponse response = ServerRequest.call("pedoDownload", PedoResponse.class,
                        "userId", UserManager.getUserId(), "token", UserManager.getToken(),
                        "deviceId", device.getDeviceId(), "since", latest == null ? 0L : latest.getTimeInMillis());
                if ("0002".equals(response.getResultCode())) {
                    continue;
                }
                if (!response.isSuccess() || response.getBody() == null) {
                    return false;
                }
                List<Pedometer> records = new ArrayList<Pedometer>();
                for (Pedometer record : response.getBody().records) {
                    // Server rows are stored as new, already synced rows of this device.
                    record.setId(null);
                    record.setDeviceId(device.getDeviceId());
                    record.setSynstate(2);
                    records.add(record);
                }
                pedometers.insertAll(records);
            }
            return true;
        } catch (Throwable e) {
            logger.error("download pedo data exp", e);
            return false;
        }
    }

    /**
     * Lets go of the local table; the downloader is not used after this.
     */
    public void close() {
        pedometers = null;
    }

    static class PedoResponse extends BaseResponse<PedoResponse.Body> {
        static class Body {
            List<Pedometer> records;
        }
    }
}
