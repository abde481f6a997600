package cn.com.cylalix.slmlib.d.c;

import cn.com.cylalix.slmlib.c.UpgradeListener;
import cn.com.cylalix.slmlib.d.FirmwareImage;
import cn.com.cylalix.slmlib.d.UpgradeChannel;

/**
 * Protocol V1 upgrade. States: READY (1) after prepare; the control notification sends START with
 * the image size (START_SENT); the device's START answer starts the chunks (SENDING); each data
 * notification sends the next chunk and, after the last, END; the END answer completes (IDLE).
 * Answers are [opcode, status]; a non-zero status fails the upgrade.
 */
public class UpgradeProtocolV1 {
	public static final int IDLE = 0;
	public static final int READY = 1;
	public static final int START_SENT = 3;
	public static final int SENDING = 4;

	private static final FirmwareImage image = new FirmwareImage();

	public static byte[] loadFirmware(String path) {
		return FirmwareImage.load(path);
	}

	public static void prepare(byte[] data) {
		image.reset(data);
	}

	public static void cancel(UpgradeListener listener) {
		image.reset(null);
		listener.onCancelled();
	}

	public static int sendControl(int mode, byte[] data, UpgradeListener listener) {
		if (mode != READY) {
			return mode;
		}
		if (data == null || !image.isLoaded()) {
			listener.onError(UpgradeChannel.ERROR_NO_IMAGE);
			return IDLE;
		}
		return UpgradeChannel.sendControl(listener, UpgradeChannel.startPacket(data, false)) ? START_SENT : IDLE;
	}

	public static void sendData(int mode, UpgradeListener listener) {
		if (mode == SENDING) {
			sendNext(listener);
		}
	}

	public static int handleResponse(int mode, byte[] cmd, UpgradeListener listener) {
		if (cmd == null || cmd.length < 2) {
			return mode;
		}
		if (cmd[1] != 0) {
			image.reset(null);
			listener.onError(cmd[1] & 0xff);
			return IDLE;
		}
		if (cmd[0] == UpgradeChannel.OP_START && mode == START_SENT) {
			sendNext(listener);
			return SENDING;
		}
		if (cmd[0] == UpgradeChannel.OP_END && mode == SENDING) {
			image.reset(null);
			listener.onComplete();
			return IDLE;
		}
		return mode;
	}

	private static void sendNext(UpgradeListener listener) {
		byte[] chunk = image.nextChunk();
		if (chunk == null) {
			UpgradeChannel.sendControl(listener, UpgradeChannel.OP_END);
		} else if (UpgradeChannel.sendData(listener, chunk)) {
			listener.onProgress(image.percent());
		}
	}
}
