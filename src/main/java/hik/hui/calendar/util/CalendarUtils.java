/*
 * Reads year, month (0-based, as Calendar.MONTH) and day-of-month fields, and rebuilds dates with
 * the time of day stripped; today() runs copyDate on one instance to get the current date at
 * midnight.
 */
package hik.hui.calendar.util;

import java.util.Calendar;

/**
 * Utility class for interacting with a {@link Calendar}.
 */
public class CalendarUtils {

  public static void copyDate(Calendar original, Calendar copy) {
    final int year = year(original);
    final int month = month(original);
    final int day = dayOfMonth(original);
    // The fields go into locals first because original and copy may be one object, as in today(),
    // and clear() would wipe them.
    copy.clear();
    copy.set(year, month, day);
  }

  public static int dayOfMonth(Calendar date) {
    return date.get(Calendar.DAY_OF_MONTH);
  }

  public static int dayOfWeek(Calendar date) {
    return date.get(Calendar.DAY_OF_WEEK);
  }

  public static Calendar today() {
    final Calendar calendar = Calendar.getInstance();
    copyDate(calendar, calendar);
    return calendar;
  }

  public static int month(Calendar date) {
    return date.get(Calendar.MONTH);
  }

  public static int year(Calendar date) {
    return date.get(Calendar.YEAR);
  }
}
