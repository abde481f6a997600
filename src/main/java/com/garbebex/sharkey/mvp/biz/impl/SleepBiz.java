package com.garbebex.sharkey.mvp.biz.impl;

import android.content.Context;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.SleepDetail;
import com.garbebex.sharkey.db.entity.SleepResult;
import com.garbebex.sharkey.db.repository.SleepDetailRepository;
import com.garbebex.sharkey.db.repository.SleepResultRepository;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.sport.request.SleepResultRequest;
import com.garbebex.sharkey.net.http.sport.response.SleepResultBody;
import com.garbebex.sharkey.net.http.sport.response.SleepResultResponse;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The nights of the current band for the sleep screens: the sleep results and their phases as the
 * database holds them (keyed by the band's sn and the night's time id, in seconds), and the
 * download of a week's nights from the server into those tables.
 */
public class SleepBiz {
    private static final Logger logger = LoggerFactory.getLogger(SleepBiz.class.getSimpleName());

    /** State of a deep sleep phase; phases of any other state are light sleep. */
    public static final int STATE_DEEP = 1;

    private static final String BETWEEN = "WHERE T.\"Key\"=? AND T.\"TimeId\">=? AND T.\"TimeId\"<? ORDER BY T.\"TimeId\" DESC";
    private static final String BEFORE = "WHERE T.\"Key\"=? AND T.\"TimeId\"<? LIMIT 1";

    private final Context context;
    private final SleepResultRepository resultRepository = new SleepResultRepository();
    private final SleepDetailRepository detailRepository = new SleepDetailRepository();
    /** Days the server has been asked for by this screen. */
    private final Set<Date> fetchedDays = Collections.synchronizedSet(new HashSet<Date>());

    public SleepBiz(Context context) {
        this.context = context;
    }

    /**
     * @return the sn of the current band, or null when there is none
     */
    public String getDeviceKey() {
        DeviceInfo device = DeviceManager.getCurrentDevice();
        return device == null ? null : device.getSn();
    }

    /**
     * @return the night that ends on the day of date, or null
     */
    public SleepRecord findByDate(Date date) {
        List<SleepRecord> records = listDays(date, 1);
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * @return the nights of the seven days that end with the day of date, newest first
     */
    public List<SleepRecord> listWeek(Date date) {
        return listDays(date, 7);
    }

    /**
     * @return whether a night ends on or before the day of date
     */
    public boolean hasDataUntil(Date date) {
        String key = getDeviceKey();
        return key != null && !resultRepository.queryRaw(BEFORE, key,
                String.valueOf(seconds(DateUtils.addDays(day(date), 1)))).isEmpty();
    }

    /**
     * @return whether the server has already been asked for the day of date
     */
    public boolean isFetched(Date date) {
        return fetchedDays.contains(day(date));
    }

    /**
     * Downloads the nights of the seven days that end with the day of date, with their phases,
     * and stores them in place of those the database holds for the same nights.
     *
     * @return false when the server could not be reached or refused; "0036" (no sleep data) is an
     *         answer
     */
    public boolean download(Date date) {
        DeviceInfo device = DeviceManager.getCurrentDevice();
        if (device == null) {
            return false;
        }
        Date last = day(date);
        Date first = DateUtils.addDays(last, -6);
        try {
            SleepResultResponse response = SleepResultRequest.request(device.getMac(), device.getSn(),
                    UserManager.getUserId(), UserManager.getToken(), TimeUtils.format(first, "yyyy-MM-dd"),
                    TimeUtils.format(last, "yyyy-MM-dd"));
            String code = response.getResultCode();
            if ("0000".equals(code) && response.getBody() != null && response.getBody().getData() != null) {
                save(device.getSn(), response.getBody().getData());
            } else if (!"0036".equals(code)) {
                logger.debug("sleep download refused: {}", code);
                return false;
            }
        } catch (Throwable t) {
            logger.error("sleep download failed", t);
            return false;
        }
        for (Date d = first; !d.after(last); d = DateUtils.addDays(d, 1)) {
            fetchedDays.add(d);
        }
        return true;
    }

    private void save(String key, SleepResultBody.Data data) {
        if (data.getResults() != null) {
            for (SleepResultBody.Result r : data.getResults()) {
                try {
                    SleepResult result = new SleepResult();
                    result.setKey(key);
                    result.setTimeId(TimeUtils.toSeconds(r.getTime()));
                    result.setStartTime(result.getTimeId());
                    result.setDate(r.getTime());
                    result.setDeepSleep(Integer.parseInt(r.getDeepSleep()));
                    result.setLightSleep(Integer.parseInt(r.getLightSleep()));
                    result.setDuration(result.getDeepSleep() + result.getLightSleep());
                    result.setInBedDuration(Integer.parseInt(r.getInBedDuration()));
                    result.setSyncStatus(2);
                    SleepResult stored = resultRepository.findByKeyAndIndex(key, result.getTimeId());
                    if (stored != null) {
                        result.setId(stored.getId());
                    }
                    resultRepository.insertOrReplace(result);
                } catch (IllegalArgumentException e) {
                    logger.debug("sleep result skipped: {}", r.getTime());
                }
            }
        }
        if (data.getLogs() != null) {
            // the phases of each night replace those stored for it
            Set<Integer> replaced = new HashSet<Integer>();
            for (int i = 0; i < data.getLogs().size(); i++) {
                SleepResultBody.Log l = data.getLogs().get(i);
                try {
                    SleepDetail detail = new SleepDetail();
                    detail.setKey(key);
                    detail.setTimeId(TimeUtils.toSeconds(l.getTime()));
                    detail.setState(Integer.parseInt(l.getType()));
                    detail.setStart(Integer.parseInt(l.getStart()));
                    detail.setEnd(Integer.parseInt(l.getEnd()));
                    detail.setSyncStatus(2);
                    if (replaced.add(detail.getTimeId())) {
                        detailRepository.deleteByKeyAndIndex(key, detail.getTimeId());
                    }
                    detail.setSequence(i);
                    detailRepository.add(detail);
                } catch (IllegalArgumentException e) {
                    logger.debug("sleep phase skipped: {}", l.getTime());
                }
            }
        }
    }

    private List<SleepRecord> listDays(Date date, int days) {
        List<SleepRecord> records = new ArrayList<SleepRecord>();
        String key = getDeviceKey();
        if (key == null) {
            return records;
        }
        Date end = DateUtils.addDays(day(date), 1);
        List<SleepResult> results = resultRepository.queryRaw(BETWEEN, key,
                String.valueOf(seconds(DateUtils.addDays(end, -days))), String.valueOf(seconds(end)));
        for (SleepResult result : results) {
            List<SleepSegment> segments = new ArrayList<SleepSegment>();
            for (SleepDetail detail : detailRepository.findByKeyAndIndex(key, result.getTimeId())) {
                segments.add(new SleepSegment(context.getString(detail.getState() == STATE_DEEP
                        ? R.string.sleep_deep : R.string.sleep_light),
                        TimeUtils.format(TimeUtils.toDate(detail.getStart()), "HH:mm") + "-"
                                + TimeUtils.format(TimeUtils.toDate(detail.getEnd()), "HH:mm")));
            }
            records.add(new SleepRecord(day(TimeUtils.toDate(result.getTimeId())), result.getDeepSleep(),
                    result.getLightSleep(), segments));
        }
        return records;
    }

    private static Date day(Date date) {
        return DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
    }

    private static long seconds(Date date) {
        return date.getTime() / 1000L;
    }
}
