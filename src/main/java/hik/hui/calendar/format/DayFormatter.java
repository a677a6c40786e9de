package hik.hui.calendar.format;

import hik.hui.calendar.data.CalendarDay;

/**
 * Interface to format a {@link CalendarDay} into a {@code String}.
 */
public interface DayFormatter {

  /**
   * @param day {@linkplain CalendarDay} to be formatted as a String
   * @return a representation of the day
   */
  String format(CalendarDay day);
}
