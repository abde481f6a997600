/*
 * Declares the alarm storage operations an implementation must provide: list alarms (all, by index
 * or ordered), add one, update one, and delete all.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.Alarm;

import java.util.List;

/**
 * 闹钟存取 (AlarmRepository)
 */
public interface AlarmDao2 {
    List<Alarm> listAlarms();

    void addAlarm(Alarm alarm);

    void deleteAll();

    List<Alarm> listAlarmsByIndex(int index);

    void updateAlarm(Alarm alarm);

    List<Alarm> listAlarmsOrdered();

    void update(Object alarm);
}
