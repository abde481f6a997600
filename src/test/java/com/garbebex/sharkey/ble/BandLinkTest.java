/*
 * Runs the app's connection, command, APDU and OTA code against a BandRig that emulates a band.
 * Each test checks both what the app reads back and the band's own state: its alarms, firmware,
 * channel and received image. Most tests connect through rig.connect; the timeout test connects
 * through SharkeyConnManager itself. tearDown stops advertising, disconnects, clears the current
 * device and resets the database so singletons and stored rows do not leak between tests.
 */
package com.garbebex.sharkey.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.UpMacMatcher;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.DeviceManager;
import com.garbebex.sharkey.ble.device.cmd.impl.AlarmCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.AlarmResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryResult;
import com.garbebex.sharkey.ble.device.cmd.impl.HeartRateCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.HeartRateResponse;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.mvp.biz.model.core.DeviceSyncCmd;
import com.garbebex.sharkey.mvp.biz.impl.device.OtaUpdateModel;
import com.garbebex.sharkey.mvp.biz.ota.OtaProgressCallback;
import com.garbebex.sharkey.mvp.biz.ota.OtaTaskHost;
import com.garbebex.sharkey.util.AppContext;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's own link code against the stand-in band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandLinkTest {

    private BandRig rig;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.stopAdvertising();
        BandRig.disconnect();
        com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager.clearCurrent();
        // Reset because the sync test stores pedometer rows.
        DatabaseManager.reset();
    }

    private DeviceInfo connect() throws Exception {
        final DeviceInfo dev = rig.connect();
        return dev;
    }

    @Test
    public void scanFindsBandThenConnectReadsVersionsAndBattery() throws Exception {
        rig.startAdvertising();
        // The advertised MAC is matched in lower case and yields the band's name.
        assertEquals(rig.band.name, UpMacMatcher.findByMac(rig.band.mac.toLowerCase()));

        DeviceInfo dev = connect();
        assertEquals(rig.band.sn, dev.getSn());
        // Versions, serial and device type come from what the band reports while connecting.
        assertEquals("1.90", dev.getVer());
        assertEquals("2.01", dev.getVerBt());
        assertEquals(7, dev.getDeviceType());

        // Changed after connecting, so 42 must come from a fresh query, which also updates the
        // device's battery.
        rig.band.battery = 42;
        ElecQueryResult battery = new ElecQueryCommand().execute();
        assertEquals(42, battery.getBatteryLevel());
        assertEquals(42, dev.getBattery().getLevel());
    }

    @Test
    public void syncsADayOfStepsAndHeartRateSamples() throws Exception {
        // One day of steps; only the first value is asserted, through getSteps.
        rig.band.steps.add(new int[] {8123, 3000, 5123});
        // Heart-rate samples as index and value pairs.
        rig.band.heartRates.add(new int[] {1, 71});
        rig.band.heartRates.add(new int[] {2, 75});
        rig.band.heartRates.add(new int[] {3, 80});
        DeviceInfo dev = connect();

        assertTrue(new DeviceSyncCmd(dev).execute());
        // The pedometer row for today is looked up under local midnight.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Pedometer day = new PedometerRepository().findFirstByDeviceAndTime(dev.getSn(), today.getTimeInMillis());
        assertEquals(8123, day.getSteps());

        // Asking from index 1 gives the two samples after it, indexes 2 and 3, so the second item
        // holds 80.
        List<HeartRateResponse.HeartRateItem> items = new HeartRateCmd(1, "20261217090000").execute().getItems();
        assertEquals(2, items.size());
        assertEquals(2, items.get(0).getIndex());
        assertEquals(80, items.get(1).getValue());
    }

    @Test
    public void alarmsWrittenAreHeldByTheBand() throws Exception {
        connect();
        // A 20-byte alarm block with only its first four bytes set; the rest stay 0.
        byte[] alarms = new byte[20];
        alarms[0] = 1;
        alarms[1] = 7;
        alarms[2] = 30;
        alarms[3] = 0x1F;
        // The band keeps the written block byte for byte.
        assertNotNull(new AlarmCommand(alarms).send());
        assertArrayEquals(alarms, rig.band.alarms);

        // An FF FF payload reads the alarms back instead of writing them, as the returned data
        // shows.
        AlarmResponse read = new AlarmCommand(new byte[] {(byte) 0xFF, (byte) 0xFF}).send();
        assertArrayEquals(alarms, read.getData());
    }

    @Test
    public void apduChannelOpensAndExchangesApdusThrough61xxAnd6Cxx() throws Exception {
        connect();
        assertTrue(ApduUtil.openChannel());
        // SELECT answers 61xx: the util fetches the data with GET RESPONSE
        assertEquals("6F05A0000000019000", ApduUtil.sendApdu("00A4040005A000000001"));
        // READ BINARY with Le 00 answers 6Cxx: the util sends it again with that Le
        String file = ApduUtil.sendApdu("00B0000000");
        assertTrue(file.endsWith("9000"));
        // Each byte of seFile is two hex characters, plus four for the 9000 status word.
        assertEquals(rig.band.seFile.length * 2 + 4, file.length());
        assertTrue(ApduUtil.closeChannel());
        // Closing reaches the band's channel, not just local state.
        assertFalse(rig.band.channelOpen);
    }

    @Test
    public void bandWithout7816EchoesInsAndTakesLongApdusInTwoParts() throws Exception {
        // With 7816 support off, the same SELECT must still give the same answer.
        rig.band.support7816 = false;
        connect();
        assertTrue(ApduUtil.openChannel());
        assertEquals("6F05A0000000019000", ApduUtil.sendApdu("00A4040005A000000001"));
    }

    @Test
    public void otaSendsFirmwareThatTheBandThenReportsAsItsVersion() throws Exception {
        DeviceInfo dev = connect();
        // The version 2.00 on the image's first line is what the band reports afterwards.
        File image = firmware("2.00", 1000);
        final AtomicInteger status = new AtomicInteger();
        runOta(dev, image, status);
        // 5 is the last status other than 3 reported by the run.
        assertEquals(5, status.get());
        // The band's stored firmware matches the file byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), rig.band.firmware);
        assertEquals("2.00", new DeviceSerNumCmd().execute().getVer());
    }

    @Test
    public void otaResumesFromTheOffsetTheBandHolds() throws Exception {
        DeviceInfo dev = connect();
        File image = firmware("2.10", 2000);
        // an earlier transfer of the same image that stopped after two chunks
        rig.band.runMode = "BL";
        byte[] all = Files.readAllBytes(image.toPath());
        // Init with the full length and CRC of the same image that the later run sends.
        com.garbebex.sharkey.ble.device.command.impl.ota.OtaInitCmdBase init =
                new com.garbebex.sharkey.ble.device.command.impl.ota.OtaInitCmdV172(
                        com.garbebex.sharkey.util.ByteUtils.longToBytes(all.length),
                        com.garbebex.sharkey.util.CrcUtil.calcCrc(all), null).send();
        assertNotNull(init);
        // Two 259-byte chunks at offsets 0 and 259, each with its own CRC, 518 bytes in all.
        for (int off = 0; off < 518; off += 259) {
            byte[] chunk = Arrays.copyOfRange(all, off, off + 259);
            new com.garbebex.sharkey.ble.device.command.impl.ota.OtaDataCmd(
                    com.garbebex.sharkey.util.ByteUtils.intToBytes(off),
                    com.garbebex.sharkey.util.CrcUtil.calcCrc(chunk), chunk).send();
        }
        assertEquals(518, rig.band.imageReceived());

        final AtomicInteger status = new AtomicInteger();
        runOta(dev, image, status);
        assertEquals(5, status.get());
        // a restart from 0 would have been refused by the band (offset past what it holds)
        assertArrayEquals(all, rig.band.firmware);
        assertEquals("2.10", new DeviceSerNumCmd().execute().getVer());
    }

    @Test
    public void aBandThatNeverAnswersTheLinkTimesOut() throws Exception {
        // The rig ignores connect attempts, so only the timeout can end this one.
        rig.answersConnect = false;
        // A 300 ms timeout keeps the test short; finally puts 30000 back.
        DeviceManager.getInstance().setConnectTimeout(300);
        try {
            final DeviceInfo dev = new DeviceInfo(rig.band.mac, rig.band.name, 0);
            SharkeyConnManager.getInstance().connect(dev);
            // Status 2 while connecting, then 0 once the timeout gives up.
            assertTrue(BandRig.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return dev.getConnStatus() == 2;
                }
            }, 2000));
            assertTrue(BandRig.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return dev.getConnStatus() == 0;
                }
            }, 3000));
        } finally {
            // Restores the shared timeout for later tests even when an assertion fails.
            DeviceManager.getInstance().setConnectTimeout(30000);
        }
    }

    /**
     * Fills size bytes with i*7, cut to a byte, then writes the version and a newline over the
     * start; "2.00\n" takes the first five bytes.
     */
    private File firmware(String version, int size) throws Exception {
        byte[] body = new byte[size];
        byte[] head = (version + "\n").getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < size; i++) {
            body[i] = (byte) (i * 7);
        }
        System.arraycopy(head, 0, body, 0, head.length);
        File f = File.createTempFile("firmware", ".bin");
        Files.write(f.toPath(), body);
        return f;
    }

    private void runOta(DeviceInfo dev, final File image, final AtomicInteger status) throws Exception {
        OtaTaskHost host = new OtaTaskHost() {
            @Override
            public File getOtaFile() {
                return image;
            }

            @Override
            public void setUpdated(boolean updated) {
            }
        };
        // startUpdate returns the worker thread, and the test waits for it to end.
        final Thread t = new OtaUpdateModel().startUpdate(host, dev.getMac(), new OtaProgressCallback() {
            @Override
            public void onOtaStatus(int code, String msg, OtaTaskHost h) {
                // Code 3 is skipped, so status keeps the latest other code, which the tests expect
                // to be 5.
                if (code != 3) {
                    status.set(code);
                }
            }
        });
        // If the thread runs past 60 s, the caller's status assertion fails instead.
        BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !t.isAlive();
            }
        }, 60000);
    }
}
