/*
 * Lays out a 2-row, 6-column grid of CalendarDayView cells for the twelve months of one year.
 * setDate rewinds the date to its January and builds the cells once, on the first call. Every call
 * then reassigns each cell's month, text, color and in-range flag in order. setRange,
 * setEnabledDates, setSelectedDates and setSelectable change state on the existing cells. setRange
 * stores its bounds so later setDate calls reuse them.
 */
package hik.hui.calendar;

import android.content.Context;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

class YearView extends CalendarGridView {


  /**
   * Shared scratch calendar; getFirstCellCalendar moves and returns this same instance.
   */
  private final Calendar calendar = CalendarUtils.today();
  private CalendarDay rangeStart, rangeEnd;
  /**
   * Cells in creation order, January first, matching the month order setDate walks.
   */
  private Collection<CalendarDayView> dayViews = new ArrayList<>();

  public YearView(Context context) {
    super(context);
    setDate(CalendarDay.today());
  }

  /**
   * Advances the passed calendar by one month after each cell, so consecutive calls produce
   * consecutive months.
   */
  private void addCell(Collection<CalendarDayView> views, Calendar calendar) {
    final CalendarDay day = CalendarDay.from(calendar);
    final CalendarDayView view = new CalendarDayView(getContext());
    view.setDay(day);
    view.setTextColor(view.resolveTextColor());
    view.setText(view.formatDay(day));
    view.setOnClickListener(this);
    views.add(view);
    addView(view, new GridLayoutParams());
    calendar.add(Calendar.MONTH, 1);
  }

  private void fillCells(Collection<CalendarDayView> dayViews, Calendar calendar) {
    // 2 rows × 6 columns build 12 cells, one per month.
    for (int i = 0; i < getRowCount(); i++) {
      for (int j = 0; j < 6; j++) {
        addCell(dayViews, calendar);
      }
    }
  }

  private Calendar getFirstCellCalendar() {
    CalendarDay day = getDate() == null ? CalendarDay.today() : getDate();
    day.copyTo(calendar);
    // E.g. month 5 gives -4, moving back to January of the same year with the day of month kept.
    final int minusMonths = -(day.getMonth() - 1);
    calendar.add(Calendar.MONTH, minusMonths);
    return calendar;
  }

  private void updateInRange() {
    for (CalendarDayView view : dayViews) {
      view.setInRange(view.getDay().isInRange(rangeStart, rangeEnd));
    }
  }

  @Override
  public void setDate(CalendarDay date) {
    super.setDate(date);
    final Calendar calendar = getFirstCellCalendar();

    if (dayViews.size() == 0) {
      // Fills from a clone so that calendar still points at January for the loop below.
      fillCells(dayViews, (Calendar) calendar.clone());
    }
    for (CalendarDayView dayView : dayViews) {
      final CalendarDay day = CalendarDay.from(calendar);
      dayView.setDay(day);
      dayView.setText(dayView.formatDay(day));
      dayView.setTextColor(dayView.resolveTextColor());
      // Uses the range last stored by setRange.
      dayView.setInRange(day.isInRange(rangeStart, rangeEnd));
      calendar.add(Calendar.MONTH, 1);
    }
  }

  @Override
  public void setEnabledDates(List<CalendarDay> days) {
    // A null or empty list leaves every cell's enabled state unchanged.
    if (days == null || days.isEmpty()) {
      return;
    }

    for (CalendarDayView dayView : dayViews) {

      // Cells whose day is in the list are disabled; all others are enabled.
      if (days.contains(dayView.getDay())) {
        dayView.setEnabled(false);
      } else {
        dayView.setEnabled(true);
      }
    }
  }

  @Override
  public void setRange(CalendarDay min, CalendarDay max) {
    rangeStart = min;
    rangeEnd = max;
    updateInRange();
  }

  @Override
  public void setSelectedDates(Collection<CalendarDay> dates) {
    for (CalendarDayView dayView : dayViews) {
      final CalendarDay day = dayView.getDay();
      // A null collection deselects every cell.
      dayView.setSelected(dates != null && dates.contains(day));
    }
  }

  @Override
  public void setSelectable(boolean selectable) {
    for (CalendarDayView dayView : dayViews) {
      // Unselectable cells also drop the click listener, so their clicks stop reaching this grid.
      dayView.setOnClickListener(selectable ? this : null);
      dayView.setClickable(selectable);
    }
  }

  @Override
  protected int getColumnCount() {
    return 6;
  }

  @Override
  protected int getRowCount() {
    return 2;
  }

}
