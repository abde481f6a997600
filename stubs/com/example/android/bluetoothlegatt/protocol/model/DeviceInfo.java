// Stand-in for the LinkLove band SDK's protocol.model.DeviceInfo (vendor library, not served):
// the fields PacketParser fills from a device-info or user-info packet.
package com.example.android.bluetoothlegatt.protocol.model;

public class DeviceInfo {
  public int stepTotal;
  public int stepGoal;
  public int samplePeriod;
  public int sampleInterpolation;
  public int weatherType;
  public int weatherLevel;
  public int temperature;
  public int age;
  public int height;
  public int weight;
  public int gender;
  public int stride;
  public int unitSetting;
  public String deviceName;
  public int deviceTime;
  public int alarmHour;
  public int alarmMinute;
  public int alarmSetting;
  public int distanceTotal;
  public int activeTime;
  public int calorieTotal;
  public int runStepTotal;
  public int runTime;
  public int runCalorieTotal;
}
