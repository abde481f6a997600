/*
 * Validates one received frame, copies it, and then decodes its body on demand into raw records,
 * sport records, device info, user info or a version string. The constructor checks the header and
 * the response code at byte 4 and keeps its own copy indexed from 0. Each getter reads fixed byte
 * positions of that copy, and most call validateType first to match byte 3. Failures surface as
 * PacketException: -4 for short or malformed data, -5 for a type or length mismatch.
 */
package com.example.android.bluetoothlegatt.protocol;

import android.util.Log;

import com.example.android.bluetoothlegatt.protocol.model.DeviceInfo;
import com.example.android.bluetoothlegatt.protocol.model.RawRecord;
import com.example.android.bluetoothlegatt.protocol.model.SportRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据包解析.
 * 
 */
public class PacketParser {

  /** 包数据. */
  private byte[] data;

  /** 包长度. */
  private int packetLength;

   private static final String LOG_TAG = PacketParser.class.getSimpleName();
  /**
   * 构造包数据解析.
   * 
   * @param buffer 包数据
   * @param offset 起始位置
   * @param len 包长度
   */
  public PacketParser(byte[] buffer, int offset, int len) throws PacketException {
    // The header is laid out as PacketBuilder writes it, from offset: start mark, protocol
    // version, length (len read unsigned, so a 20-byte packet carries 0x14), type, response code.
    if (buffer == null || len < 3 || offset < 0
        || offset + len > buffer.length
        || buffer[offset] != PacketBuilder.START_MARK
        || !ByteUtils.isByteEqual(buffer[offset + 2], len)) {
      // Code -4 covers a null buffer, a range outside the array, a wrong first byte, or a length
      // byte that does not equal len.
      PacketException ex = new PacketException(-4);

      ex.addParam("len", String.valueOf(len));
      // The bytes are dumped only when the range lies inside the array, so building the report
      // cannot itself throw.
      if (buffer != null && len > 0 && offset >= 0 && offset + len <= buffer.length) {
        ex.addParam("data", ByteUtils.toDecimalString(buffer, offset, len));
      }

      throw ex;
    }
    // Together with the check below, this raises the minimum length to 5: len 3 or 4 passes the
    // header test but is rejected here.
    final int RESPONSE_CODE_INDEX = offset + 4;
    // Guards the read of the response code at packet index 4.
    if (offset + len <= RESPONSE_CODE_INDEX) {
      PacketException ex = new PacketException(-4);
      ex.addParam("len", String.valueOf(len));
      throw ex;
    }
    // Response codes 0 to 3 are accepted. Any other byte becomes the exception code unchanged, so
    // 0x85 arrives sign-extended as -123.
    if(buffer[RESPONSE_CODE_INDEX] != 0 &&
       buffer[RESPONSE_CODE_INDEX] != 1 &&
       buffer[RESPONSE_CODE_INDEX] != 2 &&
       buffer[RESPONSE_CODE_INDEX] != 3) {
      byte code = buffer[RESPONSE_CODE_INDEX];
      PacketException ex = new PacketException(code);
      ex.addParam("device error", DeviceErrorCodes.getMessage(code));
      throw ex;
    }
    // Copying means later reuse of the caller's buffer does not alter this parser, and every index
    // below counts from the start mark, not from offset.
    this.packetLength = len;
    this.data = new byte[this.packetLength];
    System.arraycopy(buffer, offset, this.data, 0, this.packetLength);
  }

  /**
   * 获取数据包内容.
   * 
   * @return 数据包内容（头+数据）
   */
  public byte[] getData() {
    return this.data;
  }

  /**
   * 检验数据包类型.
   * 
   * @param expectType 期望类型
   * @param methodName 方法名称
   * @return 是否为期望类型
   * @throws PacketException
   */
  public boolean checkType(byte expectType, String methodName) throws PacketException {
    // Either returns true or throws, so the result never reports a mismatch.
    this.validateType(expectType, methodName);
    
    return true;
  }
  
  
  /**
   * 解析原始数据记录.
   * 
   * @return 原始数据记录
   * @throws PacketException
   */
  public List<RawRecord> getRawRecords() throws PacketException {
	// Bytes 5-6 hold an unsigned remaining count and bytes 7-10 a big-endian base time, so index
	// 10 must exist.
	if (this.packetLength <= 10) {
	  throw new PacketException(-4);
	}
	int remainNumber=ByteUtils.bytesToShort(data[5], data[6]);
	StringBuilder builder = new StringBuilder();
	builder.append(".........................剩余原始数据记录条数:").append(remainNumber).append(".........................");
	Log.d(LOG_TAG,builder.toString());

	int baseTime=ByteUtils.bytesToInt(data[7],data[8],data[9],data[10]);  
    List<RawRecord> list = new ArrayList<RawRecord>();
    
    // Records start every 6 bytes from index 11 but each reads 8 bytes, so bytes i+6 and i+7 are
    // the next record's start time and serve as this record's end. A 20-byte packet yields one
    // record (i=11); a 29-byte packet yields two (i=11 and i=17).
    RawRecord rawRecord;
    // 跳过有效数据的开头和硬件自带的校验和
    for (int i = 11; i < this.packetLength - 2 && i + 7 < this.packetLength; i += 6) {
      rawRecord = new RawRecord();
  	  // 字节4高两位均为1时的记录格式
  	  if((data[i+4] & 0xFF & 0xC0) == 0xC0)
  	  {
  	    // In this layout the start time uses all 16 bits of i and i+1, and the type comes from
  	    // bits 4-5 of byte i+4; for example, 0xD0 gives type 1.
  	    rawRecord.setStartTime(ByteUtils.bytesToShort(data[i], data[i+1]));
  	    rawRecord.setType(((data[i+4] &0xff)>>4)&0x03);
  	    
  	    System.out.println("-----------------原始数据部署--------------------------");
  	    
        // Duration is the next start time, read as a full 16-bit value, minus this start: 0x0190 -
        // 0x0100 = 144.
        rawRecord.setDuration(ByteUtils.bytesToShort(data[i + 6], data[i + 7]) - rawRecord.getStartTime());
        rawRecord.setRemainCount(remainNumber);
        rawRecord.setPacketLength(this.packetLength);
        StringBuilder builder2 = new StringBuilder();
    	builder2.append(".........................收到数据的长度:").append(this.packetLength + ".........................");
    	Log.d(LOG_TAG,builder2.toString());
        rawRecord.setBaseTime(baseTime);
        if (rawRecord.getType() == 0) {
          // For type 0 in this layout, byte i+3 is scaled by 16, and both the low nibble of i+4
          // and byte i+5 are scaled by 4.
          rawRecord.setPrimaryValue(data[i + 2] & 0xFF);
          rawRecord.setSecondaryValue((data[i + 3] & 0xFF) * 16);
          rawRecord.setTertiaryValue((data[i + 4] & 0x0F) * 4);
          rawRecord.setQuaternaryValue((data[i + 5] & 0xFF) * 4);
        } else
        {
          // Other types read a 16-bit secondary from i+2 and i+3, and a 12-bit primary from the
          // low nibble of i+4 with i+5. The value -1 marks the two unused values.
          rawRecord.setSecondaryValue(ByteUtils.bytesToShort(data[i + 2], data[i + 3]));
          rawRecord.setPrimaryValue(ByteUtils.bytesToShort((byte)(data[i + 4]&0x0F), data[i + 5]));
          rawRecord.setQuaternaryValue(-1);
          rawRecord.setTertiaryValue(-1);
        }
  	}
  	else
  	{
      // In the other layout, the top two bits of byte i are the type (0 to 3) and the remaining 14
      // bits, with i+1, are the start time. The end time is masked the same way.
      rawRecord.setStartTime(ByteUtils.bytesToShort((byte)(data[i]&0x3F),data[i+1]));
      rawRecord.setType((data[i]&0xff)>>6);
      System.out.println("-----------------原始数据部署--------------------------");
      
      rawRecord.setDuration(ByteUtils.bytesToShort((byte)(data[i + 6] & 0x3F), data[i + 7])-rawRecord.getStartTime());
      rawRecord.setRemainCount(remainNumber);
      rawRecord.setPacketLength(this.packetLength);
      StringBuilder builder2 = new StringBuilder();
  	  builder2.append(".........................收到数据的长度:").append(this.packetLength + ".........................");
  	  Log.d(LOG_TAG,builder2.toString());
      rawRecord.setBaseTime(baseTime);
      if (rawRecord.getType() == 0)
      {
        rawRecord.setPrimaryValue(data[i + 2] & 0xFF);
        rawRecord.setSecondaryValue((data[i + 3] & 0xFF) * 16);
        // Unlike the first layout, type 0 here keeps byte i+4 whole and scales i+5 by 16 rather
        // than 4.
        rawRecord.setTertiaryValue((data[i + 4] & 0xFF));
        rawRecord.setQuaternaryValue((data[i + 5] & 0xFF) * 16);
      } else
      {
        rawRecord.setSecondaryValue(ByteUtils.bytesToShort(data[i + 2], data[i + 3]));
        rawRecord.setPrimaryValue(ByteUtils.bytesToShort(data[i + 4], data[i + 5]));
        rawRecord.setQuaternaryValue(-1);
        rawRecord.setTertiaryValue(-1);
      }
  	}
      Log.d(LOG_TAG, rawRecord.toString());
      //时间空数据
      int duration=rawRecord.getDuration();
      // A negative duration (such as a next start of 50 after a start of 100) or one above 14430
      // marks the record with level 0 and status 31. The masked end time and the start time are
      // kept as the gap bounds.
      if(duration<0||duration>14430)
      {
    	  rawRecord.level=0;
	      rawRecord.status=31;
	      rawRecord.gapEndTime=ByteUtils.bytesToShort((byte)(data[i + 6] & 0x3F), data[i + 7]);
	      rawRecord.gapStartTime=rawRecord.getStartTime();  
      }
      list.add(rawRecord);
    }
    //原始数据最后一条时间点空数据
    if(list.size()>0)
    {
	    // Only the packet's final record is checked here; if it was marked with status 31, that
	    // becomes 32.
	    RawRecord pop =list.get(list.size()-1);
	    if(pop.level==0&&pop.status==31)
	    {
	    	pop.status =32;
	    }
    }
    return list;
  }

  /**
   * 获取版本号.
   * 
   * @return 版本号
   * @throws PacketException
   */
  public String getDeviceVersion() throws PacketException {
    // There is no type check here. The packet must be exactly 17 bytes: header and code at 0-4,
    // then 12 bytes at 5-16.
    if (this.packetLength != 17) {
      PacketException ex = new PacketException(-5);
      ex.addParam("type", "DeviceVersion");
      ex.addParam("len", String.valueOf(this.packetLength));
      if (this.packetLength > 0) {
        ex.addParam("data", ByteUtils.toDecimalString(this.data, 0, this.packetLength));
      }

      throw ex;
    }

    byte[] strByte = new byte[12];
    for (int i = 0; i < strByte.length; i++) {
    	strByte[i] = this.data[5 + i];
    }

    // With exactly 12 bytes the helper returns two uppercase hex digits per byte, 24 characters in
    // all; for example, 0x0A becomes 0A.
    return ByteUtils.bytesToHexString(strByte);
  }
  
  
  /**
   * 获取设备信息.
   * 
   * @param type 期望类型
   * @param methodName 方法名称
   * @return 设备信息
   * @throws PacketException
   */
  public DeviceInfo getDeviceInfo(byte type, String methodName) throws PacketException {
    // The type is checked before the length, so a short packet of the wrong type reports -5, not
    // -4.
    this.validateType(type, methodName);
    
    // Index 28 is the highest byte read, so at least 29 bytes are needed.
    if(this.data.length <= 28) {
      throw new PacketException(-4);
    }
    
    DeviceInfo res = new DeviceInfo();
    // Three bytes widened with a zero high byte give an unsigned 24-bit total, up to 16777215.
    res.stepTotal = ByteUtils.bytesToInt((byte) 0x00, this.data[5], this.data[6], this.data[7]);
    
    res.stepGoal = ByteUtils.bytesToShort(this.data[24], this.data[25]);
    res.samplePeriod = this.data[12] & 0x0FF;
    res.sampleInterpolation = ByteUtils.bytesToShort(this.data[13], this.data[14]);
    
    res.weatherType = this.data[26] & 0xFF;
    res.temperature = ByteUtils.bytesToShort(this.data[27],this.data[28]);
    return res;
  }
  
  /**
   * 获取运动
   * @return
   * @throws PacketException
   */
  public List<SportRecord> getSportRecords() throws PacketException {
    this.validateType((byte) 0x02, "toSportRecorder");
    
    List<SportRecord> res = new ArrayList<SportRecord>();
    
    // Blocks of 12 bytes start at index 5, and a trailing block that would run past the end is
    // skipped. A 20-byte packet therefore gives one record, from bytes 5-16.
    final int BLOCK_LENGTH = 12;
    SportRecord record;
    for(int i = 5; i < this.packetLength; i += BLOCK_LENGTH) {
      if(i + BLOCK_LENGTH > this.packetLength) 
        continue; // 剩余数据不够12位，抛弃不处理。

      record = new SportRecord();
      
      // Step and distance counts are stored in units of 4 and times in units of 30, so a raw step
      // value of 0x0010 gives 64.
      record.walkSteps = ByteUtils.bytesToShort(this.data[i], this.data[i + 1]) * 4;
      record.walkDistance = ByteUtils.bytesToShort(this.data[i + 2], this.data[i + 3]) * 4;
      record.walkTime = ByteUtils.bytesToShort(this.data[i + 4], this.data[i + 5]) * 30;
      
      record.runSteps = ByteUtils.bytesToShort(this.data[i + 6], this.data[i + 7]) * 4;
      record.runDistance = ByteUtils.bytesToShort(this.data[i + 8], this.data[i + 9]) * 4;
      record.runTime = ByteUtils.bytesToShort(this.data[i + 10], this.data[i + 11]) * 30;
      
      res.add(record);
    }
    
    return res;
  }


  /**
   * 获取大块数据之用户信息.
   * 
   * @param type 期望类型
   * @param methodName 方法名称
   * @return 用户信息
   * @throws PacketException
   */
  public DeviceInfo getUserInfo(byte type, String methodName) throws PacketException {
    // Here the length is checked before the type, the reverse of getDeviceInfo. Index 68 is the
    // highest read, so 69 bytes are required.
    if(this.data.length <= 68) {
      throw new PacketException(-4);
    }

    this.validateType(type, methodName);
    
    DeviceInfo res = new DeviceInfo();
    
    res.age = this.data[12] & 0xFF;
    res.height = this.data[13] & 0xFF;
    res.weight = this.data[14] & 0xFF;
    
    
    // Each of bytes 5-11 becomes one char with the same code from 0 to 255, giving a 7-character
    // name with no charset decoding.
    char[] cacheChar = new char[] {
      (char) (this.data[5] & 0xFF),
      (char) (this.data[6] & 0xFF),
      (char) (this.data[7] & 0xFF),
      (char) (this.data[8] & 0xFF),
      (char) (this.data[9] & 0xFF),
      (char) (this.data[10] & 0xFF),
      (char) (this.data[11] & 0xFF),
    };
    res.deviceName = new String(cacheChar);
    res.deviceTime = ByteUtils.bytesToInt(this.data[24], this.data[25], this.data[26], this.data[27]);
    res.weatherType = this.data[28] & 0xFF;
    res.weatherLevel = this.data[29] & 0xFF;
    res.temperature = ByteUtils.bytesToShort(this.data[30], this.data[31]);
    
    res.unitSetting = this.data[23] & 0xFF;
    res.stride = this.data[16] & 0xFF;
    res.gender = this.data[15] & 0xFF;
    
    res.alarmHour = this.data[17] & 0xFF;
    res.alarmMinute = this.data[18] & 0xFF;
    res.alarmSetting = ByteUtils.bytesToInt(this.data[19], this.data[20], this.data[21], this.data[22]);
    
    // The totals at bytes 32-48 are unsigned 24-bit values built like stepTotal; active time and
    // run time are 16-bit values.
    res.stepTotal = ByteUtils.bytesToInt((byte) 0x00, this.data[32], this.data[33], this.data[34]);
    res.distanceTotal = ByteUtils.bytesToInt((byte) 0x00, this.data[35], this.data[36], this.data[37]);
    res.activeTime = ByteUtils.bytesToShort(this.data[41], this.data[42]);
    res.calorieTotal = ByteUtils.bytesToInt((byte) 0x00, this.data[38], this.data[39], this.data[40]);
    res.runStepTotal = ByteUtils.bytesToInt((byte) 0x00, this.data[43], this.data[44], this.data[45]);
    res.runTime = ByteUtils.bytesToShort(this.data[49], this.data[50]);

    res.runCalorieTotal = ByteUtils.bytesToInt((byte) 0x00, this.data[46], this.data[47], this.data[48]);
    
    	res.stepGoal = ByteUtils.bytesToShort(this.data[67], this.data[68]);  
    	
    res.samplePeriod = this.data[55]&0x0FF;
    res.sampleInterpolation =ByteUtils.bytesToShort(this.data[56],this.data[57]);
    
    return res;
  }
  
  
  private void validateType(byte expectType, String methodName) throws PacketException {
    // The type is byte 3, after start mark, version and length, so a packet of 3 bytes or fewer
    // always fails with -5, carrying the method name.
    if(this.packetLength <= 3 || this.data[3] != expectType) {
      PacketException ex = new PacketException(-5);
      ex.addParam("type", methodName);
      ex.addParam("len", String.valueOf(this.packetLength));
      if (this.packetLength > 0) {
        ex.addParam("data", ByteUtils.toDecimalString(this.data, 0, this.packetLength));
      }

      throw ex;
    }
  }
}
