/*
 * Cuts the data of a read-binary reply into six consecutive hex fields at fixed byte offsets, 28
 * bytes in all. Fields past the end of a short reply come back empty.
 */
package com.evvonix.nfclibrary.iso;

/**
 * 钱包公共信息文件（SFI 0x15）：发卡方标识 8 字节、应用类型 1 字节、应用版本 1 字节、
 * 应用序列号 10 字节、启用日期 4 字节、有效日期 4 字节.
 */
public class PublicInfo {

	public String issuerId;
	public String applicationType;
	public String applicationVersion;
	public String applicationNo;
	public String startDate;
	public String validDate;

	public static PublicInfo parseFrom(String hex) {
		String data = IsoFile.data(hex);
		PublicInfo info = new PublicInfo();
		info.issuerId = IsoFile.bytes(data, 0, 8);
		info.applicationType = IsoFile.bytes(data, 8, 1);
		info.applicationVersion = IsoFile.bytes(data, 9, 1);
		// Bytes 10 to 19, which are 20 hex characters; Recharge sends this field as cardno.
		info.applicationNo = IsoFile.bytes(data, 10, 10);
		info.startDate = IsoFile.bytes(data, 20, 4);
		info.validDate = IsoFile.bytes(data, 24, 4);
		return info;
	}
}
