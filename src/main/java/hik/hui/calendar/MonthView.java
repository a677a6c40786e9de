/*
 * Lays out one month as a grid of 42 DayView cells, created once and then redated on each setDate
 * call, starting at the week start on or before the page date. The pager adapter pushes its shared
 * state in through setRange, setSelectedDates, setSelectedRange, setEnabledDates and
 * setSelectable. Each of these walks every cell, deciding visibility from the min/max range and
 * the displayed month, and the range band's shape from the cell's column and its place in the
 * month.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Create a Month view
 */
@SuppressLint("ViewConstructor")
class MonthView extends CalendarGridView {
    /**
     * Date calculation tool
     */
    private final Calendar calendar;
    /**
     * Whether the row count follows the number of weeks in the month
     */
    private boolean fixedSixWeeks;
    /**
     * First day of the week
     */
    private int firstDayOfWeek;
    /**
     * Earliest allowed date
     */
    private CalendarDay minDate;
    /**
     * Latest allowed date
     */
    private CalendarDay maxDate;
    /**
     * Hold the date display view collection
     */
    private Collection<DayView> dayViews;

    /**
     * The fields must be set before the closing setDate call, which reads firstDayOfWeek and the
     * enabled flag and fills dayViews; minDate and maxDate are still null at that point.
     */
    public MonthView(Context context, int firstDayOfWeek, boolean fixedSixWeeks, boolean enabled) {
        super(context);
        dayViews = new ArrayList<>();
        calendar = CalendarUtils.today();
        this.fixedSixWeeks = fixedSixWeeks;
        this.firstDayOfWeek = firstDayOfWeek;
        this.enabled = enabled;

        setDate(CalendarDay.today());
    }

    /**
     * Add a view
     *
     * @param frc         calendar grid
     * @param calendar    calendar
     */
    private void addDay(Collection<DayView> frc, Calendar calendar) {
        // Advances the caller's calendar by one day at the end, so repeated calls give consecutive
        // dates.
        final CalendarDay day = CalendarDay.from(calendar);
        final DayView dayView = new DayView(getContext());
        dayView.setDate(day);
        dayView.setAllowPast(enabled);
        dayView.setRangeStyle(getDayType(day));
        dayView.setTextColor(dayView.getTextColorForState());
        dayView.setText(dayView.formatDay(day));
        dayView.setOnClickListener(this);
        frc.add(dayView);
        addView(dayView, new GridLayoutParams());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Fill the grid
     *
     * @param dayViews calendar grid
     * @param calendar calendar
     */
    private void fillGrid(Collection<DayView> dayViews, Calendar calendar) {
        // Always creates 6 × 7 = 42 cells, whatever the month's week count.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                addDay(dayViews, calendar);
            }
        }
    }

    /**
     * Get the number of weeks
     *
     * @param day CalendarDay
     * @return count
     */
    private int getWeekCount(CalendarDay day) {
        return day.getCalendar().getActualMaximum(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Get the type of date based on the date
     *
     * @param day CalendarDay
     * @return 1: left 2: right 3: entire row 4: single date
     */
    private int getDayType(CalendarDay day) {
        // Picks the range-band shape for a cell: 1 starts a band running right, 2 ends a band
        // coming from the left, 3 spans the whole cell, and 4 is a lone circle. Edge columns and
        // the month's first and last days cap the band, so a last day in the first column, or a
        // first day in the last column, becomes 4.
        int type = 0;
        final Calendar ca = day.getCalendar();
        // The last column holds the weekday before firstDayOfWeek, and % 7 on both sides lets 7
        // match 0: a first day of 1 makes the last column 7, and a first day of 2 makes it 1.
        final int displayOfWeek = CalendarUtils.dayOfWeek(day.getCalendar());
        final boolean isMin = day.getDay() == ca.getActualMinimum(Calendar.DAY_OF_MONTH);
        final boolean isMax = day.getDay() == ca.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (displayOfWeek == firstDayOfWeek) {
            if (isMax) {
                type = 4;
            } else {
                type = 1;
            }
        } else if (displayOfWeek % 7 == (firstDayOfWeek + 6) % 7) {
            if (isMin) {
                type = 4;
            } else {
                type = 2;
            }
        } else {
            if (isMin) {
                type = 1;
            } else if (isMax) {
                type = 2;
            } else {
                type = 3;
            }
        }
        return type;
    }

    /**
     * Gets the first day of the view
     *
     * @return Calendar
     */
    private Calendar getStartCalendar() {
        (getDate() == null ? CalendarDay.today() : getDate()).copyTo(calendar);
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        final int current = CalendarUtils.dayOfWeek(calendar);
        // delta moves back zero to six days to the week start on or before the date: first weekday
        // 1 and current 4 give -3, while first weekday 2 and current 1 give 1, which becomes -6.
        int delta = firstDayOfWeek - current;
        if (delta > 0) {
            delta -= 7;
        }
        calendar.add(Calendar.DAY_OF_MONTH, delta);
        return calendar;
    }

    /**
     * Update day range
     */
    private void updateDayRanges() {
        for (DayView day : dayViews) {
            final CalendarDay date = day.getDate();
            final boolean rangeEnabled = date.isInRange(minDate, maxDate);
            final boolean selected = isSelectedDay(date);
            // A cell shows only if its date is inside the min/max range and in the displayed
            // month; otherwise DayView hides and disables it.
            day.setInMonth(rangeEnabled, selected);
        }
    }

    @Override
    protected int getRowCount() {
        // When fixedSixWeeks is true, the rows follow the week count of the page date's month;
        // otherwise there are always six.
        return fixedSixWeeks ? getWeekCount(getDate()) : 6;
    }

    @Override
    public void setDate(CalendarDay date) {
        super.setDate(date);
        final Calendar calendar = getStartCalendar();
        // fill empty grid
        if (dayViews.size() == 0) fillGrid(dayViews, (Calendar) calendar.clone());
        // fillGrid works on a clone, so its 42 one-day advances leave this start date untouched
        // and this loop redates the new cells from the same start.
        for (DayView view : dayViews) {
            final CalendarDay day = CalendarDay.from(calendar);
            view.setDate(day);
            view.setAllowPast(enabled);
            view.setRangeStyle(getDayType(day));
            view.setText(view.formatDay(day));
            view.setTextColor(view.getTextColorForState());
            view.setInMonth(day.isInRange(minDate, maxDate), isSelectedDay(day));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void setEnabledDates(List<CalendarDay> dates) {
        // Null or empty leaves every cell's enabled state as it was; otherwise a listed date is
        // disabled and every other cell is enabled.
        if (dates == null || dates.isEmpty()) return;
        for (DayView view : dayViews) {
            if (dates.contains(view.getDate())) {
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
        }
    }

    @Override
    public void setRange(CalendarDay min, CalendarDay max) {
        this.minDate = min;
        this.maxDate = max;
        updateDayRanges();
    }

    @Override
    public void setSelectedDates(Collection<CalendarDay> dates) {
        for (DayView view : dayViews) {
            final CalendarDay day = view.getDate();
            view.setSelected(dates != null && dates.contains(day));
            // Fewer than two selected dates clear any band with style 0; with two or more, the
            // band from setSelectedRange stays.
            if (dates == null || dates.size() < 2) {
                view.setRange(false, 0);
            }
        }
    }

    @Override
    public void setSelectedRange(CalendarDay start, CalendarDay end) {
        for (DayView view : dayViews) {
            final CalendarDay day = view.getDate();
            // Nothing picked (null bounds) is no range, unlike the open bounds of min/max.
            final boolean inRange = start != null && end != null && day.isInRange(start, end);
            int rangeStyle = getDayType(day);
            // The start and end cells narrow their column-based style so the band stops there. A
            // start in a middle column becomes 1, and in the last column 4. An end in a middle
            // column becomes 2, and in the first column 4. A one-day range in a middle column goes
            // from 3 to 1 to 4.
            if (inRange) {
                if (day.equals(start)) {
                    if (rangeStyle == 2) {
                        rangeStyle = 4;
                    } else if (rangeStyle == 3) {
                        rangeStyle = 1;
                    }
                }
                if (day.equals(end)) {
                    if (rangeStyle == 1) {
                        rangeStyle = 4;
                    } else if (rangeStyle == 3) {
                        rangeStyle = 2;
                    }
                }
                view.setRange(true, rangeStyle);
            } else {
                view.setRange(false, rangeStyle);
            }
        }
    }

    @Override
    public void setSelectable(boolean selectable) {
        for (DayView view : dayViews) {
            view.setOnClickListener(selectable ? this : null);
            view.setClickable(selectable);
        }
    }

    public CalendarDay getSelectedDay() {
        return getDate();
    }

    protected boolean isSelectedDay(CalendarDay day) {
        // Compares only the month number with the page date, and is false while no page date is
        // set.
        return (getDate() != null) && (day.getMonth() == getDate().getMonth());
    }
}
