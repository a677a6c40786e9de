/*
 * Declares a callback taking a day and whether it is now checked.
 */
package hik.hui.calendar;

import hik.hui.calendar.data.CalendarDay;

public interface DayCheckListener {
    void setDayChecked(CalendarDay calendarDay, boolean isChecked);
}
