/*
 * Formats a CalendarDay by passing its date to a SimpleDateFormat built once from the pattern and
 * the default locale, so later locale changes don't reach an existing instance.
 */
package hik.hui.calendar.format;

import hik.hui.calendar.data.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 按照给定格式 {@code pattern} 返回日期字符串，默认使用系统语言
 *
 */
public class PatternDayFormatter implements DayFormatter {

    private final DateFormat formatter;

    public PatternDayFormatter(String pattern) {
        formatter = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public String format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
