/*
 * Compares the year and the day of year in the default time zone, so 23:59 and 00:01 on the next
 * day count as different days.
 */
package com.example.android.bluetoothlegatt.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具.
 * 
 */
public class DateUtils {

  /**
   * 两个时间是否在同一天（本地时区）；任一为 null 时返回 false.
   */
  public static boolean isSameDay(Date a, Date b) {
    if (a == null || b == null) {
      return false;
    }
    Calendar ca = Calendar.getInstance();
    ca.setTime(a);
    Calendar cb = Calendar.getInstance();
    cb.setTime(b);
    return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
        && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
  }
}
