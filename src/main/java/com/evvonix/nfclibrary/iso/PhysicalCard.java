/*
 * Keeps the whole reply, minus its last four hex characters, as the number.
 */
package com.evvonix.nfclibrary.iso;

/**
 * 物理卡号（C4 FE 指令应答）.
 */
public class PhysicalCard {

	public String physicalNo;

	public static PhysicalCard parseFrom(String hex) {
		PhysicalCard card = new PhysicalCard();
		card.physicalNo = IsoFile.data(hex);
		return card;
	}
}
