/*
 * Slices hex reply strings by byte position, at two characters per byte.
 */
package com.evvonix.nfclibrary.iso;

/**
 * 读二进制文件所得的十六进制应答（末尾带两字节状态字）的切片工具.
 */
final class IsoFile {

	private IsoFile() {
	}

	/** 去掉末尾状态字 90 00 后的数据部分. */
	static String data(String hex) {
		// Removes the last four characters, whatever they are.
		return hex.length() >= 4 ? hex.substring(0, hex.length() - 4) : "";
	}

	/** 数据中第 from 字节起 count 个字节的十六进制；越界部分不取. */
	static String bytes(String data, int from, int count) {
		// Both ends are clamped to the length, so a short reply gives a shorter or empty field and
		// no exception. For example, with 6 data characters, from 2 and count 3 give substring(4,
		// 6).
		int start = Math.min(from * 2, data.length());
		int end = Math.min((from + count) * 2, data.length());
		return data.substring(start, end);
	}
}
