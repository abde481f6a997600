// Stand-in for the LinkLove band SDK's protocol.model.SportRecord (vendor library, not served):
// one walk/run block as PacketParser.getSportRecords decodes it.
package com.example.android.bluetoothlegatt.protocol.model;

public class SportRecord {
  public int walkSteps;
  public int walkDistance;
  public int walkTime;
  public int runSteps;
  public int runDistance;
  public int runTime;
}
