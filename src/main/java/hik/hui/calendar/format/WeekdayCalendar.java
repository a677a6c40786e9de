package hik.hui.calendar.format;

import java.util.Calendar;

/**
 * Holds no state; the constructor only queries the given calendar.
 */
public class WeekdayCalendar implements WeekdayDefaults {

  public WeekdayCalendar(Calendar date) {
    // the day of week is read but not kept
    date.get(Calendar.DAY_OF_WEEK);
  }
}
