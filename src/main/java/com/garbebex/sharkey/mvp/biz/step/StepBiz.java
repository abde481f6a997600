package com.garbebex.sharkey.mvp.biz.step;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;

import java.util.Date;
import java.util.List;

/**
 * The step days of a band, read from the pedometer table that the band sync and the server
 * download fill, with the user's goal, height and weight.
 */
public interface StepBiz {

    /**
     * @return the id the band's steps are stored under, or null without a current band
     */
    String getCurrentDeviceId();

    /**
     * @return today's steps of the band (steps < 0 when there are none)
     */
    SportInfo getSportInfo(String deviceId);

    /**
     * @return the day's steps of the band (steps < 0 when there are none)
     */
    SportInfo getSportInfo(String deviceId, Date day);

    /**
     * @return one entry per day, oldest first: the days from first on
     */
    List<SportInfo> getSportInfos(String deviceId, Date first, int days);

    /**
     * @return whether the band has steps stored before the day
     */
    boolean hasDataBefore(String deviceId, Date day);
}
