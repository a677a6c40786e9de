/*
 * Supplies month pages to a ViewPager: each position gets a MonthView dated by the
 * MonthPageSource, and getViewIndex maps a page back through that same source, so page dates and
 * positions stay in step.
 */
package hik.hui.calendar;

import android.content.Context;

import hik.hui.calendar.data.CalendarDay;

/**
 * Create a CalendarPagerAdapter
 */
class MonthPagerAdapter extends CalendarPagerAdapter<MonthView> {
    /**
     * Show other month flag
     */
    private boolean showOtherMonthsFlag;

    MonthPagerAdapter(Context context, int firstDayOfWeek, boolean showOtherMonths) {
        super(context, firstDayOfWeek);
        this.showOtherMonthsFlag = showOtherMonths;
    }

    @Override
    protected MonthView createPage(int position) {
        // Passing false as fixedSixWeeks makes the page report six rows, and the constructor's
        // flag reaches every day view through setAllowPast.
        final MonthView view = new MonthView(getContext(), getFirstDayOfWeek(), false, showOtherMonthsFlag);
        view.setDate(getPageDay(position));
        return view;
    }

    @Override
    protected PageSource createRangeAdapter(CalendarDay min, CalendarDay max) {
        return new MonthPageSource(min, max);
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof MonthView;
    }

    @Override
    protected int getViewIndex(MonthView view) {
        final CalendarDay day = view.getSelectedDay();
        return getRangeAdapter().indexOf(day);
    }
}
