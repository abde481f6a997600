/*
 * Holds the sedentary reminder hours, interval and period as strings. uploadAccount copies each
 * one into its app key setting map under sitStartHour, sitEndHour, sitInterval and sitPeriod, so
 * renaming a field here doesn't change what is sent.
 */
package com.garbebex.sharkey.network.api.account.request.param;

/**
 * The sedentary hours of the account settings upload.
 */
public class SportSoftParam {
    private String sedentaryStartHour;
    private String sedentaryEndHour;
    private String sedentaryInterval;
    /**
     * reminderPeriod goes out under the key sitPeriod, not under its own name.
     */
    private String reminderPeriod;

    public String getSedentaryStartHour() {
        return sedentaryStartHour;
    }

    public void setSedentaryStartHour(String sedentaryStartHour) {
        this.sedentaryStartHour = sedentaryStartHour;
    }

    public String getSedentaryEndHour() {
        return sedentaryEndHour;
    }

    public void setSedentaryEndHour(String sedentaryEndHour) {
        this.sedentaryEndHour = sedentaryEndHour;
    }

    public String getSedentaryInterval() {
        return sedentaryInterval;
    }

    public void setSedentaryInterval(String sedentaryInterval) {
        this.sedentaryInterval = sedentaryInterval;
    }

    public String getReminderPeriod() {
        return reminderPeriod;
    }

    public void setReminderPeriod(String reminderPeriod) {
        this.reminderPeriod = reminderPeriod;
    }
}
