/*
 * Exercises the library through shared singletons. HealthManager decodes framed device answers and
 * passes them to a registered DeviceProfile and to the open session. UpgradeManager streams a
 * firmware file to an UpgradeListener in steps paced by characteristic notifications and control
 * answers. ScanManager parses raw advertising records. The static DeviceType.current picks the
 * protocol at the start of each test, and both callbacks log what they receive as text in events,
 * so each test checks order as well as content. tearDown unregisters both callbacks and resets the
 * device type so no test inherits another's state.
 */
package cn.com.cylalix.slmlib;

import android.app.Application;

import cn.com.cylalix.slmlib.a.DeviceType;
import cn.com.cylalix.slmlib.b.CommandBuilder;
import cn.com.cylalix.slmlib.b.ScanResult;
import cn.com.cylalix.slmlib.b.UpgradeCharacteristics;
import cn.com.cylalix.slmlib.c.DeviceProfile;
import cn.com.cylalix.slmlib.c.UpgradeListener;
import cn.com.cylalix.slmlib.d.FirmwareImage;
import cn.com.cylalix.slmlib.d.c.ProtocolV1Commands;
import cn.com.cylalix.slmlib.d.d.ProtocolV2Commands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Device responses reach the profile through HealthManager; upgrades run through UpgradeManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlmlibTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callback log in arrival order; tests compare its toString, so the exact text each callback
     * writes is part of what is checked.
     */
    private final List<String> events = new ArrayList<String>();

    private final DeviceProfile profile = new DeviceProfile() {
        public void onDeviceId(String id) { events.add("id " + id); }
        public void onVersion(String v) { events.add("version " + v); }
        public void onBattery(int p) { events.add("battery " + p); }
        // Only the first argument is logged; the other two counts never reach events.
        public void onSteps(int s, int c, int d) { events.add("steps " + s); }
        public void onSleep(int deep, int light) { events.add("sleep " + deep + "/" + light); }
        public void onSportTarget(int s) { events.add("target " + s); }
        public void onAck(int cmd, boolean ok) { events.add("ack " + cmd + " " + ok); }
    };

    /**
     * Raw packets handed to onSend, in order, kept apart from events so tests can check their
     * bytes.
     */
    private final List<byte[]> sent = new ArrayList<byte[]>();

    private final UpgradeListener upgrade = new UpgradeListener() {
        public void onSend(String uuid, byte[] packet) { sent.add(packet); events.add("send " + uuid); }
        // Progress is dropped so it never appears in the event log the tests compare.
        public void onProgress(int percent) { }
        public void onComplete() { events.add("complete"); }
        public void onError(int code) { events.add("error " + code); }
        public void onCancelled() { events.add("cancelled"); }
    };

    @After
    public void tearDown() {
        HealthManager.getInstance().deleteProfile(profile);
        UpgradeManager.getInstance().removeListener(upgrade);
        // Puts the protocol selector back to 0 for whichever test runs next.
        DeviceType.current = 0;
    }

    @Test
    public void v2BatteryAnswerReachesProfileAndSession() {
        DeviceType.current = 2;
        HealthManager hm = HealthManager.getInstance();
        hm.saveProfile(profile);
        // Cast so the test can read the flag and value that the battery answer leaves on the
        // session.
        CommandBuilder builder = (CommandBuilder) hm.openSession();

        // A well-formed V2 BATTERY frame carrying 80 must be accepted and reach both the profile
        // and the session.
        assertTrue(hm.handleResponse(ProtocolV2Commands.frame(ProtocolV2Commands.BATTERY, (byte) 80)));

        assertEquals("[battery 80]", events.toString());
        assertTrue(builder.isFlag());
        assertEquals(80, builder.getValue());
    }

    @Test
    public void v1DeviceInfoDecodedAndBadChecksumRejected() {
        DeviceType.current = 1;
        HealthManager hm = HealthManager.getInstance();
        hm.saveProfile(profile);
        // The payload is battery 55 and then version bytes 1 and 2, which arrive as battery 55 and
        // then version "1.2", in that order.
        byte[] answer = ProtocolV1Commands.frame(ProtocolV1Commands.DEVICE_INFO, (byte) 55, (byte) 1, (byte) 2);

        assertTrue(hm.handleResponse(answer));
        // Bumping the final byte, the checksum position, must get the same frame rejected with no
        // new events.
        answer[answer.length - 1]++;
        assertFalse(hm.handleResponse(answer));

        assertEquals("[battery 55, version 1.2]", events.toString());
    }

    /**
     * Writes size bytes 0, 1, 2, and so on, each cut to its low byte by write, to a new temp file
     * and returns its path.
     */
    private String firmware(int size) throws Exception {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        for (int i = 0; i < size; i++) {
            out.write(i);
        }
        out.close();
        return f.getPath();
    }

    @Test
    public void v1UpgradeSendsStartChunksAndEnd() throws Exception {
        DeviceType.current = 1;
        DeviceSession.getInstance().setUpgradeChara(new UpgradeCharacteristics("svc", "data", "ctrl"));
        UpgradeManager um = UpgradeManager.getInstance();
        um.addListener(upgrade);

        // A 30-byte image, expected to go out as one 20-byte chunk and then one 10-byte chunk.
        um.prepareV1Upgrade(firmware(30));
        um.onCharacteristicChanged("ctrl");             // device ready: START with the size
        um.sendPacket(new byte[] {0x01, 0x00});         // START accepted: first chunk
        um.onCharacteristicChanged("data");             // chunk taken: second chunk
        um.onCharacteristicChanged("data");             // all taken: END
        // An END answer with status 0 lets the upgrade finish and emit complete.
        um.sendPacket(new byte[] {0x02, 0x00});

        // START is opcode 0x01 followed by the size in four bytes, high byte first, so 30 gives 0,
        // 0, 0, 30.
        assertArrayEquals(new byte[] {0x01, 0, 0, 0, 30}, sent.get(0));
        assertEquals(20, sent.get(1).length);
        assertEquals(10, sent.get(2).length);
        assertArrayEquals(new byte[] {0x02}, sent.get(3));
        assertEquals("[send ctrl, send data, send data, send ctrl, complete]", events.toString());
    }

    @Test
    public void v2UpgradeCarriesCrcAndStopsOnDeviceError() throws Exception {
        DeviceType.current = 2;
        DeviceSession.getInstance().setUpgradeChara(new UpgradeCharacteristics("svc", "data", "ctrl"));
        UpgradeManager um = UpgradeManager.getInstance();
        um.addListener(upgrade);
        String path = firmware(25);

        um.prepareUpgrade(path);
        um.onCharacteristicChanged("ctrl");
        // A START answer with status 7 instead of 0 stops the upgrade with error 7 before any data
        // chunk.
        um.sendPacket(new byte[] {0x01, 0x07});

        byte[] start = sent.get(0);
        // Recomputes the CRC-16 of the same file rather than hard-coding a value.
        int crc = FirmwareImage.crc16(FirmwareImage.load(path));
        assertEquals(7, start.length);
        // The V2 START packet is 7 bytes, and its last two hold the CRC high byte and then the low
        // byte.
        assertEquals((byte) (crc >> 8), start[5]);
        assertEquals((byte) crc, start[6]);
        assertEquals("[send ctrl, error 7]", events.toString());
    }

    @Test
    public void scanRecordGivesNameAndMacFromManufacturerData() {
        // Length-prefixed fields: length 5, type 0x09 holds the name; length 9, type 0xff holds
        // two leading bytes and then six address bytes; a zero length ends the record.
        byte[] record = {
            5, 0x09, 'B', 'a', 'n', 'd',
            9, (byte) 0xff, 0x01, 0x02, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 0x11, 0x22, 0x33,
            0};
        ScanResult r = new ScanManager().parseScanResult(record);
        assertEquals("Band", r.getName());
        // The address comes from the manufacturer data, as upper-case hex pairs joined by colons,
        // skipping its first two bytes.
        assertEquals("AA:BB:CC:11:22:33", r.getAddress());
    }
}
