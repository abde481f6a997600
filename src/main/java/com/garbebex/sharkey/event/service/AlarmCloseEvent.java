package com.garbebex.sharkey.event.service;

/**
 * Closes the alarm with this id.
 */
public class AlarmCloseEvent extends ServiceEvent {
    private int alarmId;

    public AlarmCloseEvent(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmId() {
        return alarmId;
    }
}
