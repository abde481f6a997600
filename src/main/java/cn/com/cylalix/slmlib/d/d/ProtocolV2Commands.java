/*
 * Builds protocol V2 command frames. Each builder makes a payload and hands it to frame, which
 * adds HEAD, the command, a two-byte big-endian length and an XOR checksum. PacketValidatorV2
 * checks responses the same way. Read requests carry no payload, while settings carry their
 * values, each cut to its low 8 bits unless it is written as two bytes.
 */
package cn.com.cylalix.slmlib.d.d;

import cn.com.cylalix.slmlib.b.UserInfo;

import java.nio.charset.Charset;

/**
 * Protocol V2 commands. A frame is 0x5B, command, payload length (2 bytes, big-endian), payload,
 * then the XOR of all bytes before it.
 */
public class ProtocolV2Commands {
	public static final byte HEAD = 0x5B;

	public static final int READ_DEVICE_ID = 0x01;
	public static final int SYNC_TIME = 0x02;
	public static final int DEVICE_INFO = 0x03;
	public static final int BATTERY = 0x04;
	public static final int SLEEP_DATA = 0x10;
	public static final int STEP_DATA = 0x11;
	public static final int SLEEP = 0x12;
	public static final int CALORIES = 0x13;
	public static final int DISTANCE = 0x14;
	public static final int GET_ALARM = 0x15;
	public static final int GET_SPORT_TARGET = 0x16;
	public static final int USER_PROFILE = 0x20;
	public static final int UNIT = 0x21;
	public static final int LANGUAGE = 0x22;
	public static final int SEDENTARY = 0x23;
	public static final int SWITCH = 0x24;
	public static final int SET_ALARM = 0x25;
	public static final int SET_SPORT_TARGET = 0x26;
	public static final int NOTIFICATION = 0x30;
	public static final int CALL = 0x31;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] frame(int cmd, byte... payload) {
		byte[] out = new byte[payload.length + 5];
		out[0] = HEAD;
		out[1] = (byte) cmd;
		// The payload length is written high byte first, so a 300-byte payload gives 01 2C.
		out[2] = (byte) (payload.length >> 8);
		out[3] = (byte) payload.length;
		System.arraycopy(payload, 0, out, 4, payload.length);
		// The checksum is the XOR of every byte before it, header included. For example,
		// readDeviceId gives 5B 01 00 00, and 0x5B ^ 0x01 = 0x5A.
		out[out.length - 1] = xor(out, out.length - 1);
		return out;
	}

	static byte xor(byte[] buf, int count) {
		byte x = 0;
		for (int i = 0; i < count; i++) {
			x ^= buf[i];
		}
		return x;
	}

	public static byte[] readDeviceId() {
		return frame(READ_DEVICE_ID);
	}

	public static byte[] getSleepData() {
		return frame(SLEEP_DATA);
	}

	public static byte[] syncUserProfile(UserInfo info) {
		// Each field is one byte, so values must lie in 0 to 255; a height of 180 goes out as
		// 0xB4.
		return frame(USER_PROFILE, (byte) info.getGender(), (byte) info.getAge(), (byte) info.getHeight(),
				(byte) info.getWeight());
	}

	public static byte[] getStepData() {
		return frame(STEP_DATA);
	}

	public static byte[] setUnit(int unit) {
		return frame(UNIT, (byte) unit);
	}

	public static byte[] setLanguage(int language) {
		return frame(LANGUAGE, (byte) language);
	}

	public static byte[] setSedentaryRemind(int minutes) {
		// The minutes are written as two bytes, high byte first, so 90 minutes gives 00 5A.
		return frame(SEDENTARY, (byte) (minutes >> 8), (byte) minutes);
	}

	public static byte[] setSwitch(boolean on) {
		return frame(SWITCH, (byte) (on ? 1 : 0));
	}

	/**
	 * The sender's length, the sender, then the content.
	 */
	public static byte[] sendNotification(String who, String content) {
		byte[] whoBytes = who.getBytes(UTF8);
		byte[] contentBytes = content.getBytes(UTF8);
		// The sender's length field is one byte, so at most 255 sender bytes are kept. The content
		// is not limited here; frame's two-byte length carries it.
		int whoLength = Math.min(whoBytes.length, 255);
		byte[] payload = new byte[1 + whoLength + contentBytes.length];
		payload[0] = (byte) whoLength;
		System.arraycopy(whoBytes, 0, payload, 1, whoLength);
		System.arraycopy(contentBytes, 0, payload, 1 + whoLength, contentBytes.length);
		return frame(NOTIFICATION, payload);
	}

	public static byte[] sendCall(String state) {
		// The state string's UTF-8 bytes form the whole payload, with no length prefix.
		return frame(CALL, state.getBytes(UTF8));
	}

	public static byte[] getSleep() {
		return frame(SLEEP);
	}

	public static byte[] getCalories() {
		return frame(CALORIES);
	}

	public static byte[] getDistance() {
		return frame(DISTANCE);
	}
}
