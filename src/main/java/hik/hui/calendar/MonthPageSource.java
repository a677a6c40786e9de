package hik.hui.calendar;

import c.b.h_2;
import hik.hui.calendar.data.CalendarDay;

class MonthPageSource implements PageSource{

    private final int monthCount;
    private h_2<CalendarDay> cache = new h_2<>();
    private final CalendarDay startMonth;

    MonthPageSource(CalendarDay start, CalendarDay end) {
        // Items are counted from startMonth, built with 1 as the third argument. The count is the
        // index of end plus one, so start and end with equal j and i give one item.
        this.startMonth = CalendarDay.d(start.j(), start.i(), 1);
        final int endIndex = indexOf(CalendarDay.d(end.j(), end.i(), 1));
        monthCount = endIndex + 1;
    }

    /**
     * 获取参数在列表中的位置
     * @param day 日期
     * @return 该日期所在月份的位置
     */
    @Override
    public int indexOf(CalendarDay day) {
        // The index is 12 times the difference in j plus the difference in i. For example, start
        // (j 2020, i 10) and day (j 2021, i 3) give 12 - 7 = 5.
        return (day.j() - this.startMonth.j())*12 + (day.i()-this.startMonth.i());
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    @Override
    public CalendarDay getItem(int position) {
        final CalendarDay calendarDay = cache.f(position);
        if (calendarDay != null) {
            return calendarDay;
        }

        int yearOffset = position/12;
        int monthOffset = position%12;

        int year = this.startMonth.j() + yearOffset;
        int month = this.startMonth.i() + monthOffset;
        // The carry keeps i below 12 and undoes indexOf. With start i at 10, position 5 gives 15,
        // which is stored as j + 1 and i 3.
        if (month >= 12) {
            year++;
            month -= 12;
        }
        final CalendarDay day = CalendarDay.d(year, month, 1);
        cache.l(position, day);
        return day;
    }
}
