package com.garbebex.sharkey.event.alarm;

/**
 * Alarm number index is set to fire at triggerTime (ms); the service schedules it.
 */
public class AlarmFireEvent extends AlarmEvent {
    public AlarmFireEvent(int index, long triggerTime) {
        super(index, triggerTime);
    }
}
