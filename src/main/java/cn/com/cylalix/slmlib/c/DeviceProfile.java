package cn.com.cylalix.slmlib.c;

/**
 * Receives what the device reports, decoded from its responses.
 */
public interface DeviceProfile {
	void onDeviceId(String deviceId);

	void onVersion(String version);

	void onBattery(int percent);

	void onSteps(int steps, int calories, int distance);

	void onSleep(int deepMinutes, int lightMinutes);

	void onSportTarget(int steps);

	/**
	 * A command that returns no data was answered; ok is false when the device refused it.
	 */
	void onAck(int command, boolean ok);
}
