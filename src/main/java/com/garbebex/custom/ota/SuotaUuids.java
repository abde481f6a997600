/*
 * Fixed UUIDs that locate the firmware-update service on the band, and the characteristics that
 * each update step writes or reads. The class holds constants only.
 */
package com.garbebex.custom.ota;

import java.util.UUID;

/**
 * Dialog SUOTA（软件OTA）服务与特征的UUID
 *
 */
public final class SuotaUuids {

	/**
	 * The private constructor keeps this constant holder from being instantiated.
	 */
	private SuotaUuids() {
	}

	/**
	 * The service uses the 16-bit form on the Bluetooth base UUID, while the characteristics are
	 * full 128-bit UUIDs.
	 */
	public static final UUID SPOTA_SERVICE_UUID = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
	public static final UUID SPOTA_MEM_DEV_UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
	public static final UUID SPOTA_GPIO_MAP_UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
	public static final UUID SPOTA_MEM_INFO_UUID = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
	public static final UUID SPOTA_PATCH_LEN_UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
	public static final UUID SPOTA_PATCH_DATA_UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
	public static final UUID SPOTA_SERV_STATUS_UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
	/** 通知开关描述符（Client Characteristic Configuration）. */
	public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
