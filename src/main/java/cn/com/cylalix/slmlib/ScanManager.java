/*
 * Turns raw scan-record bytes into a ScanResult. splitRecords cuts the bytes into length-prefixed
 * records. parseScanResult takes a name from type 0x08/0x09 records and a colon-joined address
 * from type 0xff records, and returns null for null or empty input.
 */
package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.b.ScanResult;
import cn.com.cylalix.slmlib.d.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanManager {
	private static final String tag = "ScanManager";
	
	// each record is a length byte followed by that many bytes; a zero length ends the data
	private List<byte[]> splitRecords(final byte[] record) {
		List<byte[]> list = new ArrayList<byte[]>();
		int start = 0, end = record.length;
		
		while (start < end) {
			int len = (0xff & record[start]);
			// A zero length, or one longer than the bytes left, stops the split, so a truncated
			// last record is dropped; for example, {2,0x09,'A',0} yields one record {0x09,'A'}.
			if (len == 0 || len > end - start - 1)
				break;
						
			list.add(Arrays.copyOfRange(record, start + 1, start + 1 + len));
			start += len + 1;
		}
		return list;
	}

	public ScanResult parseScanResult(byte[] scanRecord) {
		ScanResult result = null;
		
		if (scanRecord != null && scanRecord.length != 0) {
			result = new ScanResult();
			for (byte[] e : splitRecords(scanRecord)) {
				switch ((e[0] & 0xff)) {
				case 0x08:
				case 0x09:
					String target = null;
					// The first byte is the type, and as a char it is a control character that
					// trim() removes, so {0x09,'A','B'} gives "AB". A later name record replaces
					// an earlier one.
					for (byte b : e) {
						if (target == null) {
							target = String.valueOf((char)b).trim();
						} else {
							target += (char)b;
						}
					}
					result.setName(target);
					break;
				case 0xff:
					// Records shorter than six bytes, counting the type byte, are skipped;
					// otherwise each of the last six bytes goes through HexUtils and is
					// upper-cased.
					if (e.length < 6)
						break;
					e = Arrays.copyOfRange(e, e.length-6, e.length);
					
					target = null;
					for (int i=0; i < e.length; i++) {
						if (target == null) {
							target = HexUtils.toHexString(HexUtils.toByte(e[i] & 0xff)).toUpperCase();
						} else {
							target += ":" + HexUtils.toHexString(HexUtils.toByte(e[i] & 0xff)).toUpperCase();
						}
					}
					result.setAddress(target);
					break;
				}
			}
		}
		
		return result;
	}
}
