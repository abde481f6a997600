package cn.com.cylalix.slmlib.d.d;

import cn.com.cylalix.slmlib.c.UpgradeListener;
import cn.com.cylalix.slmlib.d.FirmwareImage;
import cn.com.cylalix.slmlib.d.UpgradeChannel;

/**
 * Protocol V2 upgrade. States: READY (2) after prepare; the control notification sends START with
 * the image size and CRC-16 (START_SENT); the START answer starts the chunks (SENDING); each data
 * notification sends the next chunk, and after the last one END (END_SENT); the END answer
 * completes (IDLE). Answers are [opcode, status]; a non-zero status fails the upgrade.
 */
public class UpgradeProtocolV2 {
	public static final int IDLE = 0;
	public static final int READY = 2;
	public static final int START_SENT = 3;
	public static final int SENDING = 4;
	public static final int END_SENT = 5;

	private static final FirmwareImage image = new FirmwareImage();
	private static byte[] firmware;

	public static byte[] loadFirmware(String path) {
		return FirmwareImage.load(path);
	}

	public static void prepare(byte[] data) {
		firmware = data;
		image.reset(data);
	}

	public static void cancel(UpgradeListener listener) {
		prepare(null);
		listener.onCancelled();
	}

	public static int sendControl(int mode, UpgradeListener listener) {
		if (mode != READY) {
			return mode;
		}
		if (firmware == null) {
			listener.onError(UpgradeChannel.ERROR_NO_IMAGE);
			return IDLE;
		}
		return UpgradeChannel.sendControl(listener, UpgradeChannel.startPacket(firmware, true)) ? START_SENT : IDLE;
	}

	public static int sendData(int mode, UpgradeListener listener) {
		return mode == SENDING ? sendNext(listener) : mode;
	}

	public static int handleResponse(int mode, byte[] cmd, UpgradeListener listener) {
		if (cmd == null || cmd.length < 2) {
			return mode;
		}
		if (cmd[1] != 0) {
			prepare(null);
			listener.onError(cmd[1] & 0xff);
			return IDLE;
		}
		if (cmd[0] == UpgradeChannel.OP_START && mode == START_SENT) {
			return sendNext(listener);
		}
		if (cmd[0] == UpgradeChannel.OP_END && mode == END_SENT) {
			prepare(null);
			listener.onComplete();
			return IDLE;
		}
		return mode;
	}

	private static int sendNext(UpgradeListener listener) {
		byte[] chunk = image.nextChunk();
		if (chunk == null) {
			return UpgradeChannel.sendControl(listener, UpgradeChannel.OP_END) ? END_SENT : IDLE;
		}
		if (!UpgradeChannel.sendData(listener, chunk)) {
			return IDLE;
		}
		listener.onProgress(image.percent());
		return SENDING;
	}
}
