package cn.com.cylalix.slmlib.d.d;

import cn.com.cylalix.slmlib.DeviceSession;
import cn.com.cylalix.slmlib.b.CommandBuilder;
import cn.com.cylalix.slmlib.c.DeviceProfile;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Checks and decodes protocol V2 responses, framed as ProtocolV2Commands frames its commands.
 */
public class PacketValidatorV2 {

	public static boolean validate(byte[] buffer) {
		return buffer != null && buffer.length >= 5 && buffer[0] == ProtocolV2Commands.HEAD
				&& (((buffer[2] & 0xff) << 8) | (buffer[3] & 0xff)) == buffer.length - 5
				&& buffer[buffer.length - 1] == ProtocolV2Commands.xor(buffer, buffer.length - 1);
	}

	/**
	 * Device id and version: text. Battery: one byte. Steps, calories and distance: three 4-byte
	 * values. Sleep: deep and light minutes, 2 bytes each. Sport target: 4 bytes. Numbers are
	 * big-endian. Anything else is an acknowledgement, status byte 0 = ok.
	 */
	public static void handle(byte[] buffer, DeviceProfile profile) {
		int cmd = buffer[1] & 0xff;
		byte[] p = Arrays.copyOfRange(buffer, 4, buffer.length - 1);
		Object value;
		switch (cmd) {
		case ProtocolV2Commands.READ_DEVICE_ID:
			value = new String(p, Charset.forName("UTF-8"));
			profile.onDeviceId((String) value);
			break;
		case ProtocolV2Commands.DEVICE_INFO:
			value = new String(p, Charset.forName("UTF-8"));
			profile.onVersion((String) value);
			break;
		case ProtocolV2Commands.BATTERY:
			value = p.length > 0 ? p[0] & 0xff : 0;
			profile.onBattery((Integer) value);
			break;
		case ProtocolV2Commands.STEP_DATA:
		case ProtocolV2Commands.CALORIES:
		case ProtocolV2Commands.DISTANCE:
			value = intAt(p, 0);
			profile.onSteps(intAt(p, 0), intAt(p, 4), intAt(p, 8));
			break;
		case ProtocolV2Commands.SLEEP_DATA:
		case ProtocolV2Commands.SLEEP:
			int deep = p.length >= 4 ? ((p[0] & 0xff) << 8) | (p[1] & 0xff) : 0;
			int light = p.length >= 4 ? ((p[2] & 0xff) << 8) | (p[3] & 0xff) : 0;
			value = deep + light;
			profile.onSleep(deep, light);
			break;
		case ProtocolV2Commands.GET_SPORT_TARGET:
			value = intAt(p, 0);
			profile.onSportTarget((Integer) value);
			break;
		default:
			boolean ok = p.length == 0 || p[0] == 0;
			value = ok;
			profile.onAck(cmd, ok);
			break;
		}
		CommandBuilder builder = DeviceSession.getInstance().getCommandBuilder();
		builder.setValue(value);
		builder.setFlag(true);
	}

	private static int intAt(byte[] p, int i) {
		if (p.length < i + 4) {
			return 0;
		}
		return ((p[i] & 0xff) << 24) | ((p[i + 1] & 0xff) << 16) | ((p[i + 2] & 0xff) << 8) | (p[i + 3] & 0xff);
	}
}
