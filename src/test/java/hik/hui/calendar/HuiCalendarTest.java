/*
 * Lays calendar views out in a ViewHost and taps their DayViews to check selection, listeners, the
 * shown range text, saved state after a Parcel round trip and week-title alignment. It also checks
 * MonthPageSource paging and CalendarDay arithmetic directly. show and relayout idle the main
 * looper around each layout pass so posted work has run. findDay walks the view tree for the
 * visible DayView of a date and returns null when that date is not on the shown page. Tapped days
 * fall in the current month but away from today, since today starts selected.
 */
package hik.hui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import hik.common.isms.basic.ViewHost;
import hik.hui.calendar.data.CalendarDay;

/** L2: the calendars pick a date or a range and report it; CalendarDay and the month pages. */
@RunWith(RobolectricTestRunner.class)
public class HuiCalendarTest {

    /**
     * A fresh host per test, 1080 by 1920, so views from earlier tests are never found.
     */
    private ViewHost host;
    private Activity activity;

    @Before
    public void setUp() {
        host = new ViewHost(1080, 1920);
        activity = host.activity;
    }

    private void show(View view) {
        host.root.addView(view, new FrameLayout.LayoutParams(1080, 1920));
        relayout();
    }

    private void relayout() {
        // Idling before and after the layout pass lets work posted by construction and by layout
        // both run.
        ShadowLooper.idleMainLooper();
        host.layout();
        ShadowLooper.idleMainLooper();
    }

    private static DayView findDay(View view, CalendarDay date) {
        // isShown skips DayViews on pages that are not visible, so a date present on several pages
        // matches only where it shows; the search is depth-first and takes the first match.
        if (view instanceof DayView && date.equals(((DayView) view).getDate()) && view.isShown()) {
            return (DayView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DayView found = findDay(group.getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Two days of the current month other than today, the later one first. */
    private static CalendarDay[] twoDaysOfThisMonth() {
        CalendarDay today = CalendarDay.today();
        // Worked: on the 5th early becomes 6, on the 20th late becomes 21, and on other days they
        // are 5 and 20, so neither is today and early is always before late.
        int early = today.getDay() == 5 ? 6 : 5;
        int late = today.getDay() == 20 ? 21 : 20;
        return new CalendarDay[]{CalendarDay.from(today.getYear(), today.getMonth(), late),
                CalendarDay.from(today.getYear(), today.getMonth(), early)};
    }

    @Test
    public void verticalRangeCalendarReportsTheTappedRangeInOrder() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_calendar_mode, "0")
                .build();
        HuiVerticalCalendarView calendar = new HuiVerticalCalendarView(activity, attrs);
        final List<CalendarDay> confirmed = new ArrayList<>();
        calendar.setOnDateSelectedConfirmListener((start, end) -> {
            confirmed.add(start);
            confirmed.add(end);
        });
        show(calendar);

        CalendarDay[] days = twoDaysOfThisMonth();
        // today starts selected, so the first tap makes a range and the second starts over
        findDay(calendar, days[0]).performClick();
        findDay(calendar, days[1]).performClick();
        findDay(calendar, days[0]).performClick();
        // After three taps the selection holds two dates, the range's two ends.
        assertEquals(2, calendar.getSelectedDates().size());

        TextView rangeText = calendar.findViewById(R.id.hui_calendar_select_date_show_view);
        // Zero-padded, so 5 March 2021 reads 2021-03-05, and the earlier day comes first in the
        // text.
        String pattern = "%04d-%02d-%02d";
        assertEquals(String.format(pattern, days[1].getYear(), days[1].getMonth(), days[1].getDay())
                + " - " + String.format(pattern, days[0].getYear(), days[0].getMonth(), days[0].getDay()),
                rangeText.getText().toString());

        calendar.findViewById(R.id.hui_calendar_confirm_btn).performClick();
        // The confirm listener gets the earlier day as start and the later one as end.
        assertEquals(days[1], confirmed.get(0));
        assertEquals(days[0], confirmed.get(1));
    }

    /** Writes a view's saved state to a parcel and reads it back, as after the process was killed. */
    private static Parcelable throughParcel(Parcelable state) throws Exception {
        Parcel parcel = Parcel.obtain();
        // Writing leaves the position at the end, so it is rewound to 0 before reading back.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // CREATOR is read by reflection from the state's runtime class; get(null) works because
        // the field is static, and a class without a public CREATOR would throw here.
        Parcelable back = (Parcelable) ((Parcelable.Creator<?>) state.getClass().getField("CREATOR").get(null))
                .createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    @Test
    public void bothCalendarsGetTheirSelectionBackFromAParcel() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_calendar_mode, "0")
                .build();
        HuiVerticalCalendarView vertical = new HuiVerticalCalendarView(activity, attrs);
        show(vertical);
        CalendarDay[] days = twoDaysOfThisMonth();
        findDay(vertical, days[0]).performClick();
        findDay(vertical, days[1]).performClick();
        findDay(vertical, days[0]).performClick();
        // Only what the state writes to the parcel survives into the restored view.
        Parcelable state = throughParcel(vertical.onSaveInstanceState());
        HuiVerticalCalendarView restoredVertical = new HuiVerticalCalendarView(activity, attrs);
        show(restoredVertical);
        // The new view is laid out first and then given the state; getSelectedDates must list the
        // earlier day, then the later one.
        restoredVertical.onRestoreInstanceState(state);
        assertEquals(Arrays.asList(days[1], days[0]), restoredVertical.getSelectedDates());

        // Null attrs build the horizontal calendar with its defaults.
        HuiHorizontalCalendarView horizontal = new HuiHorizontalCalendarView(activity, null);
        show(horizontal);
        findDay(horizontal, days[1]).performClick();
        state = throughParcel(horizontal.onSaveInstanceState());
        HuiHorizontalCalendarView restoredHorizontal = new HuiHorizontalCalendarView(activity, null);
        show(restoredHorizontal);
        restoredHorizontal.onRestoreInstanceState(state);
        assertEquals(days[1], restoredHorizontal.getSelectedDate());
    }

    @Test
    public void verticalCalendarWeekTitleStartsOnTheFirstWeekday() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_calendar_mode, "0")
                .addAttribute(R.attr.hui_calendar_firstweekday, "2")
                .build();
        HuiVerticalCalendarView calendar = new HuiVerticalCalendarView(activity, attrs);
        show(calendar);

        ViewGroup title = calendar.findViewById(R.id.hui_calendar_week_title);
        assertEquals(7, title.getChildCount());
        assertEquals(activity.getString(R.string.hui_calendar_mon),
                ((TextView) title.getChildAt(0)).getText().toString());

        CalendarDay today = CalendarDay.today();
        CalendarDay first = CalendarDay.from(today.getYear(), today.getMonth(), 1);
        // Worked: Calendar.SUNDAY is 1, giving (1 - 2 + 7) % 7 = 6, the last column; Wednesday is
        // 4, giving 2.
        int column = (first.getCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        DayView day = findDay(calendar, first);
        View label = title.getChildAt(column);
        int[] dayAt = new int[2];
        int[] labelAt = new int[2];
        day.getLocationOnScreen(dayAt);
        label.getLocationOnScreen(labelAt);
        // The first day's centre must sit within 2 px of its weekday label's centre.
        assertEquals(labelAt[0] + label.getWidth() / 2, dayAt[0] + day.getWidth() / 2, 2);
    }

    @Test
    public void horizontalCalendarReportsAPickedDayAndMonthChanges() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_calendar_aftertoday_enable, "false")
                .build();
        HuiHorizontalCalendarView calendar = new HuiHorizontalCalendarView(activity, attrs);
        final List<CalendarDay> picked = new ArrayList<>();
        calendar.setOnDateSelectedListener((day, checked) -> {
            if (checked) {
                picked.add(day);
            }
        });
        final List<CalendarDay> months = new ArrayList<>();
        calendar.setOnMonthChangedListener(months::add);
        show(calendar);

        CalendarDay today = CalendarDay.today();
        // a day after today cannot be picked while aftertoday is disabled
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over the month end, so tomorrow can fall in the next month.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DayView later = findDay(calendar, CalendarDay.from(tomorrow));
        // If tomorrow is in the next month it is not on the shown page, findDay returns null and
        // the check is skipped.
        if (later != null) {
            later.performClick();
            // The blocked tap leaves today selected.
            assertEquals(today, calendar.getSelectedDate());
        }

        // the back arrow shows the previous month, across a year edge too
        calendar.findViewById(R.id.hui_calendar_go_back).performClick();
        // The page change is laid out before the new month's days are searched.
        relayout();
        // The month listener's latest report is the month now shown.
        CalendarDay shown = months.get(months.size() - 1);
        // Worked: January 2021 goes back to December 2020; any other month keeps the year and
        // subtracts one.
        int expectedMonth = today.getMonth() == 1 ? 12 : today.getMonth() - 1;
        int expectedYear = today.getMonth() == 1 ? today.getYear() - 1 : today.getYear();
        assertEquals(expectedMonth, shown.getMonth());
        assertEquals(expectedYear, shown.getYear());

        CalendarDay picked1 = CalendarDay.from(expectedYear, expectedMonth, 1);
        findDay(calendar, picked1).performClick();
        assertEquals(picked1, calendar.getSelectedDate());
        // Only one checked selection was reported, so the blocked tap on tomorrow reported none.
        assertEquals(1, picked.size());
        assertEquals(picked1, picked.get(0));
    }

    @Test
    public void monthPagesCarryOverTheYearEdge() {
        // 17 October 2020 to 2 March 2021 spans October to March, six pages; page 0 is October,
        // page 2 December and page 3 January 2021.
        MonthPageSource source = new MonthPageSource(CalendarDay.from(2020, 10, 17),
                CalendarDay.from(2021, 3, 2));
        assertEquals(6, source.getCount());
        assertEquals(CalendarDay.from(2020, 12, 1), source.getItem(2));
        assertEquals(CalendarDay.from(2021, 1, 1), source.getItem(3));
        assertEquals(CalendarDay.from(2021, 3, 1), source.getItem(5));
        // Any day maps to its month's page, so 31 March gives page 5, the same as 1 March.
        assertEquals(5, source.indexOf(CalendarDay.from(2021, 3, 31)));
    }

    @Test
    public void calendarDayComparesConvertsAndParcels() {
        CalendarDay day = CalendarDay.from(2021, 2, 28);
        // Null bounds leave the range open on that side.
        assertTrue(day.isInRange(null, null));
        // The start bound counts as inside the range: 28 February is in a range that starts on 28
        // February.
        assertTrue(day.isInRange(CalendarDay.from(2021, 2, 28), CalendarDay.from(2021, 3, 1)));
        // A start bound after the day puts it outside, even with no end bound.
        assertFalse(day.isInRange(CalendarDay.from(2021, 3, 1), null));
        assertTrue(day.isBefore(CalendarDay.from(2021, 3, 1)));
        assertTrue(day.isAfter(CalendarDay.from(2020, 12, 31)));

        Calendar calendar = day.getCalendar();
        // Calendar.MONTH is zero-based, so CalendarDay month 2 shows up as FEBRUARY.
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(day, CalendarDay.from(calendar));

        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name, so readParcelable needs a class loader that can
        // find CalendarDay.
        parcel.writeParcelable(day, 0);
        parcel.setDataPosition(0);
        CalendarDay back = parcel.readParcelable(CalendarDay.class.getClassLoader());
        parcel.recycle();
        assertNotNull(back);
        assertEquals(day, back);
    }
}
