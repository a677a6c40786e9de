/*
 * Month-pager variant built on CalendarAdapter: each calendar view is a MonthView whose rows
 * follow the month's week count, pages come from a MonthPageSource, and the DayFormatter uses the
 * hui_calendar_month_title pattern.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.Resources;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.DayFormatter;
import hik.hui.calendar.format.PatternDayFormatter;

/**
 * CalendarAdapter Implementation
 */
class TitledMonthPagerAdapter extends CalendarAdapter {

    /**
     * Constructor
     *
     * @param context        Context
     * @param firstDayOfWeek firstDayOfWeek
     */
    TitledMonthPagerAdapter(Context context, int firstDayOfWeek) {
        super(context, firstDayOfWeek);
    }

    @Override
    protected MonthView createCalendarView() {
        // Unlike MonthPagerAdapter, this passes true as fixedSixWeeks, and setAllowPast always
        // gets true.
        return new MonthView(getContext(), getFirstWeekday(), true, true);
    }

    @Override
    protected PageSource createPageSource(CalendarDay min, CalendarDay max) {
        return new MonthPageSource(min, max);
    }

    @Override
    protected DayFormatter createFormatter() {
        final Resources res = getContext().getResources();
        final String monthFormat = res.getString(R.string.hui_calendar_month_title);
        return new PatternDayFormatter(monthFormat);
    }
}
