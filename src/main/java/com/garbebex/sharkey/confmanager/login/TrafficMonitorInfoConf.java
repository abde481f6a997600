/*
 * Keeps byte counters and a paused flag as one "up##down##flag" string under TRAFFIC_MONITOR_INFO.
 * The constructor registers the object as its StringSerializable, so serialize and deserialize
 * convert between the three fields and the stored text. Unlike ReminderStatusConf, it uses a fixed
 * key and has no buildKey.
 */
package com.garbebex.sharkey.confmanager.login;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.confmanager.ConfigKeys;
import com.garbebex.sharkey.confmanager.base.StringSerializable;

public class TrafficMonitorInfoConf extends BaseConf implements StringSerializable {
    private static final String SEPARATOR = "##";
    /**
     * The flag mapping runs against the names: paused true is written as "0" and false as "1".
     */
    private static final String ZERO_FLAG = "0";
    private static final String ONE_FLAG = "1";
    private static final Logger LOG = LoggerFactory.getLogger(TrafficMonitorInfoConf.class);
    /**
     * 上次读取的上行字节数
     */
    private long upBytes;
    /**
     * 上次读取的下行字节数
     */
    private long downBytes;
    /**
     * 是否被成功暂停
     */
    private boolean paused;

    public TrafficMonitorInfoConf() {
        this.key = ConfigKeys.TRAFFIC_MONITOR_INFO;
        this.setSerializable(this);
    }

    protected String getDefaultValue() {
        return "";
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }

    @Override
    public String serialize() {
        String flag = paused == true ? ZERO_FLAG : ONE_FLAG;
        // Example: upBytes 1024, downBytes 2048 and paused true give "1024##2048##0".
        return StringUtils.join((new String[] { String.valueOf(upBytes), SEPARATOR, String.valueOf(downBytes), SEPARATOR, flag}));
    }

    @Override
    public void deserialize(String value) {
        if (StringUtils.isBlank(value)) {
            LOG.warn("value is blank, cannot parseVal!");
        } else {
            String[] params = value.split(SEPARATOR);
            // Blank text, or a part count other than three, leaves the fields unchanged and only
            // logs a warning.
            if (params.length != 3) {
                LOG.warn("value arg len not 3!");
            } else {
                // Non-numeric byte parts still throw NumberFormatException, possibly after upBytes
                // has already been updated.
                this.upBytes = Long.parseLong(params[0]);
                this.downBytes = Long.parseLong(params[1]);
                // Any flag other than "0", even a malformed one, reads as not paused.
                if (StringUtils.equals(ZERO_FLAG, params[2])) {
                    this.paused = true;
                } else {
                    this.paused = false;
                }
            }
        }
    }

    public long getUpBytes() {
        return upBytes;
    }

    public long getDownBytes() {
        return downBytes;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setUpBytes(long upBytes) {
        this.upBytes = upBytes;
    }

    public void setDownBytes(long downBytes) {
        this.downBytes = downBytes;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
