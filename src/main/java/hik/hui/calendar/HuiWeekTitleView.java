/*
 * A one-row grid of seven WeekdayView labels that starts at a chosen first weekday; the
 * constructor starts it at Calendar.SUNDAY.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;

import hik.hui.calendar.util.ColorResources;

import java.util.Calendar;

class HuiWeekTitleView extends CalendarGridView {

    private int firstDayOfWeek;

    public HuiWeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ColorResources.neutralFColor(getContext()));
        // The field starts at 0, so this first call is never skipped and builds the labels.
        setFirstDayOfWeek(Calendar.SUNDAY);
    }

    /**
     * 为每周名称添加子View
     * @param firstDayOfWeek 每周第一天
     */
    private void addDayViews(int firstDayOfWeek) {
        for (int i=1; i <= 7; i++) {
            addView(new WeekdayView(getContext(), firstDayOfWeek));
            firstDayOfWeek += 1;
            // Wraps 8 back to 1. Example: starting at 2 gives 2, 3, 4, 5, 6, 7, 1.
            if (firstDayOfWeek > 7) {
                firstDayOfWeek %= 7;
            }
        }
    }

    /**
     * 重置周第一日为firstDayOfWeek
     * @param firstDayOfWeek 每周第一天
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // Repeating the current value is skipped; a new value replaces the seven labels.
        if (this.firstDayOfWeek == firstDayOfWeek) {
            return;
        }
        this.firstDayOfWeek = firstDayOfWeek;
        removeAllViews();
        addDayViews(firstDayOfWeek);
    }

    /**
     * 重写父类行数
     * @return 行数
     */
    @Override
    protected int getRowCount() {
        return 1;
    }
}
