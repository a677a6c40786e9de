/*
 * Backs a vertical RecyclerView list in which each item is a vertical LinearLayout holding a bold
 * title TextView over a grid built by the subclass. The subclass also supplies the PageSource that
 * maps positions to dates and the DayFormatter used for titles. The list stays empty until
 * setRange creates the page source. Selection, range highlight, enabled dates, selectability and
 * the click listener live here and are pushed into every grid on each bind, so each setter that
 * notifies refreshes all visible grids.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.DayFormatter;
import hik.hui.calendar.util.ColorResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthViewHolder> {

    private static final int DEFAULT_RANGE_IN_YEARS = 200;

    private final Context context;
    private final int firstWeekday;
    private final CalendarDay today;
    /**
     * Holds dates in the order they were added, with no duplicates, because updateSelection checks
     * contains first. The same list object is passed to every grid in bind.
     */
    private final ArrayList<CalendarDay> selectedDates;
    /**
     * setEnabledDates stores the caller's list itself, so later changes to that list show up at
     * the next bind.
     */
    private List<CalendarDay> enabledDates;
    private ChildClickListener clickListener;
    private PageSource pageSource;
    /**
     * rangeStart and rangeEnd stay null until setRange runs; the grids receive them on creation
     * and on every bind.
     */
    private CalendarDay rangeStart;
    private CalendarDay rangeEnd;
    /**
     * When selectionStart and selectionEnd are both null, no range is highlighted.
     */
    private CalendarDay selectionStart;
    private CalendarDay selectionEnd;
    private boolean selectable = true;

    CalendarAdapter(Context context, int firstWeekday) {
        this.context = context;
        this.today = CalendarDay.today();
        this.firstWeekday = firstWeekday;
        this.selectedDates = new ArrayList<>();
        this.enabledDates = new ArrayList<>();
    }

    private int getCommonPadding(){
        return context.getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    void setEnabledDates(List<CalendarDay> enabledDates) {
        this.enabledDates = enabledDates;
        notifyDataSetChanged();
    }

    void setClickListener(ChildClickListener listener) {
        this.clickListener = listener;
    }

    void setRange(CalendarDay min, CalendarDay max) {
        // A missing bound is filled DEFAULT_RANGE_IN_YEARS years away from today, so the page
        // source always has both ends.
        if (min == null) {
            min = CalendarDay.from(today.getYear() - DEFAULT_RANGE_IN_YEARS, today.getMonth(), 1);
        }
        if (max == null) {
            max = CalendarDay.from(today.getYear() + DEFAULT_RANGE_IN_YEARS, today.getMonth(), today.getDay());
        }
        this.rangeStart = min;
        this.rangeEnd = max;
        // Replacing the page source changes what each position means, so positions saved earlier
        // are no longer valid.
        pageSource = createPageSource(min, max);
        notifyDataSetChanged();
    }

    void setSelectedRange(CalendarDay first, CalendarDay last) {
        selectionStart = first;
        selectionEnd = last;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean isEnabled) {
        selectable = isEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Stays 0 until setRange has created the page source.
        return pageSource == null ? 0 : pageSource.getCount();
    }

    /**
     * Unlike the other setters this does not notify, so grids keep showing the old range until
     * something else triggers a refresh.
     */
    void clearSelectedRange() {
        selectionStart = null;
        selectionEnd = null;
    }

    void clearSelection() {
        selectedDates.clear();
        clearSelectedRange();
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    int getFirstWeekday() {
        return firstWeekday;
    }

    int getPosition(CalendarDay date) {
        // Null maps to the middle item. Dates before rangeStart map to 0, and those after
        // rangeEnd map to the last item, so scroll targets stay inside the list.
        if (date == null) {
            // With an empty list this gives 0/2 = 0.
            return getItemCount()/2;
        }
        if (rangeStart != null && date.isBefore(rangeStart)) {
            return 0;
        } else if (rangeEnd != null && date.isAfter(rangeEnd)) {
            return getItemCount() - 1;
        }
        // Needs setRange to have run first; otherwise pageSource is null.
        return pageSource.indexOf(date);
    }

    CalendarDay getItem(int position) {
        return pageSource.getItem(position);
    }

    List<CalendarDay> getSelectedDates() {
        // A read-only view of the live list, so it reflects later selection changes.
        return Collections.unmodifiableList(selectedDates);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthViewHolder(new LinearLayout(context));
    }

    /**
     * update Date in selectedDates
     * @param date day to change
     * @param selected true to add the day, false to remove it
     */
    void updateSelection(CalendarDay date, boolean selected) {
        // Adding a present date or removing an absent one does nothing and skips the refresh; both
        // checks use CalendarDay.equals.
        if (selected) {
            if (!selectedDates.contains(date)) {
                selectedDates.add(date);
                notifyDataSetChanged();
            }
        } else {
            if (selectedDates.contains(date)) {
                selectedDates.remove(date);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * create CalendarGridView
     * @return hik.hui.calendar.CalendarGridView
     */
    protected abstract CalendarGridView createCalendarView();

    /**
     * create PageSource
     * @return hik.hui.calendar.PageSource
     */
    protected abstract PageSource createPageSource(CalendarDay min, CalendarDay max);

    /**
     * create DayFormatter
     * @return hik.hui.calendar.format.DayFormatter
     */
    protected abstract DayFormatter createFormatter();

    class MonthViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final CalendarGridView gridView;
        private final LinearLayout container;
        private CalendarDay boundDate;

        /**
         * The grid comes from the subclass factory and gets the current range right away; bind
         * sets it again because setRange may run after the holder exists.
         */
        MonthViewHolder(LinearLayout itemView) {
            super(itemView);

            this.container = itemView;
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.setBackgroundColor(ColorResources.neutralFColor(context));
            this.container.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The title is added before the grid, so it sits above it in the vertical layout.
            this.titleView = createTitleView();
            this.container.addView(titleView);

            this.gridView = createCalendarView();
            this.gridView.setRange(rangeStart, rangeEnd);
            this.container.addView(gridView);
        }

        private TextView createTitleView() {
            final TextView textView = new TextView(context);

            // use px
            int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getCommonPadding(), context.getResources().getDisplayMetrics());
            // The title sits 24dp below the item's top edge, converted to pixels for the current
            // display density.
            int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
            textView.setPadding(paddingLeft, paddingTop, 0, 0);
            textView.setTextColor(ColorResources.neutral70Color(context));
            textView.getPaint().setFakeBoldText(true);
            return textView;
        }

        /**
         * The title and grid date are reset only when the day changes, so a plain
         * notifyDataSetChanged does not reformat titles. The selection, range, enabled dates,
         * selectable flag and listener are pushed on every bind, because each setter relies on
         * notifyDataSetChanged to reach the grids. day must not be null.
         */
        void bind(CalendarDay day) {
            gridView.setRange(rangeStart, rangeEnd);
            if (!day.equals(boundDate)) {
                boundDate = day;
                titleView.setText(createFormatter().format(day));
                gridView.setDate(day);
            }
            gridView.setSelectedDates(selectedDates);
            gridView.setSelectedRange(selectionStart, selectionEnd);
            gridView.setEnabledDates(enabledDates);
            gridView.setSelectable(selectable);
            gridView.setClickListener(clickListener);
        }
    }
}
