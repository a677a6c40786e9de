/*
 * Configures the shared calendar adapter for a one-page-per-year mode. Each page is a YearView,
 * and titles come from the hui_calendar_yyyy_title pattern. YearPageSource maps between a page
 * index and the year that page shows.
 */
package hik.hui.calendar;

import android.content.Context;

import androidx.collection.SparseArrayCompat;
import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.DayFormatter;
import hik.hui.calendar.format.PatternDayFormatter;

class YearPagerAdapter extends CalendarAdapter {


  YearPagerAdapter(Context context) {
    super(context, 0);
  }

  @Override
  protected YearView createCalendarView() {
    return new YearView(getContext());
  }

  @Override
  protected PageSource createPageSource(CalendarDay min, CalendarDay max) {
    return new YearPageSource(min, max);
  }

  @Override
  protected DayFormatter createFormatter() {
    return new PatternDayFormatter(getContext().getResources()
        .getString(R.string.hui_calendar_yyyy_title));
  }

  private class YearPageSource implements PageSource {

    private final CalendarDay firstDay;
    private final int yearCount;
    private SparseArrayCompat<CalendarDay> cache = new SparseArrayCompat<>();

    YearPageSource(CalendarDay min, CalendarDay max) {
      // Normalized to the first of min's month; only its year is read afterwards.
      firstDay = CalendarDay.from(min.getYear(), min.getMonth(), 1);
      // Counts years inclusively: min in year Y and max in year Y+2 give index 2, hence 3 pages.
      yearCount = indexOf(CalendarDay.from(max.getYear(), max.getMonth(), 1)) + 1;
    }

    @Override
    public int indexOf(CalendarDay day) {
      // Only the year matters, so every day of a year maps to the same page; years before firstDay
      // give negative indices.
      return day.getYear() - firstDay.getYear();
    }

    @Override
    public int getCount() {
      return yearCount;
    }

    @Override
    public CalendarDay getItem(int i) {
      // Builds January 1 of that year on first request and caches it per index, so later calls
      // return the same object.
      CalendarDay day = cache.get(i);
      if (day == null) {
        day = CalendarDay.from(firstDay.getYear() + i, 1, 1);
        cache.put(i, day);
      }
      return day;
    }
  }
}
