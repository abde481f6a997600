package cn.com.cylalix.slmlib.entities;

/**
 * A GATT service of the device, by UUID.
 */
public class ServicePropEntity {
	private final String serviceUuid;

	public ServicePropEntity(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}

	public String getServiceUuid() {
		return serviceUuid;
	}
}
