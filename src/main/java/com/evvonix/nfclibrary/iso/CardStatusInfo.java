/*
 * Takes the first data byte, as two hex characters, from a reply whose two-byte status word has
 * been stripped.
 */
package com.evvonix.nfclibrary.iso;

/**
 * 卡片状态文件（SFI 0x11）：首字节为用户名单标志，"00" 为可用.
 */
public class CardStatusInfo {

	public String userListMark;

	public static CardStatusInfo parseFrom(String hex) {
		CardStatusInfo info = new CardStatusInfo();
		info.userListMark = IsoFile.bytes(IsoFile.data(hex), 0, 1);
		return info;
	}
}
