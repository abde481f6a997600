/*
 * Byte constants for the protocol; as interface fields they are implicitly public static final.
 * CODE_LOW_A has the same value as PacketBuilder.START_MARK, 0xAF.
 */
package com.example.android.bluetoothlegatt.protocol;

public interface ProtocolConstants {
	/**
	 * 上行数据，统一帧头为 0xAF.
	 */
	public static final byte CODE_LOW_A = (byte) 0xAF;
	
	
	/**
	 * CODE_LOW_B has the same value as CODE_LOW_Q, so a received byte of 0x16 matches both.
	 */
	public static final byte CODE_LOW_B = 0x16;
	
	public static final byte CODE_LOW_C = 0x30;
	
	
	public static final byte CODE_LOW_D = 0x01;
	
	public static final byte CODE_LOW_E = 0x03;
	
	public static final byte CODE_LOW_F = 0x04;
	
	public static final byte CODE_LOW_G = 0x05;
	
	
	public static final byte CODE_LOW_H = 0x06;
	
	
	public static final byte CODE_LOW_I = 0x07;
	
	public static final byte CODE_LOW_J = 0x08;
	
	public static final byte CODE_LOW_K = 0x09;
	
	public static final byte CODE_LOW_L = 0x11;
	
	public static final byte CODE_LOW_M = 0x12;
	
	
	public static final byte CODE_LOW_N = 0x13;
	
	
	/**
	 * CODE_LOW_O has the value 0x02, the same type that PacketParser.getSportRecords passes to
	 * validateType.
	 */
	public static final byte CODE_LOW_O = 0x02;
	
	
	public static final byte CODE_LOW_P = 0x15;
	
	public static final byte CODE_LOW_Q = 0x16;
	
	public static final byte CODE_LOW_R = 0x18;
	
	public static final byte CODE_LOW_S = 0x19;
	
	public static final byte CODE_LOW_T = 0x20;
	
	public static final byte CODE_LOW_U = 0x0C;
	
	public static final byte CODE_LOW_V = 0x0D;
	
	public static final byte CODE_LOW_W = 0x0E;
	
	public static final byte CODE_LOW_X = 0x0F;
	
	public static final byte CODE_LOW_Y = 0x10;
	
	public static final byte CODE_LOW_Z = 0x1F;
	
	
	/**
	 * Values above 0x7F need the (byte) cast and are stored negative, so 0x85 is -123. Compare
	 * them as bytes, or mask with 0xFF as ByteUtils.isByteEqual does before comparing to an int.
	 */
	public static final byte CODE_A =  (byte) 0x85;
	
	
	public static final byte CODE_B = 0x5C;
	
	public static final byte CODE_C = 0x5F;
	
	
	public static final byte CODE_D = (byte) 0x90;
	
	
	public static final byte CODE_E = (byte) 0x91;
	
	
	public static final byte CODE_F = (byte) 0x5E;
	
	
	public static final byte CODE_G = 0x00;
	
}
