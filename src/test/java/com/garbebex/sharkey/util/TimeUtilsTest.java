/*
 * Checks TimeUtils: durations in minutes shown as hours and minutes, server dates with or without
 * a time of day, and refusal of text that is no date.
 */
package com.garbebex.sharkey.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TimeUtilsTest {

    @Test
    public void durationSplitsIntoHoursAndMinutes() {
        // 450 minutes is 7 h 30 min. Minutes get two digits and hours get none, so 5 gives 0:05.
        assertEquals("7:30", TimeUtils.formatDuration(450));
        assertEquals("0:05", TimeUtils.formatDuration(5));
    }

    @Test
    public void serverTimesParseInEitherForm() {
        Calendar c = Calendar.getInstance();
        c.setTime(TimeUtils.parseDate("2016-11-11"));
        assertEquals(2016, c.get(Calendar.YEAR));
        // A date alone parses as midnight of that day.
        assertEquals(TimeUtils.toSeconds("2016-11-11 00:00:00"), TimeUtils.toSeconds("2016-11-11"));
        assertEquals("2016-11-11 00:00:00", TimeUtils.formatTime(TimeUtils.toSeconds("2016-11-11")));
        // An unknown format gives null from parseDate, while toSeconds throws on text it cannot
        // read.
        assertNull(TimeUtils.parseDate("11/11/2016"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void junkIsNoTime() {
        TimeUtils.toSeconds("soon");
    }
}
