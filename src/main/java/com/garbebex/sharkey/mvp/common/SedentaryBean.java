/*
 * A mutable holder for the sedentary reminder settings: switch, interval, start time, end time and
 * repeat. clone makes a field-for-field copy and equals compares all five fields, so an edited
 * copy can be checked against the bean it came from.
 */
package com.garbebex.sharkey.mvp.common;

import org.apache.commons.lang3.StringUtils;

public class SedentaryBean implements Cloneable
{
    private boolean switchOn;               // 久坐提醒开关
    private int interval;                   // 久坐提醒间隔
    private String startTime;               // 久坐提醒开始时间
    private String endTime;                 // 久坐提醒结束时间
    private String repeat;                  // 久坐提醒重复

    /**
     * Values are stored exactly as passed, with no range or null checks on the interval or the
     * strings.
     */
    public SedentaryBean(boolean switchOn, int interval, String startTime, String endTime, String repeat)
    {
        this.switchOn = switchOn;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
    }

    public boolean getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    @Override
    public Object clone() {  
        // super.clone gives a shallow copy, so the String fields are shared with the source. Since
        // the class implements Cloneable, the catch branch is not reached through Object.clone.
        SedentaryBean sedentaryBean=null;  
        try{  
            sedentaryBean = (SedentaryBean)super.clone();
        }catch(CloneNotSupportedException e) {  
            e.printStackTrace();
        }finally {
            return sedentaryBean;  
        }  
    }
    
    @Override
    public boolean equals(Object obj) {
        // A null or non-SedentaryBean argument gives false. StringUtils.equals treats two null
        // strings as equal, so beans whose times and repeat are all null still match.
        if (obj instanceof SedentaryBean) {
            SedentaryBean bean = (SedentaryBean) obj;
            if (switchOn == bean.switchOn
                && interval == bean.interval
                && StringUtils.equals(startTime, bean.startTime)
                && StringUtils.equals(endTime, bean.endTime)
                && StringUtils.equals(repeat, bean.repeat)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // The labels use sedentary_ prefixes rather than the field names, so logs show
        // sedentary_switch where the field is switchOn.
        return "SedentaryBean{" +
            "sedentary_switch=" + switchOn +
            ", sedentary_interval=" + interval +
            ", sedentary_starttime='" + startTime + '\'' +
            ", sedentary_endtime='" + endTime + '\'' +
            ", sedentary_repeat='" + repeat + '\'' +
            '}';
    }
}
