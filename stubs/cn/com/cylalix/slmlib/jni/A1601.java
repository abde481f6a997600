// Stand-in for the native library cn.com.cylalix.slmlib.jni.A1601 (a JNI .so that cannot be had):
// builds the same protocol V2 frames in Java, with ProtocolV2Commands' framing and command codes.
package cn.com.cylalix.slmlib.jni;

import cn.com.cylalix.slmlib.d.d.ProtocolV2Commands;

import java.nio.charset.Charset;

public class A1601 {

	/** time: the yyyyMMddHHmmss text, len characters of it. */
	public static byte[] sycTime(String time, int len) {
		return ProtocolV2Commands.frame(ProtocolV2Commands.SYNC_TIME,
				time.substring(0, len).getBytes(Charset.forName("US-ASCII")));
	}

	public static byte[] getDeviceInfo() {
		return ProtocolV2Commands.frame(ProtocolV2Commands.DEVICE_INFO);
	}

	public static byte[] getDeviceBattery() {
		return ProtocolV2Commands.frame(ProtocolV2Commands.BATTERY);
	}

	/** Slot index, enabled, id, hour, minute. */
	public static byte[] setAlarm(int index, int enabled, int id, int hour, int minute) {
		return ProtocolV2Commands.frame(ProtocolV2Commands.SET_ALARM, (byte) index, (byte) enabled, (byte) id,
				(byte) hour, (byte) minute);
	}

	public static byte[] getAlarm() {
		return ProtocolV2Commands.frame(ProtocolV2Commands.GET_ALARM);
	}

	public static byte[] getSportTarget() {
		return ProtocolV2Commands.frame(ProtocolV2Commands.GET_SPORT_TARGET);
	}

	/** Target steps, 4 bytes big-endian. */
	public static byte[] setSportTarget(int target) {
		return ProtocolV2Commands.frame(ProtocolV2Commands.SET_SPORT_TARGET, (byte) (target >> 24),
				(byte) (target >> 16), (byte) (target >> 8), (byte) target);
	}
}
