package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.dao.AlarmDao2;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.mvp.biz.CardList;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import java.util.List;

/**
 * The band's four alarms as stored in the app, in slot order. isEmpty tells whether they can be
 * written to the band now, that is whether a band is connected.
 */
public class AlarmBizImpl implements CardList {

    private final AlarmDao2 repository = new AlarmRepository();

    @Override
    public List<Alarm> getAll() {
        return repository.listAlarmsOrdered();
    }

    @Override
    public boolean isEmpty() {
        return DeviceManager.getConnectedDevice() != null;
    }

    @Override
    public void add(Alarm alarm) {
        repository.addAlarm(alarm);
    }
}
