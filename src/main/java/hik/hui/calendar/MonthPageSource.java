package hik.hui.calendar;

import androidx.collection.SparseArrayCompat;
import hik.hui.calendar.data.CalendarDay;

class MonthPageSource implements PageSource{

    private final int monthCount;
    private SparseArrayCompat<CalendarDay> cache = new SparseArrayCompat<>();
    private final CalendarDay startMonth;

    MonthPageSource(CalendarDay start, CalendarDay end) {
        // Items are counted from the first day of start's month. The count is the index of end
        // plus one, so start and end in the same month give one item.
        this.startMonth = CalendarDay.from(start.getYear(), start.getMonth(), 1);
        final int endIndex = indexOf(CalendarDay.from(end.getYear(), end.getMonth(), 1));
        monthCount = endIndex + 1;
    }

    /**
     * 获取参数在列表中的位置
     * @param day 日期
     * @return 该日期所在月份的位置
     */
    @Override
    public int indexOf(CalendarDay day) {
        // The index is 12 times the difference in years plus the difference in months. For
        // example, start (2020, month 10) and day (2021, month 3) give 12 - 7 = 5.
        return (day.getYear() - this.startMonth.getYear())*12 + (day.getMonth()-this.startMonth.getMonth());
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    @Override
    public CalendarDay getItem(int position) {
        final CalendarDay calendarDay = cache.get(position);
        if (calendarDay != null) {
            return calendarDay;
        }

        int yearOffset = position/12;
        int monthOffset = position%12;

        int year = this.startMonth.getYear() + yearOffset;
        int month = this.startMonth.getMonth() + monthOffset;
        // The carry keeps the 1-based month at 12 or below and undoes indexOf. With start month
        // 10, position 5 gives 15, which is stored as the next year and month 3.
        if (month > 12) {
            year++;
            month -= 12;
        }
        final CalendarDay day = CalendarDay.from(year, month, 1);
        cache.put(position, day);
        return day;
    }
}
