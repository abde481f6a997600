/*
 * Builds protocol V1 command frames. Each builder packs its arguments into a payload and passes it
 * to frame, which adds the header, the command, a one-byte length and the checksum.
 * PacketValidatorV1 checks responses against the same HEAD and checksum. Multi-byte numbers are
 * written big-endian, and every other argument is cut to its low 8 bits.
 */
package cn.com.cylalix.slmlib.d.c;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Protocol V1 commands. A frame is 0xA5, command, payload length, payload, then a checksum byte:
 * the low 8 bits of the sum of command, length and payload.
 */
public class ProtocolV1Commands {
	public static final byte HEAD = (byte) 0xA5;
	/**
	 * The length field is one byte, so frame keeps at most this many payload bytes and drops the
	 * rest.
	 */
	public static final int MAX_PAYLOAD = 255;

	public static final int SYNC_TIME = 0x01;
	public static final int DEVICE_INFO = 0x02;
	public static final int SET_ALARMS = 0x03;
	public static final int SET_OPTION = 0x04;
	public static final int SET_REMINDER = 0x05;
	public static final int GET_HISTORY = 0x06;
	public static final int SET_SWITCH = 0x07;
	public static final int MESSAGE = 0x08;
	public static final int NOTIFICATION = 0x09;
	public static final int STATUS = 0x0A;
	public static final int SPORT_RECORD = 0x0B;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] frame(int cmd, byte... payload) {
		int len = Math.min(payload.length, MAX_PAYLOAD);
		byte[] out = new byte[len + 4];
		out[0] = HEAD;
		out[1] = (byte) cmd;
		out[2] = (byte) len;
		System.arraycopy(payload, 0, out, 3, len);
		// The sum starts at the command byte and covers len + 2 bytes: the command, the length and
		// the payload. For example, deviceInfo gives A5 02 00, so its checksum is 0x02.
		out[out.length - 1] = checksum(out, 1, len + 2);
		return out;
	}

	static byte checksum(byte[] buf, int from, int count) {
		int sum = 0;
		for (int i = from; i < from + count; i++) {
			sum += buf[i] & 0xff;
		}
		return (byte) sum;
	}

	/**
	 * Year since 2000, month 1-12, day, hour, minute, second, weekday 1 (Monday) to 7 (Sunday).
	 */
	public static byte[] syncTime(Calendar c) {
		// Calendar counts Sunday as 1 and Monday as 2. Monday gives (2 + 5) % 7 + 1 = 1, and
		// Sunday gives (1 + 5) % 7 + 1 = 7.
		int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		return frame(SYNC_TIME, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
				(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), (byte) weekday);
	}

	public static byte[] deviceInfo() {
		return frame(DEVICE_INFO);
	}

	/**
	 * Two alarms, each sent as id, enabled, hour, minute.
	 */
	public static byte[] setAlarms(int enabled1, int hour1, int min1, int enabled2, int hour2, int min2,
			int id1, int id2) {
		// On the wire each alarm's id comes first, which differs from the parameter order.
		return frame(SET_ALARMS, (byte) id1, (byte) enabled1, (byte) hour1, (byte) min1,
				(byte) id2, (byte) enabled2, (byte) hour2, (byte) min2);
	}

	public static byte[] setOption(byte option) {
		return frame(SET_OPTION, option);
	}

	public static byte[] setReminder(byte reminder) {
		return frame(SET_REMINDER, reminder);
	}

	public static byte[] getHistory(int seq, int length) {
		// A seq of 0x0102 goes out as 01 02, followed by the length in one byte.
		return frame(GET_HISTORY, (byte) (seq >> 8), (byte) seq, (byte) length);
	}

	public static byte[] setSwitch(boolean on) {
		return frame(SET_SWITCH, (byte) (on ? 1 : 0));
	}

	public static byte[] sendMessage(String content) {
		return frame(MESSAGE, content.getBytes(UTF8));
	}

	/**
	 * Kind 1 for a message, 0 for a call, then the sender's length, the sender and the content.
	 */
	public static byte[] sendNotification(String who, String content, boolean message) {
		byte[] whoBytes = who.getBytes(UTF8);
		byte[] contentBytes = content.getBytes(UTF8);
		// The sender is capped at 253 bytes so that the kind byte, the length byte and the sender
		// fit in one frame. The whole payload is then cut to 255 bytes, so with a 10-byte sender
		// only 243 bytes of content remain.
		int whoLength = Math.min(whoBytes.length, MAX_PAYLOAD - 2);
		byte[] payload = new byte[2 + whoLength + contentBytes.length];
		payload[0] = (byte) (message ? 1 : 0);
		payload[1] = (byte) whoLength;
		System.arraycopy(whoBytes, 0, payload, 2, whoLength);
		System.arraycopy(contentBytes, 0, payload, 2 + whoLength, contentBytes.length);
		return frame(NOTIFICATION, Arrays.copyOf(payload, Math.min(payload.length, MAX_PAYLOAD)));
	}

	public static byte[] getStatus() {
		return frame(STATUS);
	}

	public static byte[] getSportRecord(int seq, int length) {
		return frame(SPORT_RECORD, (byte) (seq >> 8), (byte) seq, (byte) length);
	}
}
