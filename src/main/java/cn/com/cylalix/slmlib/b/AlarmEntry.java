package cn.com.cylalix.slmlib.b;

/**
 * One alarm: its slot index on the device, id, on/off and time of day.
 */
public class AlarmEntry {
	private final int index;
	private final int id;
	private final boolean enabled;
	private final int hour;
	private final int minute;

	public AlarmEntry(int index, int id, boolean enabled, int hour, int minute) {
		this.index = index;
		this.id = id;
		this.enabled = enabled;
		this.hour = hour;
		this.minute = minute;
	}

	public int getIndex() {
		return index;
	}

	public int getId() {
		return id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
