package cn.com.cylalix.slmlib.d.c;

import cn.com.cylalix.slmlib.DeviceSession;
import cn.com.cylalix.slmlib.b.CommandBuilder;
import cn.com.cylalix.slmlib.c.DeviceProfile;

import java.util.Arrays;

/**
 * Checks and decodes protocol V1 responses, framed as ProtocolV1Commands frames its commands.
 */
public class PacketValidatorV1 {

	public static boolean validate(byte[] buffer) {
		return buffer != null && buffer.length >= 4 && buffer[0] == ProtocolV1Commands.HEAD
				&& (buffer[2] & 0xff) == buffer.length - 4
				&& buffer[buffer.length - 1] == ProtocolV1Commands.checksum(buffer, 1, buffer.length - 2);
	}

	/**
	 * Device info: battery, major, minor. Status, history and sport records: steps (4 bytes), calories
	 * and distance (2 bytes each), big-endian. Anything else is an acknowledgement, status byte 0 = ok.
	 */
	public static void handle(byte[] buffer, DeviceProfile profile) {
		int cmd = buffer[1] & 0xff;
		byte[] p = Arrays.copyOfRange(buffer, 3, buffer.length - 1);
		Object value;
		if (cmd == ProtocolV1Commands.DEVICE_INFO && p.length >= 3) {
			String version = (p[1] & 0xff) + "." + (p[2] & 0xff);
			profile.onBattery(p[0] & 0xff);
			profile.onVersion(version);
			value = version;
		} else if ((cmd == ProtocolV1Commands.STATUS || cmd == ProtocolV1Commands.GET_HISTORY
				|| cmd == ProtocolV1Commands.SPORT_RECORD) && p.length >= 8) {
			int steps = ((p[0] & 0xff) << 24) | ((p[1] & 0xff) << 16) | ((p[2] & 0xff) << 8) | (p[3] & 0xff);
			profile.onSteps(steps, ((p[4] & 0xff) << 8) | (p[5] & 0xff), ((p[6] & 0xff) << 8) | (p[7] & 0xff));
			value = steps;
		} else {
			boolean ok = p.length == 0 || p[0] == 0;
			profile.onAck(cmd, ok);
			value = ok;
		}
		CommandBuilder builder = DeviceSession.getInstance().getCommandBuilder();
		builder.setValue(value);
		builder.setFlag(true);
	}
}
