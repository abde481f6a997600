/*
 * Uploads a device's firmware info as the signed-in user and checks the device list for each user,
 * with a fresh server for each test. The logIn helper registers a number and signs it in through
 * StandInTestSupport. uploadFirmwareInfo takes no user id or token, yet the listed record carries
 * the signed-in owner's id.
 */
package com.garbebex.sharkey.net;

import com.google.gson.Gson;
import com.garbebex.sharkey.mvp.biz.gson.DeviceDetail;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.device.request.DeviceListRequest;
import com.garbebex.sharkey.net.http.device.response.DeviceListBody;
import com.garbebex.sharkey.net.http.device.response.DeviceListResponse;
import com.garbebex.sharkey.network.api.device.request.CardInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A device whose info the app uploads is bound to the logged-in user and listed for that user
 * only.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRequestTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        StandInTestSupport.stop(server);
    }

    private String[] logIn(String mobile) throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "pw");
        String[] cred = {registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken()};
        StandInTestSupport.signIn(cred[0], cred[1]);
        return cred;
    }

    @Test
    public void uploadedDeviceIsListedForItsUserOnly() throws Throwable {
        String[] owner = logIn("13830000001");
        // An owner with no devices gets 0030 rather than an empty list.
        assertEquals("0030", DeviceListRequest.request(owner[0], owner[1]).getHead().getResultCode());

        DeviceDetail detail = new DeviceDetail();
        detail.setName("band");
        detail.setAddress("AA:BB:CC:DD:EE:FF");
        // The detail JSON has a name and an address but no serial number; the listing later shows
        // SN001 inside the JSON, taken from the first argument.
        assertTrue(CardInfoCache.uploadFirmwareInfo("SN001", "dev1", "", "1.0", "2.0", "", new Gson().toJson(detail)));

        DeviceListResponse list = DeviceListRequest.request(owner[0], owner[1]);
        assertEquals("0000", list.getHead().getResultCode());
        DeviceListBody.DeviceRecord record = list.getBody().getRecords().get(0);
        assertEquals(owner[0], record.getUserId());
        // The uploaded device is listed with main flag 0.
        assertEquals("0", record.getMainFlag());
        DeviceDetail listed = new Gson().fromJson(record.getJson(), DeviceDetail.class);
        assertEquals("AA:BB:CC:DD:EE:FF", listed.getAddress());
        assertEquals("SN001", listed.getSerial_number());

        String[] other = logIn("13830000002");
        // With another user signed in, uploading the same serial returns false, and that user's
        // list stays at 0030.
        assertFalse(CardInfoCache.uploadFirmwareInfo("SN001", "dev1", "", "1.0", "2.0", "", ""));
        assertEquals("0030", DeviceListRequest.request(other[0], other[1]).getHead().getResultCode());
    }
}
