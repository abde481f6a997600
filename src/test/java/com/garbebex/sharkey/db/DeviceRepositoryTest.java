/*
 * Stores two devices through DeviceRepository and checks lookup by serial number and which device
 * counts as latest bound. It also checks the city code, firmware and delete calls, each of which
 * addresses a device by Sn or by DeviceId as its name says.
 */
package com.garbebex.sharkey.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceRepositoryTest {

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
    }

    @Test
    public void devicesAreFoundBySerialNumberAndTheLatestBoundWins() {
        DeviceRepository repo = new DeviceRepository();
        // Bound at 1000 and 2000 ms, so SN2 is latest and its city code 001F is the latest one.
        repo.add(device("SN1", "D1", "0011", 1000L));
        repo.add(device("SN2", "D2", "001F", 2000L));

        assertEquals("D1", repo.findBySn("SN1").getDeviceId());
        // An unknown serial number gives null, not an error.
        assertNull(repo.findBySn("SN3"));
        assertEquals("SN2", repo.findLatest().getSn());
        assertEquals("001F", repo.getLatestCityCode());

        repo.refreshBindTime("SN1");
        // SN1's new bind time is later than SN2's 2000 ms, so SN1 becomes latest.
        assertEquals("SN1", repo.findLatest().getSn());

        repo.updateCityCodeBySn("0019", "SN1");
        assertEquals("0019", repo.getCityCodeBySn("SN1"));
        // The city code reads as hex: 0019 is 0x19, which is 25.
        assertEquals(0x19, repo.getCityCodeValue("SN1"));

        // Firmware and OTA updates address the device by its DeviceId.
        repo.updateFirmwareInfo("D2", "2.01", 201);
        // SN2 carries DeviceId D2, so the change shows up when SN2 is found by Sn.
        assertEquals("2.01", repo.findBySn("SN2").getFirmwareVersion());

        repo.deleteBySn("SN1");
        assertNull(repo.findBySn("SN1"));
    }

    /**
     * Sets only Sn, DeviceId, city code and bind time; every other field is left unset.
     */
    private static Device device(String sn, String deviceId, String cityCode, long bindTime) {
        Device device = new Device();
        device.setSn(sn);
        device.setDeviceId(deviceId);
        device.setCityCode(cityCode);
        device.setBindTime(new Date(bindTime));
        return device;
    }
}
