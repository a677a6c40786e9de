package hik.hui.calendar;

import hik.hui.calendar.data.CalendarDay;

/**
 * Told when the horizontal calendar shows another month.
 */
public interface OnMonthChangedListener {

    void onMonthChanged(CalendarDay date);
}
