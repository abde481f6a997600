// Stand-in for the LinkLove band SDK's protocol.model.RawRecord (vendor library, not served):
// one raw sample record as PacketParser.getRawRecords decodes it.
package com.example.android.bluetoothlegatt.protocol.model;

public class RawRecord {
  public int level;
  public int status;
  public int gapStartTime;
  public int gapEndTime;

  private int startTime;
  private int type;
  private int duration;
  private int remainCount;
  private int packetLength;
  private int baseTime;
  private int primaryValue;
  private int secondaryValue;
  private int tertiaryValue;
  private int quaternaryValue;

  public int getStartTime() { return startTime; }
  public void setStartTime(int startTime) { this.startTime = startTime; }
  public int getType() { return type; }
  public void setType(int type) { this.type = type; }
  public int getDuration() { return duration; }
  public void setDuration(int duration) { this.duration = duration; }
  public void setRemainCount(int remainCount) { this.remainCount = remainCount; }
  public void setPacketLength(int packetLength) { this.packetLength = packetLength; }
  public void setBaseTime(int baseTime) { this.baseTime = baseTime; }
  public void setPrimaryValue(int value) { this.primaryValue = value; }
  public void setSecondaryValue(int value) { this.secondaryValue = value; }
  public void setTertiaryValue(int value) { this.tertiaryValue = value; }
  public void setQuaternaryValue(int value) { this.quaternaryValue = value; }

  @Override
  public String toString() {
    return "RawRecord[type=" + type + ", start=" + startTime + ", duration=" + duration
        + ", base=" + baseTime + ", values=" + primaryValue + "/" + secondaryValue + "/"
        + tertiaryValue + "/" + quaternaryValue + ", remain=" + remainCount
        + ", len=" + packetLength + "]";
  }
}
