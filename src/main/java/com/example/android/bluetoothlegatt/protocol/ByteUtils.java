package com.example.android.bluetoothlegatt.protocol;

public class ByteUtils {
  private static final String TAG = ByteUtils.class.getSimpleName();
  
  /**
   * 字节数组字符化输出，逗号分隔.
   * 
   * @param bytes 字节数组
   * @return 转换后字符串
   */
  public static String toDecimalString(byte[] bytes, int offset, int count) {
    StringBuilder res = new StringBuilder();
    if (count > 0) {
      // Values are printed unsigned, so 0xAF prints as 175. A count of 0 or less gives an empty
      // string; offset+count must not pass the array end.
      res.append(0x000000FF & bytes[offset++]);      
      for(int i = 1; i < count; ++i) {
        res.append(',').append(0x000000FF & bytes[offset++]);
      }        
    }
    return res.toString();
  }
  
  
  /**
   * 字节数组转16进制字符串，逗号分隔.
   */
  public static String toHexString(byte[] bytes, int offset, int count) {
	    StringBuilder res = new StringBuilder();
	    if (count > 0) {
	      // Not zero-padded: 0x05 prints as "5", not "05".
	      res.append(Integer.toHexString(0x000000FF & bytes[offset++]));      
	      for(int i = 1; i < count; ++i) {
	        res.append(',').append(Integer.toHexString(0x000000FF & bytes[offset++]));
	      }        
	    }
	    return res.toString();
  }
  /**
   * Short数组
   */
  
  public static String shortArrayToString(short[] buffer, int offset,int count)
  {
	    StringBuilder res = new StringBuilder();
	    if(count > 0)
	    {
	    	res.append(buffer[offset++]);
	    	for(int i =1;i<count;i++)
	    	{
	    		res.append(',').append(buffer[offset++]);
	    	}
	    }
	    return res.toString();
  }
  /**
   * 检验字节是否相等转换.
   * 
   * @param b 源字节
   * @param x 期望值
   * @return 是否转换结果相同
   */
  public static boolean isByteEqual(byte b, int x) {
    // Compares the unsigned value, so (byte) 0xAF equals 175, not -81.
    int res = 0xff & b;
    return res == x;
  }
  
  
  /**
   * 字节求和.
   * @param buffer 字节数组
   * @param count 字节数量
   * @return 求和结果
   */
  public static int sumBytes(byte[] buffer, int offset, int count) {
    int res = 0;
    
    for(int i = offset; i < offset + count; ++i) {
      res += (0xff & buffer[i]);
    }
    
    return res;
  }
  
  
  /**
   * byte转换成short.
   * 
   * @param high 高位
   * @param low 低位
   * @return 结果
   */
  public static int bytesToShort(byte high, byte low) {
    // Returns an int in 0..65535 with no sign extension: 0xFF,0xFF gives 65535, not -1.
    return ((0x00ff & high) << 8) | (0x00ff & low);
  }
  
  
  /**
   * bytes转换成int.
   * 
   * @param b1 字节1
   * @param b2 字节2
   * @param b3 字节3
   * @param b4 字节4
   * @return int
   */
  public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
    // b1 is the most significant byte; a b1 of 0x80 or more makes the result negative.
    return ((0x000000ff & b1) << 24)
        | ((0x000000ff & b2) << 16)
        | ((0x000000ff & b3) << 8)
        | (0x000000ff & b4);
  }
  
  
  /**
   * bytes转换成long.
   * @param b1 字节1
   * @param b2 字节2
   * @param b3 字节3
   * @param b4 字节4
   * @param b5 字节5
   * @param b6 字节6
   * @param b7 字节7
   * @param b8 字节8
   * @return 转换后long数值
   */
  public static long bytesToLong(byte b1, byte b2, byte b3, byte b4,
                                 byte b5, byte b6, byte b7, byte b8) {
    // The low word is masked to 32 bits so its sign cannot spread into the high word.
    return ((long) bytesToInt(b1, b2, b3, b4) << 32) | (bytesToInt(b5, b6, b7, b8) & 0xFFFFFFFFL);
  }
  
  
  /**
   * 字节数组转为16进制字符串.
   * @param bytes 字节数组
   * @return 16进制字符串
   */
  public static String bytesToHexString(byte[] bytes) {
	  // Fewer than 12 bytes gives an empty string.
	  if(bytes.length >= 12 ) {  
		  StringBuffer sb = new StringBuffer();
		  for (byte b : bytes) {
			  // The OR forces eight hex digits and substring(6) keeps the last two, so 0x0A
			  // becomes "0A".
			  sb.append(Integer.toHexString(0xFFFFFF00 | (b & 0xFF)).substring(6).toUpperCase());
		  }
		  return sb.toString();  
     }
	  else 
	  {
		  return "";
	  }
  }
  
  
  /**
   * 数据项低位掩码 0x3FFF.
   */
  private static final int BIT24_MAX_VALUE = 0x3FFF;
  
  
  /**
   * 压缩包数据项值.
   * 
   * @param value 压缩前数值
   * @return 压缩后数值
   */
  public static int packField(int value) {
    // The low 14 bits stay in place and bits 14-27 move up 2 into bits 16-29. 0x4001 packs to
    // 0x10001, and unpackField returns 0x4001; bits above 27 are lost.
    return ((value << 2) & (BIT24_MAX_VALUE << 16)) | (value & BIT24_MAX_VALUE);
  }
  
  /**
   * 解压数据项值.
   * @param value 解压前数据项值
   * @return 解压后数据项值
   */
  public static int unpackField(int value) {
    // Inverse of packField for values below 2^28.
    return ((value >> 2) & 0x0FFFC000) | (value & BIT24_MAX_VALUE);
  }
  
  
  /**
   * 时间格式化.
   * 
   * @param time 时间值
   * @return 格式化时间
   */
  public static String formatTime(int time) {
    // 250 gives "2:5"; the second part is not zero-padded.
    return time / 120 + ":" + ((time % 120)/2);
  }
  
  /**
   * 格式化为分秒字符串.
   * 
   * @param distance 数值
   * @return 格式化后字符串
   */
  public static String formatDistance(int distance) {
    // 5 gives "2m30s"; an odd value adds 30.
    return distance / 2 + "m" + (distance % 2) * 30  + "s";
  }
  
  public static byte[] extractPayload(byte[] buffer) {
	byte[] payload;
	// A nonzero byte 1 gives {0xFF, byte 2}, so the caller sees the code stored where the length
	// would be.
	if (buffer[1] != 0) { // 根据返回的响应返回相应的错误，错误码放到本应该放长度的字节处
	  payload = new byte[] {(byte) 0xFF, buffer[2]};
	} else {
	  // A 4-byte buffer gives bytes 2-3; the other branches need at least 4 bytes too.
	  if (buffer.length == 4) {
	    payload = new byte[2];
	    System.arraycopy(buffer, 2, payload, 0, 2);
	  } else {
	    // Bytes from 4 onward come first, with bytes 2 and 3 moved to the end: a 6-byte buffer
	    // gives [b4, b5, b2, b3].
	    payload = new byte[buffer.length - 2];
	    System.arraycopy(buffer, 4, payload, 0, buffer.length - 4);
	    payload[payload.length - 2] = buffer[2]; // 错误码
	    payload[payload.length - 1] = buffer[3]; // ver
	  }
	}
	  return payload;
  }
}
