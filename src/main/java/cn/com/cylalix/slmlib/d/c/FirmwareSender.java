package cn.com.cylalix.slmlib.d.c;

import cn.com.cylalix.slmlib.c.UpgradeListener;
import cn.com.cylalix.slmlib.d.FirmwareImage;
import cn.com.cylalix.slmlib.d.UpgradeChannel;

/**
 * Sends a whole image at once, chunk after chunk to the data characteristic, without waiting for
 * the device between chunks.
 */
public class FirmwareSender {

	public static void send(byte[] data, UpgradeListener listener) {
		if (data == null) {
			listener.onError(UpgradeChannel.ERROR_NO_IMAGE);
			return;
		}
		FirmwareImage image = new FirmwareImage();
		image.reset(data);
		for (byte[] chunk = image.nextChunk(); chunk != null; chunk = image.nextChunk()) {
			if (!UpgradeChannel.sendData(listener, chunk)) {
				return;
			}
			listener.onProgress(image.percent());
		}
		listener.onComplete();
	}
}
