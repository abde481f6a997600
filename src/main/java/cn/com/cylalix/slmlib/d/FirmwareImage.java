package cn.com.cylalix.slmlib.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A firmware image being sent in 20-byte chunks, with its CRC-16 (CCITT, initial 0xFFFF).
 */
public class FirmwareImage {
	public static final int CHUNK = 20;

	private byte[] data;
	private int offset;

	/**
	 * The whole file, or null when it cannot be read.
	 */
	public static byte[] load(String path) {
		File file = new File(path);
		byte[] buf = new byte[(int) file.length()];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int n = 0;
			while (n < buf.length) {
				int r = in.read(buf, n, buf.length - n);
				if (r < 0) {
					return null;
				}
				n += r;
			}
			return buf;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void reset(byte[] data) {
		this.data = data;
		this.offset = 0;
	}

	public boolean isLoaded() {
		return data != null;
	}

	public int size() {
		return data == null ? 0 : data.length;
	}

	/**
	 * The next chunk, or null when all has been taken.
	 */
	public byte[] nextChunk() {
		if (data == null || offset >= data.length) {
			return null;
		}
		int end = Math.min(offset + CHUNK, data.length);
		byte[] chunk = Arrays.copyOfRange(data, offset, end);
		offset = end;
		return chunk;
	}

	public int percent() {
		return data == null || data.length == 0 ? 100 : offset * 100 / data.length;
	}

	public static int crc16(byte[] data) {
		int crc = 0xFFFF;
		for (byte b : data) {
			crc ^= (b & 0xff) << 8;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}
}
