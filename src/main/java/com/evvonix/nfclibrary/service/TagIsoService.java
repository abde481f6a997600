/*
 * Wraps an Android IsoDep tag and sends APDU commands to a contactless card: selecting files,
 * reading binary files and records, updating binary data, reading the balance, getting a challenge
 * and verifying a password. Callers construct it with a Tag, call tagConnect before any command
 * and call tagClose afterwards, and flag records whether a connection is open. Most commands go
 * through transceive, which throws CardResponseException unless the response ends in 90 00. The
 * parse methods hand the hex string of a response to PublicInfo, CardStatusInfo or PbocInfo.
 */
package com.evvonix.nfclibrary.service;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.util.Log;

import com.evvonix.nfclibrary.iso.CardStatusInfo;
import com.evvonix.nfclibrary.iso.PbocInfo;
import com.evvonix.nfclibrary.iso.PublicInfo;
import com.evvonix.nfclibrary.util.StringUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TagIsoService {
	public static final String TAG = "TagIsoService";
	private IsoDep isoTag;
	private Tag tag;
	/**
	 * Set true by tagConnect and false by tagClose. If close throws, it stays true.
	 */
	public boolean flag = false;

	@SuppressLint("NewApi")
	public TagIsoService(Tag tag) {
		Log.i("NFC", "TagIsoService tag = " + tag);
		this.tag = tag;
		isoTag = IsoDep.get(this.tag);
		// The timeout is in milliseconds, so a command the card answers in more than 80 ms fails
		// with an IOException. A tag without IsoDep leaves isoTag null for the caller to check.
		if (isoTag != null) {
			isoTag.setTimeout(80);
		}
	}

	public IsoDep getIsoTag() {
		return isoTag;
	}

	public void setIsoTag(IsoDep isoTag) {
		this.isoTag = isoTag;
	}

	@SuppressLint("NewApi")
	public void tagConnect() throws IOException {
		// If the tag had no IsoDep, isoTag is null here and this throws NullPointerException.
		isoTag.connect();
		flag = true;
	}

	@SuppressLint("NewApi")
	public void tagClose() {
		// An IOException from close is swallowed, so this can be called during cleanup without
		// handling it, and flag is then left unchanged.
		try {
			isoTag.close();
			flag = false;
		} catch (IOException e) {
		}
	}

	public byte[] getHistoricalBytes() {
		return isoTag.getHistoricalBytes();
	}

	@SuppressLint("NewApi")
	public short getSak() {
		// NfcA.get returns null for a tag without NfcA, so this assumes an NfcA-capable tag. The
		// first lookup only feeds the timeout log.
		NfcA nfcA = NfcA.get(tag);
		Log.i("NFC", "nfc timeout = " + nfcA.getTimeout());
		return NfcA.get(tag).getSak();
	}


	public byte[] transceive(byte[] codes) throws IOException,CardResponseException {
		// Only the status is checked, and the returned array still ends with the two status bytes.
		// Callers that want the data alone strip them.
		byte[] rscodes = isoTag.transceive(codes);
		checkResponse(rscodes);
		return rscodes;
	}

	public PublicInfo getPublicInfo() throws IOException,CardResponseException{
		return PublicInfo.parseFrom(StringUtil.byteArrayToHexString(getPublic15()));
	}

	public byte[] getPublic15() throws IOException,CardResponseException {
		return transceive(StringUtil.hexStringToByteArray("00B0950058"));
	}

	/**
	 * 名字选择文件
	 *
	 * @param fileName
	 * @throws IOException
	 */
	public byte[] selectByName(byte... fileName) throws IOException,CardResponseException {
		// The header is five bytes (CLA, INS, P1, P2, Lc) followed by the name. Lc is a single
		// byte, so the name must be at most 255 bytes to be encoded correctly.
		final ByteBuffer apdu = ByteBuffer.allocate(5 + fileName.length);
		apdu.put((byte) 0x00 /* CLA */).put((byte) 0xA4 /* INS */).put(
				(byte) 0x04 /* P1: select by name */).put((byte) 0x00 /* P2: first */)
				.put((byte) fileName.length).put(fileName);
		return transceive(apdu.array());
	}

	/**
	 * 读取物理卡号
	 *
	 * @throws IOException
	 */
	public byte[] getPhysicalNumber() throws IOException {
		final ByteBuffer apdu = ByteBuffer.allocate(5);
		apdu.put((byte) 0xC4 /* CLA */).put((byte) 0xFE /* INS */)
				.put((byte) 0x00 /* P1 */).put((byte) 0x00 /* P2 */)
				.put((byte) 0x00 /* Le: all */);
		byte[] rscodes;
		// A status other than 90 00 becomes a null result and a log line, whereas an IOException
		// still propagates.
		try {
			rscodes = transceive(apdu.array());
		} catch (CardResponseException e) {
			rscodes = null;
			Log.i("NFC", "getPhysicalNumber erroy : "+e.getMessage());
		}
		return rscodes;
	}

	public byte[] getChallenge() throws CardResponseException,IOException{
		// The array is zero-filled, so only the second and fifth bytes need setting and the other
		// three stay 0x00.
		byte[] rscode = new byte[5];
		rscode[1] = (byte) 0x84;
		rscode[4] = (byte) 0x04;
		byte[] rs = transceive(rscode);
		// Drops the two trailing status bytes, so a 6-byte response yields its first 4 bytes.
		byte[] rs_after = new byte[rs.length-2];
		System.arraycopy(rs, 0, rs_after, 0, rs_after.length);
		return rs_after;
	}

	/**
	 * 更新二进制
	 *
	 * @param sfi
	 *            (Short File Identifier) 短文件标识
	 * @param offset
	 *            偏移量
	 * @param bytes
	 * @throws IOException
	 */
	public byte[] updateBinary(byte sfi, int offset, byte... bytes) throws IOException,CardResponseException {
		final ByteBuffer apdu = ByteBuffer.allocate(5 + bytes.length);
		apdu.put((byte) 0x04 /* CLA */).put((byte) 0xD6 /* INS */).put(
				sfi2p1(sfi)).put((byte) offset).put((byte) bytes.length)
				.put(bytes);
		return transceive(apdu.array());
	}
	public  byte[] getBalance() throws CardResponseException,IOException{
		byte[] rscode = transceive(StringUtil.hexString2Bytes("805C000204"));
		// Strips the 90 00 status that transceive has already verified, leaving only the balance
		// bytes.
		byte[] rs_after = new byte[rscode.length-2];
		System.arraycopy(rscode, 0, rs_after, 0, rs_after.length);
		return rs_after;

	}

	public String getBalanceHex() throws CardResponseException,IOException{
		return StringUtil.byteArrayToHexString(getBalance());
	}

	public  byte[] getTransactionProve(byte[] prove) throws CardResponseException,IOException{

		// The six extra bytes are the four-byte header, the length byte and one trailing 0x08
		// after the proof data.
		final ByteBuffer apdu = ByteBuffer.allocate(6 + prove.length);
		apdu.put((byte) 0x80 /* CLA */).put((byte) 0x5A /* INS */).put(
				(byte) 0x00 /* P1 */).put((byte) 0x06 /* P2 */)
				.put((byte) prove.length).put(prove).put((byte) 0x08);
		return transceive(apdu.array());
	}

	/**
	 * 将短文件标识转换为 P1（最高位置 1）
	 */
	public static byte sfi2p1(byte sfi) {
		// Sets the top bit, so an sfi of 0x15 becomes 0x95. An sfi that already has the top bit
		// set is sent unchanged.
		return (byte) (0x80 | sfi);
	}

	/*
	 * 验证密码
	 * 
	 * @param password
	 * 
	 * @throws IOException
	 */
	public boolean verify(String password) throws IOException,CardResponseException {
		byte[] rs =  transceive(StringUtil
					.hexStringToByteArray("0020000003" + password));
			// transceive has already thrown unless the response ends in 90 00. This further
			// requires the first two bytes to be 90 00, which holds when the card returns only the
			// status.
			return rs[0] == (byte) 0x90 && rs[1] == (byte) 0x00;
	}

	private void checkResponse(byte[] rscodes) throws CardResponseException {
		// A null response, or one shorter than the two status bytes, is rejected too. The message
		// holds the hex of the whole response.
		if(rscodes == null || rscodes.length < 2 || rscodes[rscodes.length-2] != (byte)0x90 || rscodes[rscodes.length-1]!= (byte)0x00){
			throw new CardResponseException("卡片返回状态异常:" + StringUtil.byteArrayToHexString(rscodes));
		}
	}


	public CardStatusInfo getCardStatusInfo() throws IOException,CardResponseException{
		return CardStatusInfo.parseFrom(StringUtil.byteArrayToHexString(getCardStatus11()));
	}
	public byte[] getCardStatus11() throws IOException,CardResponseException{
		String command = "00B0910010";
		StringUtil.hexStringToByteArray(command);
		return transceive(StringUtil.hexStringToByteArray(command));
	}

	public PbocInfo getPbocInfo() throws IOException,CardResponseException{
		return PbocInfo.parseFrom(StringUtil.byteArrayToHexString(getPboc15()));
	}
	public byte[] getPboc15() throws IOException,CardResponseException{
		return transceive(StringUtil.hexStringToByteArray("00B0950021"));
	}




	public List<String> getRecord() throws IOException,CardResponseException{
		List<String> result = new ArrayList<String>();
		for(int i=0x01;i<0x0B;i++){
			byte p2 = (byte)i;
			// The counter becomes the third byte of the command, so records 1 through 10 are
			// requested in order.
			byte[] rec = StringUtil.hexStringToByteArray("00B2" + StringUtil.byteArrayToHexString(new byte[]{p2})+"C400");
			// Sent without transceive so that a 6A83 status ends the loop instead of throwing.
			// Other responses not ending in 90 00 are added to the list as they are.
			byte[] rs= isoTag.transceive(rec);
			// 6A83: 记录未找到
			if(rs[rs.length-2] == 0x6a && Integer.parseInt(StringUtil.byteToHexString(rs[rs.length-1]),16)==0x83) break;
			String hexRs = StringUtil.byteArrayToHexString(rs);
			Log.i("NFC", "record = " + hexRs);
			result.add(hexRs);
		}
		// Holds the hex of each response, status bytes included, and is empty if the first record
		// is missing.
		return result;
	}

}
