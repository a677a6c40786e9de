package hik.hui.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper around a PageSource and a CalendarGridView
 */
abstract class CalendarPagerAdapter<V extends CalendarGridView> extends PagerAdapter {
    /**
     * List of pages
     */
    private final ArrayDeque<V> pages;
    /**
     * Calendar constraints
     */
    private CalendarDay minDate, maxDate;
    /**
     * PageSource
     */
    private PageSource rangeAdapter;
    /**
     * Cache today
     */
    private final CalendarDay today;
    /**
     * First day of the week
     */
    private int firstDayOfWeek;
    /**
     * Day click listener
     */
    private ChildClickListener listener;
    /**
     * Disable dates
     */
    private List<CalendarDay> disabledDays;
    /**
     * Selected dates
     */
    private List<CalendarDay> selectedDays;
    /**
     * Selected start
     */
    private CalendarDay selectedStart;
    /**
     * Selected end
     */
    private CalendarDay selectedEnd;
    /**
     * Context
     */
    private final Context context;
    /**
     * Show other months
     */
    private boolean showOtherMonths = true;

    /**
     * today is read once here, so the default range built in setDateRange is centred on the day
     * this adapter was created, not on the current day.
     */
    CalendarPagerAdapter(Context context, int firstDayOfWeek) {
        this.context = context;
        this.today = CalendarDay.today();
        this.firstDayOfWeek = firstDayOfWeek;
        this.pages = new ArrayDeque<>();
        this.selectedDays = new ArrayList<>();
        // pages holds only the views currently attached to the pager. Setters push state to these,
        // and instantiateItem replays the same state onto new pages.
        pages.iterator();
    }

    /**
     * Notify selected date change
     */
    private void notifySelectionChanged() {
        // Out-of-range dates are dropped before the list reaches any page, so pages never mark a
        // date outside minDate..maxDate as selected.
        removeOutOfRangeSelections();
        for (final V page : pages) {
            page.setSelectedDates(selectedDays);
        }
    }

    /**
     * Remove out of range selections
     */
    private void removeOutOfRangeSelections() {
        for (int i = 0; i < selectedDays.size(); i++) {
            final CalendarDay day = selectedDays.get(i);
            if ((minDate != null && minDate.isAfter(day))
                    || (maxDate != null && maxDate.isBefore(day))) {
                selectedDays.remove(i);
                // Step back after removing, so the element that shifted into slot i is checked
                // too.
                i--;
            }
        }
    }

    /**
     * Get first day of week
     *
     * @return first day of week
     */
    int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Get the page position of the specified date
     *
     * @param day the specified date
     * @return position
     */
    int getPosition(CalendarDay day) {
        // A null day maps to the middle page. Days before minDate clamp to 0 and days after
        // maxDate clamp to the last page, so indexOf only sees dates inside the range.
        if (day == null) return getCount() / 2;
        if (minDate != null && day.isBefore(minDate)) return 0;
        if (maxDate != null && day.isAfter(maxDate)) return getCount() - 1;

        // rangeAdapter is assigned only in setDateRange, so that must have run before a non-null
        // day is looked up.
        return rangeAdapter.indexOf(day);
    }

    /**
     * Get date from position
     *
     * @param pos position
     * @return CalendarDay
     */
    CalendarDay getPageDay(int pos) {
        return rangeAdapter.getItem(pos);
    }

    /**
     * Get page adapter
     *
     * @return PageSource
     */
    PageSource getRangeAdapter() {
        return rangeAdapter;
    }

    /**
     * Get selected days
     *
     * @return selected days
     */
    List<CalendarDay> getSelectedDays() {
        // Callers get a read-only view; changes must go through setDateSelected or clearSelection
        // so that pages are notified.
        return Collections.unmodifiableList(selectedDays);
    }

    /**
     * Setting the date status
     *
     * @param day      date
     * @param selected selected state
     */
    void setDateSelected(CalendarDay day, boolean selected) {
        // Pages are notified only when the list actually changes, and a day is never added twice.
        if (selected) {
            if (!selectedDays.contains(day)) {
                selectedDays.add(day);
                notifySelectionChanged();
            }
        } else {
            if (selectedDays.contains(day)) {
                selectedDays.remove(day);
                notifySelectionChanged();
            }
        }
    }

    /**
     * Setting disabled dates
     *
     * @param disabledDays disabled dates
     */
    void setDisabledDays(List<CalendarDay> disabledDays) {
        // The list is kept so pages instantiated later get the same disabled dates.
        this.disabledDays = disabledDays;
        for (V page : pages) {
            page.setEnabledDates(disabledDays);
        }
    }

    /**
     * Setting the day click listener
     *
     * @param listener ChildClickListener
     */
    void setDecoratorListener(ChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Setting date range
     *
     * @param min start date
     * @param max end date
     */
    void setDateRange(CalendarDay min, CalendarDay max) {
        // A null bound defaults to 200 years either side of today's date. If today's year is Y,
        // the range runs from Y-200 to Y+200, same month and day.
        if (min == null) {
            min = CalendarDay.from(today.getYear() - 200, today.getMonth(), today.getDay());
        }
        if (max == null) {
            max = CalendarDay.from(today.getYear() + 200, today.getMonth(), today.getDay());
        }
        this.minDate = min;
        this.maxDate = max;
        // The new source must exist before notifyDataSetChanged, because getCount reads from it.
        // The following selection pass then drops dates outside the new bounds.
        this.rangeAdapter = createRangeAdapter(this.minDate, this.maxDate);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Setting selected range
     *
     * @param start from
     * @param end   to
     */
    void setSelectedRange(CalendarDay start, CalendarDay end) {
        // Stored without validation, so pages created later can draw the same range.
        this.selectedStart = start;
        this.selectedEnd = end;
        for (V page : pages) {
            page.setSelectedRange(start, end);
        }
    }

    /**
     * Setting whether other months are displayed
     *
     * @param showOtherMonths flag
     */
    void setShowOtherMonths(boolean showOtherMonths) {
        this.showOtherMonths = showOtherMonths;
        for (V page : pages) {
            page.setSelectable(this.showOtherMonths);
        }
    }

    /**
     * Create CalendarView
     *
     * @param position position
     * @return CalendarView
     */
    protected abstract V createPage(int position);

    /**
     * Create range adapter
     *
     * @param min start date
     * @param max end date
     * @return PageSource
     */
    protected abstract PageSource createRangeAdapter(CalendarDay min, CalendarDay max);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final CalendarGridView view = (CalendarGridView) object;
        // Removing the destroyed view from pages stops later setters from updating a detached
        // view.
        pages.remove(view);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // The pager shows no pages until setDateRange has supplied a source.
        return rangeAdapter == null ? 0 : rangeAdapter.getCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy the view and instantiate a fresh page.
        if (!isPageView(object)) return POSITION_NONE;

        final CalendarGridView page = (CalendarGridView) object;
        if (page.getDate() == null) return POSITION_NONE;
        final int position = getViewIndex((V) page);
        return position < 0 ? POSITION_NONE : position;
    }

    /**
     * Check if it is a PageView
     *
     * @param object object
     * @return true if it is PageView
     */
    protected abstract boolean isPageView(Object object);

    /**
     * Get the position index of the PageView in the
     * adapter
     *
     * @param view PageView
     * @return index
     */
    protected abstract int getViewIndex(V view);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Every stored setting is applied before the page is attached and tracked, so a new page
        // matches the pages already shown.
        V pager = createPage(position);
        pager.setRange(minDate, maxDate);
        pager.setSelectedDates(selectedDays);
        pager.setClickListener(listener);
        pager.setSelectedDates(selectedDays);
        pager.setSelectedRange(selectedStart, selectedEnd);
        pager.setEnabledDates(disabledDays);
        pager.setSelectable(showOtherMonths);
        container.addView(pager);
        pages.add(pager);
        return pager;
    }

    /**
     * Clear the selected range
     */
    void clearSelectedRange() {
        // Only the stored values are reset; pages already shown are not told here.
        selectedStart = null;
        selectedEnd = null;
    }

    /**
     * Clear all selected states
     */
    void clearSelection() {
        // An empty list also makes MonthView pages drop their range lines, because fewer than two
        // dates are selected.
        selectedDays.clear();
        clearSelectedRange();
        notifySelectionChanged();
    }

    /**
     * Get Context
     *
     * @return Context
     */
    protected Context getContext() {
        return context;
    }
}
