/*
 * Builds outgoing command packets for the connected device, and checks and applies the response
 * packets it sends back. Most builders first call openSession() to reset the command builder
 * shared through DeviceSession. They then pick an encoder by DeviceType.current: type 1 uses
 * ProtocolV1Commands, type 2 uses ProtocolV2Commands or the native A1601 calls, and any other type
 * gives null. Some builders skip the type check and always use one protocol. handleResponse
 * validates a reply with the matching validator, and only then lets that validator update the
 * stored DeviceProfile.
 */
package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.a.DeviceType;
import cn.com.cylalix.slmlib.b.AlarmEntry;
import cn.com.cylalix.slmlib.b.CommandBuilder;
import cn.com.cylalix.slmlib.b.UserInfo;
import cn.com.cylalix.slmlib.c.DeviceProfile;
import cn.com.cylalix.slmlib.c.EntityStore;
import cn.com.cylalix.slmlib.d.HexUtils;
import cn.com.cylalix.slmlib.d.c.PacketValidatorV1;
import cn.com.cylalix.slmlib.d.c.ProtocolV1Commands;
import cn.com.cylalix.slmlib.d.d.PacketValidatorV2;
import cn.com.cylalix.slmlib.d.d.ProtocolV2Commands;
import cn.com.cylalix.slmlib.jni.A1601;

import java.util.Calendar;
import java.util.Date;

public class HealthManager {
	private static final String tag = "HealthManager";
	/**
	 * Stores DeviceProfile objects; saveProfile and deleteProfile change only this store.
	 */
	private EntityStore<DeviceProfile> store = new EntityStore<DeviceProfile>(DeviceProfile.class);
	/**
	 * Read from the store once when the instance is built and never reassigned in this class;
	 * handleResponse passes it to the validators to be updated.
	 */
	private DeviceProfile profile = store.get();
	private static HealthManager instance = null;
	
	
	/**
	 * Creates the single instance lazily on the first call; every later call returns that same
	 * object.
	 */
	public static HealthManager getInstance() {
		if (instance == null) {
			instance = new HealthManager();
		}

		return instance;
	}

	public void saveProfile(DeviceProfile profile) {
		store.add(profile);
	}
	
	public void deleteProfile(DeviceProfile profile) {
		store.remove(profile);
	}
	
	// reset the session's command builder before each command
	public Object openSession() {
		CommandBuilder builder = DeviceSession.getInstance().getCommandBuilder();
		builder.setFlag(false);
		builder.setValue(null);
		// Callers in this class ignore the returned builder and call this only for the reset.
		return builder;
	}
	
	public byte[] readDeviceId() {
		openSession();
		return ProtocolV2Commands.readDeviceId();
	}
	
	/**
	 * Both branches use the current time. Type 1 passes a Calendar for now. Type 2 formats the
	 * current Date to a string with HexUtils and hands the string and its length to the native
	 * encoder.
	 */
	public byte[] syncTime() {
		openSession();
		byte[] cmd = null;
		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.syncTime(Calendar.getInstance());
			break;
		case 2:
			String syncTime = HexUtils.formatDate(new Date());
			cmd = A1601.sycTime(syncTime, syncTime.length());
			break;
		default:
			break;
		}
		return cmd;
	}
	
	public byte[] readDeviceInfo() {
		openSession();
		byte[] cmd = null;

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.deviceInfo();
			break;
		case 2:
			cmd = A1601.getDeviceInfo();
			break;
		default:
			break;
		}
		return cmd;
	}

	/**
	 * For type 1 the returned packet is the time command from syncTime().
	 */
	public byte[] getBattery() {
		byte[] cmd = null;

		switch (DeviceType.current) {
		case 1:
			cmd = syncTime();
			break;
		case 2:
			openSession();
			cmd = A1601.getDeviceBattery();
			break;
		default:
			break;
		}
		return cmd;
	}
	
	/**
	 * Only type 2 produces a packet; type 1 and unknown types return null without resetting the
	 * session builder.
	 */
	public byte[] getSleepData() {
		byte[] cmd = null;
		
		switch (DeviceType.current) {
		case 1:
			break;
		case 2:
			openSession();
			cmd = ProtocolV2Commands.getSleepData();
			break;
			
		default:
			break;
		}
		return cmd;
	}

	public byte[] syncUserProfile(UserInfo info) {
		byte[] cmd = null;

		switch (DeviceType.current) {
		case 1:
			break;
		case 2:
			openSession();
			cmd = ProtocolV2Commands.syncUserProfile(info);
			break;
		default:
			break;
		}
		return cmd;
	}
	
	public byte[] getStepData() {
		byte[] cmd = null;
		
		switch (DeviceType.current) {
		case 1:
			break;
		case 2:
			openSession();
			cmd = ProtocolV2Commands.getStepData();
			break;
		default:
			break;
		}
		
		return cmd;
	}
	
	/**
	 * Type 1 needs at least two entries and packs only the first two into one packet; with fewer
	 * it returns null. A null array throws NullPointerException for types 1 and 2.
	 */
	public byte[] setAlarms(AlarmEntry[] arrAlarms) {
		byte[] cmd = null;
		openSession();
		
		switch (DeviceType.current) {
		case 1:
			if (arrAlarms.length >= 2) {
				int enabled1 = arrAlarms[0].isEnabled() ? 1 : 0;
				int id1 = arrAlarms[0].getId();
				int hour1 = arrAlarms[0].getHour();
				int min1 = arrAlarms[0].getMinute();
				
				int enabled2 = arrAlarms[1].isEnabled() ? 1 : 0;
				int id2 = arrAlarms[1].getId();
				int hour2 = arrAlarms[1].getHour();
				int min2 = arrAlarms[1].getMinute();
				
				cmd = ProtocolV1Commands.setAlarms(enabled1, hour1, min1, enabled2, hour2, min2, id1, id2);
			}
			break;
		case 2:
			cmd = null;
			// Each entry is encoded in turn with its index, and cmd keeps the packet from the last
			// one, so an empty array returns null.
			for (int i = 0; i < arrAlarms.length; i++) {
				cmd = A1601.setAlarm(arrAlarms[i].getIndex(), arrAlarms[i].isEnabled() ? 1 : 0, arrAlarms[i].getId(), arrAlarms[i].getHour(), arrAlarms[i].getMinute());
			}
			break;
		default:
			cmd = null;
			break;
		}
		return cmd;
	}

	/**
	 * For type 1 the alarm request is the same device-info packet that readDeviceInfo() builds.
	 */
	public byte[] getAlarms() {
		byte[] cmd = null;
		openSession();

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.deviceInfo();
			break;
		case 2:
			cmd = A1601.getAlarm();
			break;
		default:
			break;
		}
		return cmd;
	}

	public byte[] getSportTarget() {
		byte[] cmd = null;
		openSession();
		
		switch (DeviceType.current) {
		case 1:
			break;
		case 2:
			cmd = A1601.getSportTarget();
			break;
		default:
			break;
		}
		
		return cmd;
	}
	
	public byte[] setSportTarget(int target) {
		byte[] cmd = null;
		openSession();
		
		switch (DeviceType.current) {
		case 1:
			break;
		case 2:
			cmd = A1601.setSportTarget(target);
			break;
		default:
			break;
		}
		
		return cmd;
	}
	
	/**
	 * For type 1 the unit argument is not used, and the packet is always setOption with option
	 * byte 0.
	 */
	public byte[] setUnit(int unit) {
		byte[] cmd = null;
		openSession();

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.setOption((byte)0);
			break;
		case 2:
			cmd = ProtocolV2Commands.setUnit(unit);
			break;
		default:
			break;
		}
		
		return cmd;
	}

	/**
	 * Type 1 ignores language, as setUnit does, and sends setOption(0).
	 */
	public byte[] setLanguage(int language) {
		byte[] cmd = null;
		openSession();

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.setOption((byte) 0);
			break;
		case 2:
			cmd = ProtocolV2Commands.setLanguage(language);
			break;
		default:
			break;
		}

		return cmd;
	}
	
	/**
	 * Type 1 sends setReminder with 1 and ignores minutes; type 2 passes minutes to the V2
	 * encoder.
	 */
	public byte[] setSedentaryRemind(int minutes) {
		byte[] cmd = null;
		openSession();

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.setReminder((byte) 1);
			break;
		case 2:
			cmd = ProtocolV2Commands.setSedentaryRemind(minutes);
			break;
		default:
			break;
		}

		return cmd;
	}

	/**
	 * Like sendMessage and getSportRecord, this always uses the V1 encoder, whatever
	 * DeviceType.current is.
	 */
	public byte[] getHistory(int seq, int length) {
		openSession();
		return ProtocolV1Commands.getHistory(seq, length);
	}

	public byte[] setSwitch(boolean on) {
		openSession();
		byte[] cmd = null;
		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.setSwitch(on);
			break;
		case 2:
			cmd = ProtocolV2Commands.setSwitch(on);
			break;
		default:
			break;
		}
		return cmd;
	}

	public byte[] sendMessage(String content) {
		openSession();
		return ProtocolV1Commands.sendMessage(content);
	}
	
	/**
	 * The V1 encoder's boolean is true here. sendCall passes false and puts the call state in the
	 * content slot.
	 */
	public byte[] sendNotification(String who, String content) {
		byte[] cmd = null;
		openSession();

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.sendNotification(who, content, true);
			break;
		case 2:
			cmd = ProtocolV2Commands.sendNotification(who, content);
			break;
		default:
			break;
		}
		return cmd;
	}
	
	/**
	 * For type 2 the status request is a V2 notification packet with an empty sender and empty
	 * content.
	 */
	public byte[] getStatus() {
		byte[] cmd = null;
		openSession();

		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.getStatus();
			break;
		case 2:
			cmd = ProtocolV2Commands.sendNotification("", "");
			break;
		default:
			break;
		}

		return cmd;
	}

	/**
	 * Type 2 sends only the state, and who is not used.
	 */
	public byte[] sendCall(String who, String state) {
		byte[] cmd = null;
		openSession();
	
		switch (DeviceType.current) {
		case 1:
			cmd = ProtocolV1Commands.sendNotification(who, state, false);
			break;
		case 2:
			cmd = ProtocolV2Commands.sendCall(state);
			break;
		default:
			break;
		}
		return cmd;
	}
	
	public byte[] getSportRecord(int seq, int length) {
		openSession();
		return ProtocolV1Commands.getSportRecord(seq, length);
	}

	/**
	 * getSleep, getCalories and getDistance always build V2 packets.
	 */
	public byte[] getSleep() {
		openSession();
		return ProtocolV2Commands.getSleep();
	}
	
	public byte[] getCalories() {
		openSession();
		return ProtocolV2Commands.getCalories();
	}
	
	public byte[] getDistance() {
		openSession();
		return ProtocolV2Commands.getDistance();
	}

	/**
	 * Unknown types return false without inspecting the buffer.
	 */
	public boolean checkResponse(byte[] buffer) {
		boolean ret = false;
		switch (DeviceType.current) {
		case 1:
			ret = PacketValidatorV1.validate(buffer);
			break;
		case 2:
			ret = PacketValidatorV2.validate(buffer);
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * The profile is updated only after the matching validator accepts the buffer. The validation
	 * result is returned, so false means nothing was applied.
	 */
	public boolean handleResponse(byte[] buffer) {
		boolean ret = checkResponse(buffer);

		if (ret) {
			switch (DeviceType.current) {
			case 1:
				PacketValidatorV1.handle(buffer, profile);
				break;
			case 2:
				PacketValidatorV2.handle(buffer, profile);
				break;
			default:
				break;
			}
		}

		return ret;
	}
}
