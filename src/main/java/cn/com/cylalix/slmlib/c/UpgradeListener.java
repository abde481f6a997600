package cn.com.cylalix.slmlib.c;

/**
 * Follows a firmware upgrade. onSend asks the host to write the packet to the characteristic with
 * that UUID.
 */
public interface UpgradeListener {
	void onSend(String uuid, byte[] packet);

	void onProgress(int percent);

	void onComplete();

	void onError(int code);

	void onCancelled();
}
