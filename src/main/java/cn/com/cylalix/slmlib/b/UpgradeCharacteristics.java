package cn.com.cylalix.slmlib.b;

import cn.com.cylalix.slmlib.entities.ServicePropEntity;

/**
 * The upgrade service: firmware chunks go to the data characteristic, upgrade commands to the
 * control characteristic.
 */
public class UpgradeCharacteristics extends ServicePropEntity {
	private final String dataUuid;
	private final String controlUuid;

	public UpgradeCharacteristics(String serviceUuid, String dataUuid, String controlUuid) {
		super(serviceUuid);
		this.dataUuid = dataUuid;
		this.controlUuid = controlUuid;
	}

	public String getDataUuid() {
		return dataUuid;
	}

	public String getControlUuid() {
		return controlUuid;
	}
}
