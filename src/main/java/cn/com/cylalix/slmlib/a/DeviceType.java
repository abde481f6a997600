package cn.com.cylalix.slmlib.a;

/**
 * Protocol generation of the connected device: 1 speaks protocol V1, 2 speaks protocol V2, 0 none.
 */
public class DeviceType {
	public static int current = 0;
}
