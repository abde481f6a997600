/*
 * Holds a Tag and its MifareClassic view, which Android returns as null when MIFARE Classic is not
 * supported.
 */
package com.evvonix.nfclibrary.service;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

public class TagMifareService {
	private MifareClassic nfcTag;
	private Tag tag;

	@SuppressLint("NewApi")
	public TagMifareService(Tag tag) {
		this.tag = tag;
		nfcTag = MifareClassic.get(this.tag);
	}

	@SuppressLint("NewApi")
	public MifareClassic getNfcTag() {
		// Retries the lookup on each call while it is still null.
		if (nfcTag == null)
			nfcTag = MifareClassic.get(tag);
		return nfcTag;
	}
}
