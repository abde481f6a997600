package cn.com.cylalix.slmlib.b;

/**
 * Name and MAC address read from a device's advertising record.
 */
public class ScanResult {
	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
