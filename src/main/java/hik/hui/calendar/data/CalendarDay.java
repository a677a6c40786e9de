/*
 * Stores year, 1-based month and day as plain ints and converts them to and from
 * java.util.Calendar by adding or subtracting one from the month. Ordering compares year, then
 * month, then day, and equals and hashCode use the same three fields, so equal dates match in
 * lists and sets. The parcel form writes the three ints in a fixed order, and CREATOR reads them
 * back in that order. The factories do no range checks, so from(2020, 13, 40) is kept exactly as
 * given.
 */
package hik.hui.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

import hik.hui.calendar.util.CalendarUtils;

/**
 * One calendar date (year, month, day), immutable. Months are 1-based: January is 1.
 */
public final class CalendarDay implements Parcelable {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Today's date.
     */
    @NonNull
    public static CalendarDay today() {
        return from(CalendarUtils.today());
    }

    /**
     * @param month 1-based month
     */
    @NonNull
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    /**
     * The date of calendar, or null for null.
     */
    public static CalendarDay from(@Nullable Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // The +1 mirrors the month - 1 in copyTo, so converting from a Calendar and back keeps the
        // same month.
        return from(CalendarUtils.year(calendar), CalendarUtils.month(calendar) + 1,
                CalendarUtils.dayOfMonth(calendar));
    }

    public int getYear() {
        return year;
    }

    /**
     * 1-based month.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Copies this date into calendar, at midnight.
     */
    public void copyTo(@NonNull Calendar calendar) {
        // clear() resets every field, including the time of day, so the result is always midnight
        // and two copies of one date give equal times; without it the calendar's earlier hour and
        // minute would remain.
        calendar.clear();
        // Calendar.set takes a 0-based month, so month 1 becomes January (0); under the default
        // lenient calendar an out-of-range day rolls over, e.g. 2019-2-30 lands in March.
        calendar.set(year, month - 1, day);
    }

    /**
     * A new Calendar at midnight of this date.
     */
    @NonNull
    public Calendar getCalendar() {
        // getInstance uses the device's default time zone, so the Date from getDate is midnight in
        // that zone.
        Calendar calendar = Calendar.getInstance();
        copyTo(calendar);
        return calendar;
    }

    @NonNull
    public Date getDate() {
        return getCalendar().getTime();
    }

    /**
     * Null bounds are open.
     */
    public boolean isInRange(@Nullable CalendarDay minDate, @Nullable CalendarDay maxDate) {
        // Both bounds are inclusive because isAfter and isBefore are strict: with min 2020-1-10,
        // 2020-1-10 itself is in range, and 2020-1-9 is not.
        return !(minDate != null && minDate.isAfter(this))
                && !(maxDate != null && maxDate.isBefore(this));
    }

    public boolean isBefore(@NonNull CalendarDay other) {
        // A larger field decides first, so 2019-12-31 is before 2020-1-1 even though its month and
        // day are larger.
        if (year != other.year) {
            return year < other.year;
        }
        if (month != other.month) {
            return month < other.month;
        }
        // Equal dates make both isBefore and isAfter return false.
        return day < other.day;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        if (year != other.year) {
            return year > other.year;
        }
        if (month != other.month) {
            return month > other.month;
        }
        return day > other.day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // The hash packs the fields in decimal, e.g. 2020-5-3 gives 20200503, so valid dates with
        // different fields get different hashes.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads take year, month and day
            // in the order writeToParcel wrote them.
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
