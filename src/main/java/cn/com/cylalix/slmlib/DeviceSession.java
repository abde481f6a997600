package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.b.CommandBuilder;
import cn.com.cylalix.slmlib.entities.ServicePropEntity;

/**
 * State of the connected device: the builder that holds the answer to the last command, and the
 * upgrade characteristics the host found on the device.
 */
public class DeviceSession {
	private static DeviceSession instance = null;
	private final CommandBuilder commandBuilder = new CommandBuilder();
	private ServicePropEntity upgradeChara = null;

	public static synchronized DeviceSession getInstance() {
		if (instance == null) {
			instance = new DeviceSession();
		}
		return instance;
	}

	public CommandBuilder getCommandBuilder() {
		return commandBuilder;
	}

	/**
	 * Null until the host sets the upgrade characteristics found on the device.
	 */
	public ServicePropEntity getUpgradeChara() {
		return upgradeChara;
	}

	public void setUpgradeChara(ServicePropEntity upgradeChara) {
		this.upgradeChara = upgradeChara;
	}
}
