package com.garbebex.sharkey.event.alarm;

import com.garbebex.sharkey.event.service.ServiceEvent;

/**
 * An alarm event; type 1 to 4 with its alarm id (the trigger time for a fired alarm) asks the service to schedule it.
 */
public class AlarmEvent extends ServiceEvent {
    private int type;
    private long alarmId;

    public AlarmEvent() {
    }

    public AlarmEvent(int type, long alarmId) {
        this.type = type;
        this.alarmId = alarmId;
    }

    public int getType() {
        return type;
    }

    public long getAlarmId() {
        return alarmId;
    }
}
