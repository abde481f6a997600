/*
 * Builds a fixed 20-byte outgoing frame. The constructor writes a three-byte header, and each
 * append method adds its value big-endian after it through appendByte, which throws once all 20
 * bytes are used. getBytes hands back the buffer as built, with any unfilled bytes left zero.
 */
package com.example.android.bluetoothlegatt.protocol;

/**
 * 数据包构造.
 * 
 */
public class PacketBuilder {
	
	public static final int MAX_LENGTH = 20;
	
	/** 包类型. */
	public static final byte START_MARK = (byte) 0xAF;
	
	/** LPP协议版本号. */
	public static final byte PROTOCOL_VERSION = 1;
	
	/** 包长度. */
	public static final int LENGTH = 20;
	
	/** 字节缓冲区. */
	private byte[] buffer;
	
	/** 缓冲区当前位置. */
	private int position;
	
	
	/**
	 * 构建包构造器.
	 */
	public PacketBuilder() {
		this.buffer = new byte[LENGTH];
		
		this.buffer[position++] = START_MARK;  // byte0
		this.buffer[position++] = PROTOCOL_VERSION;  // byte1
		// The length byte is always 20, however many bytes are later appended. Position ends at 3,
		// leaving 17 bytes for the payload.
		this.buffer[position++] = (byte) LENGTH; //byte2      byte0为开始   byte1为版本号  byte2为lengh
	}
	
	
	/**
	 * 追加单字节.
	 */
	public PacketBuilder appendByte(byte value) throws PacketException {
		if (this.position >= LENGTH) {
			PacketException ex = new PacketException(-2);
			
			// The detail lists the bytes so far as signed decimals, followed by the rejected
			// value, so 0xAF shows as -81.
			String data = String.valueOf(buffer[0]);
			for (int i = 1; i < position; i++)
				data += "," + buffer[i];
			ex.addParam("LPRequest Append", data + "," + value);
			
			
			throw ex;
		}
		
		this.buffer[this.position++] = value;
		
		return this;
	}
	
	
	/**
	 * 追加short.
	 */
	public PacketBuilder appendShort(short value) throws PacketException {
		// Bytes written before an overflow stay in the buffer. For example, with 16 payload bytes
		// used (position 19), appendShort stores its high byte and then throws.
		return this.appendByte((byte) ((value >> 8) & 0xFF))
			.appendByte((byte) (value & 0xFF));
	}
	
	
	/**
	 * 追加int.
	 */
	public PacketBuilder appendInt(int value) throws PacketException {
		return this.appendByte((byte) ((value >> 24) & 0xFF))
			.appendByte((byte) ((value >> 16) & 0xFF))
			.appendByte((byte) ((value >> 8) & 0xFF))
			.appendByte((byte) (value & 0xFF));
	}
	
	
	/**
	 * 追加long.
	 */
	public PacketBuilder appendLong(long value) throws PacketException {
		return this.appendByte((byte) ((value >> 56) & 0xFF))
			.appendByte((byte) ((value >> 48) & 0xFF))
			.appendByte((byte) ((value >> 40) & 0xFF))
			.appendByte((byte) ((value >> 32) & 0xFF))
			.appendByte((byte) ((value >> 24) & 0xFF))
			.appendByte((byte) ((value >> 16) & 0xFF))
			.appendByte((byte) ((value >> 8) & 0xFF))
			.appendByte((byte) (value & 0xFF));
	}
	
	/**
	 * Returns the internal array itself, so later appends also change what the caller holds.
	 */
	public byte[] getBytes() {
		return this.buffer;
	}

}
