/*
 * Stand-in for the smart band itself (a device that can't be had here). It speaks the app's band
 * protocol (the framing of com.garbebex.sharkey.ble.device.cmd.BtFrame, packets of at most 20
 * bytes) and answers every command from state of its own: identity and versions, battery, steps
 * per day, heart-rate and SpO2 samples, alarms, settings, a secure element behind an APDU
 * channel, and the firmware an OTA writes. A test attaches it behind Robolectric's Bluetooth
 * shadows (see BandRig in the tests); it knows nothing of Robolectric itself.
 */
package standin.band;

import com.garbebex.sharkey.ble.device.cmd.BtFrame;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.util.CrcUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandinBand {

    /** Carries the band's notification packets to the phone. */
    public interface Link {
        void notify(byte[] packet);
    }

    public static final int PACKET = 20;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    // who the band is
    public String name = "B3-standin";
    public String mac = "C4:BE:84:00:00:01";
    public String sn = "SN0000000001";
    public int type = 7;
    public int mode = 0;
    public int features = 0x6FF;
    public boolean support7816 = true;
    public String ver = "1.90";
    public String verBt = "2.01";
    public String verBtPt = "1.00";
    public int battery = 80;
    public int cityCode = 0x1000;
    public boolean fast = false;
    // how it pairs: pair mode 2 is safe pairing, by confirming on the band (safe type 0) or by the
    // pin code it shows (1); its answer to the pairing query: 0 paired, 1 it does not know this
    // phone, 2 its key generation failed
    public int pairMode = 0;
    public int safeType = 0;
    public int pairStatus = 0;

    // what it measured: steps per day (today first) as {all, run, walk}; samples as {index, value}
    public final List<int[]> steps = new ArrayList<int[]>();
    public final List<int[]> heartRates = new ArrayList<int[]>();
    public final List<int[]> bloodOxygen = new ArrayList<int[]>();

    // what the app set
    public byte[] alarms = new byte[20];
    public final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();

    // the secure element: it takes APDUs only while its channel is open
    public boolean channelOpen;
    public byte[] seFile = "standin-se-file".getBytes(UTF8);
    private byte[] pendingResponse;
    private byte[] splitHead;
    private byte nextId = 1;

    // firmware update
    public String runMode = "APP";
    public byte[] firmware;
    private int imageSize;
    private byte[] imageCrc;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    private final BtFrame.Assembler assembler = new BtFrame.Assembler();

    /**
     * @return the advertisement: its name (AD type 9) and its serial number (AD type 0xFF)
     */
    public byte[] scanRecord() {
        byte[] n = name.getBytes(UTF8);
        byte[] s = sn.getBytes(UTF8);
        byte[] rec = new byte[4 + n.length + s.length];
        rec[0] = (byte) (n.length + 1);
        rec[1] = 0x09;
        System.arraycopy(n, 0, rec, 2, n.length);
        rec[2 + n.length] = (byte) (s.length + 1);
        rec[3 + n.length] = (byte) 0xFF;
        System.arraycopy(s, 0, rec, 4 + n.length, s.length);
        return rec;
    }

    /**
     * Takes one packet the phone wrote; answers each frame it completes.
     */
    public synchronized void onWrite(byte[] packet, Link link) {
        BtResponse frame = assembler.add(packet);
        while (frame != null) {
            byte[] answer = answer(frame.getCmd(), frame.getData());
            if (answer != null) {
                send(frame.getCmd(), BtFrame.FLAG_ANSWER, answer, link);
            }
            frame = assembler.add(new byte[0]);
        }
    }

    /**
     * Sends a request of the band's own, such as find-phone.
     */
    public void request(int cmd, byte[] data, Link link) {
        send(cmd, BtFrame.FLAG_DEVICE, data, link);
    }

    private void send(int cmd, int flag, byte[] data, Link link) {
        for (byte[] p : BtFrame.split(BtFrame.encode(cmd, flag, data), PACKET)) {
            link.notify(p);
        }
    }

    /** A new link: any half-received frame is gone. */
    public synchronized void reset() {
        assembler.reset();
    }

    byte[] answer(int cmd, byte[] d) {
        switch (cmd) {
        case Cmds.DEVICE_INFO:
            return Cmds.fields(sn, mac, type, mode, features, support7816 ? 1 : 0, ver, verBt, verBtPt, pairMode, safeType);
        case Cmds.QUERY:
            return new byte[] {(byte) pairStatus};
        case Cmds.BATTERY:
            return new byte[] {(byte) battery};
        case Cmds.CITY_CODE:
            return Cmds.int32(cityCode);
        case Cmds.SPEED:
            return new byte[] {(byte) (fast ? 0 : 1)};
        case Cmds.PEDO:
            return pedo(d[0], d[1]);
        case Cmds.HEART_RATE:
            return samples(heartRates, Cmds.int32(d, 0));
        case Cmds.BLOOD_OXYGEN:
            return samples(bloodOxygen, Cmds.int32(d, 0));
        case Cmds.ALARM:
            if (d.length > 0 && !(d.length == 2 && d[0] == (byte) 0xFF && d[1] == (byte) 0xFF)) {
                alarms = Arrays.copyOf(d, Math.max(d.length, alarms.length));
            }
            return alarms.clone();
        case Cmds.SWITCH_SETTING:
            settings.put(cmd, d);
            return new byte[] {(byte) (d[0] | 2)};
        case Cmds.MODE_SWITCH:
            settings.put(cmd, d);
            return new byte[] {(byte) (d[0] | 3)};
        case Cmds.INTERVAL:
            settings.put(cmd, d);
            return d;
        case Cmds.APDU:
            return apdu(d);
        case Cmds.OTA_REQ:
            runMode = "BL";
            return runMode.getBytes(UTF8);
        case Cmds.OTA_INIT:
            return otaInit(d);
        case Cmds.OTA_DATA:
            return otaData(d);
        default:
            // time, language, name, step target, sedentary, sport info, weather, call, SMS:
            // kept as set, status 0
            settings.put(cmd, d);
            return new byte[] {0};
        }
    }

    private byte[] pedo(int days, int kind) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < days && i < steps.size(); i++) {
            out.write(Cmds.int32(steps.get(i)[kind - 1]), 0, 4);
        }
        return out.toByteArray();
    }

    private byte[] samples(List<int[]> list, int after) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] s : list) {
            if (s[0] > after) {
                out.write(Cmds.int32(s[0]), 0, 4);
                out.write(s[1]);
            }
        }
        return out.toByteArray();
    }

    // ---- secure element ----

    private byte[] apdu(byte[] d) {
        int type = d[0];
        byte id = d[1];
        byte[] apdu = Arrays.copyOfRange(d, 3, d.length);
        if (type == 0) {
            channelOpen = true;
            return concat(new byte[] {0, id}, new byte[] {(byte) 0x90, 0});
        }
        if (type == 1) {
            channelOpen = false;
            return new byte[] {0, id};
        }
        if (!channelOpen) {
            return new byte[] {6, id};
        }
        if (!support7816 && id == 0 && apdu.length == 5 && (apdu[1] & 0xFF) != 0xC0
                && (apdu[1] & 0xFF) != 0xB0) {
            // the head of an APDU longer than 8 bytes (its Lc says data follows, unlike the Le
            // of GET RESPONSE and READ BINARY): keep it, give it an id
            splitHead = apdu;
            byte newId = nextId++;
            return new byte[] {0, newId};
        }
        if (!support7816 && id != 0 && splitHead != null) {
            apdu = concat(splitHead, apdu);
            splitHead = null;
        }
        byte[] resp = card(apdu);
        if (!support7816) {
            // bands without 7816 put the command's INS before the answer
            resp = concat(new byte[] {apdu[1]}, resp);
        }
        return concat(new byte[] {0, id}, resp);
    }

    /**
     * The card: SELECT answers 61xx (fetch with GET RESPONSE), READ BINARY with a wrong Le
     * answers 6Cxx (send again with that Le).
     */
    private byte[] card(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        if (ins == 0xA4) {
            pendingResponse = concat(new byte[] {0x6F, (byte) (apdu.length - 5)}, Arrays.copyOfRange(apdu, 5, apdu.length));
            return new byte[] {0x61, (byte) pendingResponse.length};
        }
        if (ins == 0xC0 && pendingResponse != null) {
            int le = apdu[4] & 0xFF;
            byte[] out = Arrays.copyOf(pendingResponse, Math.min(le, pendingResponse.length));
            pendingResponse = null;
            return concat(out, new byte[] {(byte) 0x90, 0});
        }
        if (ins == 0xB0) {
            int le = apdu.length > 4 ? apdu[4] & 0xFF : 0;
            if (le != seFile.length) {
                return new byte[] {0x6C, (byte) seFile.length};
            }
            return concat(seFile, new byte[] {(byte) 0x90, 0});
        }
        return new byte[] {0x6D, 0};
    }

    // ---- firmware update ----

    private byte[] otaInit(byte[] d) {
        if (!"BL".equals(runMode)) {
            return status(0x0E, 0);
        }
        int size;
        byte[] crc;
        if (d.length >= 10) {
            size = (int) new java.math.BigInteger(1, Arrays.copyOf(d, 8)).longValue();
            crc = Arrays.copyOfRange(d, 8, 10);
        } else {
            size = Cmds.int32(d, 0);
            crc = Arrays.copyOfRange(d, 4, 6);
        }
        if (size != imageSize || !Arrays.equals(crc, imageCrc)) {
            // another image: start over
            imageSize = size;
            imageCrc = crc;
            image.reset();
        }
        return status(0, image.size());
    }

    private byte[] otaData(byte[] d) {
        int offset = Cmds.int32(d, 0);
        byte[] crc = Arrays.copyOfRange(d, 4, 6);
        byte[] chunk = Arrays.copyOfRange(d, 6, d.length);
        if (!Arrays.equals(crc, CrcUtil.calcCrc(chunk))) {
            return Arrays.copyOf(status(0x0C, 0), 4);
        }
        if (offset != image.size()) {
            return Arrays.copyOf(status(0x0B, 0), 4);
        }
        image.write(chunk, 0, chunk.length);
        if (image.size() == imageSize) {
            byte[] all = image.toByteArray();
            if (!Arrays.equals(CrcUtil.calcCrc(all), imageCrc)) {
                image.reset();
                return Arrays.copyOf(status(0x0C, 0), 4);
            }
            firmware = all;
            // the image's first line is the version it carries
            String text = new String(all, UTF8);
            int end = text.indexOf('\n');
            ver = end > 0 ? text.substring(0, end) : ver;
            runMode = "APP";
            image.reset();
            imageSize = 0;
            imageCrc = null;
        }
        return Arrays.copyOf(status(0, 0), 4);
    }

    /** Unfinished image bytes held, for an OTA that was cut off. */
    public int imageReceived() {
        return image.size();
    }

    private static byte[] status(int code, int lastOffset) {
        return concat(Cmds.int32(code), Cmds.int32(lastOffset));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
