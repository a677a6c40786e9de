/*
 * Exposes one shared WeekdayCalendar, built from today's date when the interface is initialised.
 */
package hik.hui.calendar.format;

import hik.hui.calendar.util.CalendarUtils;

public interface WeekdayDefaults {
  WeekdayDefaults DEFAULT = new WeekdayCalendar(CalendarUtils.today());
}
