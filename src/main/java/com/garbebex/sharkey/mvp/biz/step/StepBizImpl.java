/*
 * Builds per-day step entries for a band. getSportInfos reads the user's goal, height and weight
 * once, then walks day by day from the start of the first day, looking up the pedometer row stored
 * under that day's midnight timestamp. The single-day getSportInfo overloads are one-day calls to
 * it, and hasDataBefore counts the rows before a day's start. Both lookups depend on startOfDay
 * producing the same midnight key that the band sync writes.
 */
package com.garbebex.sharkey.mvp.biz.step;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.dao.IUserSportsInfoRepository;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.db.store.PedometerStore;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Reads the pedometer rows (one per band and day, keyed by the day's start) and the user's sport
 * settings (goal, height, weight; the defaults of the target-step screen when unset).
 */
public class StepBizImpl implements StepBiz {

    /**
     * Fallbacks used when the account row is missing or a stored value does not parse as an
     * integer.
     */
    private static final int DEFAULT_GOAL = 10000;
    private static final int DEFAULT_HEIGHT = 170;
    private static final int DEFAULT_WEIGHT = 60;

    private final PedometerStore pedometers = new PedometerRepository();
    private final IUserSportsInfoRepository sportsInfos = new UserSportsInfoRepository();

    @Override
    public String getCurrentDeviceId() {
        DeviceInfo dev = DeviceManager.getCurrentDevice();
        if (dev == null) {
            return null;
        }
        return dev.getDeviceId();
    }

    @Override
    public SportInfo getSportInfo(String deviceId) {
        return getSportInfo(deviceId, new Date());
    }

    @Override
    public SportInfo getSportInfo(String deviceId, Date day) {
        // A one-day request always yields exactly one entry, so get(0) cannot fail.
        return getSportInfos(deviceId, day, 1).get(0);
    }

    @Override
    public List<SportInfo> getSportInfos(String deviceId, Date first, int days) {
        // The settings are looked up by the logged-in user name once per call, not once per day.
        AccountEntity account = sportsInfos.findByKey(UserManager.getUserName());
        int goal = DEFAULT_GOAL, height = DEFAULT_HEIGHT, weight = DEFAULT_WEIGHT;
        if (account != null) {
            goal = toInt(account.getGoalSteps(), DEFAULT_GOAL);
            height = toInt(account.getHeight(), DEFAULT_HEIGHT);
            weight = toInt(account.getWeight(), DEFAULT_WEIGHT);
        }
        Calendar day = startOfDay(first);
        // days must not be negative, since it is also the list's initial capacity; zero gives an
        // empty list.
        List<SportInfo> infos = new ArrayList<SportInfo>(days);
        for (int i = 0; i < days; i++) {
            // Without a band id, every day comes out as NO_DATA with zero walk and run steps.
            Pedometer p = deviceId == null ? null : pedometers.findFirstByDeviceAndTime(deviceId, day.getTimeInMillis());
            if (p == null) {
                infos.add(new SportInfo(day.getTime(), SportInfo.NO_DATA, 0, 0, goal, height, weight));
            } else {
                infos.add(new SportInfo(day.getTime(), p.getSteps(), p.getWalkSteps(), p.getRunSteps(),
                        goal, height, weight));
            }
            // Stepping by calendar day keeps each key at midnight across month ends: after the
            // last day of a month, the next entry is the 1st of the next month.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return infos;
    }

    @Override
    public boolean hasDataBefore(String deviceId, Date day) {
        // A null band id answers false without running a query.
        return deviceId != null && pedometers.countBefore(deviceId, startOfDay(day).getTimeInMillis()) > 0;
    }

    /** @return the day's start, as the band sync stores it */
    public static Calendar startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text such as "170cm",
     * so both fall back to unset.
     */
    private static int toInt(String value, int unset) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return unset;
        }
    }
}
