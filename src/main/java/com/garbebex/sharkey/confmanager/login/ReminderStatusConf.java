/*
 * Packs a reminder date, count and status into one "yyyyMMdd##count##status" string and parses it
 * back, under a key built from "BAT_STATUS_QUERY", "##" and batteryStatus. The constructor
 * registers the object with the base as its own Persistable and StringSerializable, so the key
 * reflects batteryStatus only if it is set before buildKey runs.
 */
package com.garbebex.sharkey.confmanager.login;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.confmanager.base.Persistable;
import com.garbebex.sharkey.confmanager.base.StringSerializable;

public class ReminderStatusConf extends ApplicationFileConf implements Persistable, StringSerializable {

    public static final String REMIND_ON = "1";

    private static final String BAT_STATUS_QUERY_NAME = "BAT_STATUS_QUERY";

    private static final String SEPARATOR = "##";

    /**
     * Day precision only: serialize drops the time of day, and deserialize yields midnight in the
     * default time zone.
     */
    private static final String DATE_FORMAT = "yyyyMMdd";

    private static final Logger LOG = LoggerFactory.getLogger(ReminderStatusConf.class);

    /**
     * 查询电量情况
     */
    private String batteryStatus;

    private Date reminderDate;

    private int reminderCount;
    /**
    * 开启或关闭提醒
    */
    private String remindStatus;

    public ReminderStatusConf() {
        super();
        this.setPersistable(this);
        this.setSerializable(this);
    }

    @Override
    public void buildKey() {
        this.setKey(BAT_STATUS_QUERY_NAME, SEPARATOR,
                batteryStatus);
    }

    @Override
    public String serialize() {

        // Both checks run before formatting, so a missing status or date fails with
        // IllegalArgumentException instead of producing a partial string.
        if (StringUtils.isBlank(remindStatus)) {
            throw new IllegalArgumentException("remindStatus arg is blank!");
        }
        if (null == reminderDate) {
            throw new IllegalArgumentException("date arg is null!");
        }

        // Example: reminderCount 3 and remindStatus "1" give the date's eight digits followed by
        // "##3##1".
        return StringUtils.join(new String[] { DateFormatUtils.format(reminderDate, DATE_FORMAT),
                SEPARATOR, String.valueOf(reminderCount), SEPARATOR, remindStatus});
    }

    @Override
    public void deserialize(String value) {
        // A blank value leaves all three fields as they were.
        if (StringUtils.isBlank(value)) {
            LOG.warn("value is blank, cannot parseVal!");
            return;
        }

        String[] params = value.split(SEPARATOR);

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        try {
            this.reminderDate = format.parse(params[0]);
        } catch (ParseException e) {
            // An unparseable date is only logged; reminderDate keeps its old value, and the count
            // and status are still read.
            LOG.error("ParseException", e);
        }

        // Unlike the date, a non-numeric count throws NumberFormatException, and fewer than three
        // parts throw ArrayIndexOutOfBoundsException, possibly after reminderDate has already
        // changed.
        this.reminderCount = Integer.parseInt(params[1]);

        this.remindStatus = params[2];

    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public Date getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(Date reminderDate) {
        this.reminderDate = reminderDate;
    }

    public int getReminderCount() {
        return reminderCount;
    }

    public void setReminderCount(int reminderCount) {
        this.reminderCount = reminderCount;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    protected String getDefaultValue() {
        return "";
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
