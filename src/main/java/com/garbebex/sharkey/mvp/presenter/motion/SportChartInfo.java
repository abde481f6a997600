/*
 * Sums a list of step days once, in the constructor, into totals that the getters then only read.
 */
package com.garbebex.sharkey.mvp.presenter.motion;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;

import java.util.List;
import java.util.Locale;

/**
 * The totals of a run of step days: all steps, the average of the days with steps, kcal and km.
 */
public class SportChartInfo {

    private int totalSteps;
    private int averageSteps;
    private int totalKcal;
    private float totalKm;

    public SportChartInfo(List<SportInfo> days) {
        int counted = 0;
        for (SportInfo day : days) {
            // Null days and days with negative steps add nothing and are left out of the day
            // count, so they do not pull the average down.
            if (day == null || day.getSteps() < 0) {
                continue;
            }
            counted++;
            totalSteps += day.getSteps();
            totalKcal += day.getCalorie();
            totalKm += day.kilometersOf(day.getSteps());
        }
        // Integer division over the counted days only. Days of 3000, 5000 and -1 steps give
        // counted 2, total 8000 and average 4000. An empty or fully skipped list gives 0 instead
        // of dividing by zero.
        averageSteps = counted == 0 ? 0 : totalSteps / counted;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getAverageSteps() {
        return averageSteps;
    }

    public int getTotalKcal() {
        return totalKcal;
    }

    /**
     * Two decimals with a US locale, so the separator is a dot: 3.456 becomes "3.46".
     */
    public String getTotalKm() {
        return String.format(Locale.US, "%.2f", totalKm);
    }
}
