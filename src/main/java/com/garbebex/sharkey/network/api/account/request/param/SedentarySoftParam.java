/*
 * Holds the sedentary reminder settings. Gson's SerializedName fixes their keys as sitRemind,
 * sitStartTime, sitEndTime, sitRepeat and sitInterval, so renaming a Java field leaves those keys
 * unchanged. It has setters only and is sent whole by uploadSedentary.
 */
package com.garbebex.sharkey.network.api.account.request.param;

import com.google.gson.annotations.SerializedName;

/**
 * The sedentary reminder settings upload.
 */
public class SedentarySoftParam {
    @SerializedName("sitRemind")
    private String switchValue;
    @SerializedName("sitStartTime")
    private String startTime;
    @SerializedName("sitEndTime")
    private String endTime;
    @SerializedName("sitRepeat")
    private String repeat;
    /**
     * Boxed Integer, so it stays null until setInterval is called.
     */
    @SerializedName("sitInterval")
    private Integer interval;

    public void setSwitch(String switchValue) {
        this.switchValue = switchValue;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }
}
