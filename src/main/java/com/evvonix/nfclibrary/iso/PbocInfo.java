/*
 * Splits the reply data into byte 0 and bytes 1 to 3 as hex strings; a short reply leaves these
 * fields shorter or empty.
 */
package com.evvonix.nfclibrary.iso;

/**
 * 电子钱包参数文件（ADF3 下 SFI 0x15）：首字节为启用标志（"00" 为启用），其后 3 字节为余额上限（分，十六进制）.
 */
public class PbocInfo {

	public String enabledFlag;
	public String amountLimit;

	public static PbocInfo parseFrom(String hex) {
		String data = IsoFile.data(hex);
		PbocInfo info = new PbocInfo();
		info.enabledFlag = IsoFile.bytes(data, 0, 1);
		info.amountLimit = IsoFile.bytes(data, 1, 3);
		return info;
	}
}
