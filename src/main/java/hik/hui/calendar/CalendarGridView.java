/*
 * Lays out its children as a grid of getColumnCount() (7) columns and getRowCount() rows:
 * onMeasure gives every child the same exact cell size, and onLayout places children in row order,
 * wrapping after each seventh. Its data setters do nothing here and are overridden by subclasses.
 * Taps on children reach the ChildClickListener through onClick.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import hik.hui.calendar.data.CalendarDay;

import java.util.Collection;
import java.util.List;

abstract class CalendarGridView extends ViewGroup implements View.OnClickListener {

    private CalendarDay date;
    private ChildClickListener clickListener;
    private final int sidePadding;
    private final int topPadding;
    protected boolean enabled = true;

    public CalendarGridView(Context context) {
        this(context, null);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sidePadding = getDefaultPadding();
        // An 8dp top inset converted to pixels; the same amount is added at the bottom in
        // onMeasure.
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    private int getDefaultPadding(){
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    protected CalendarDay getDate() {
        return date;
    }

    public void setDate(CalendarDay day) {
        this.date = day;
    }

    /**
     * Does nothing by default; subclasses may override.
     * @param enabledDates a list of day datum
     */
    public void setEnabledDates(List<CalendarDay> enabledDates) {

    }

    /**
     * Like setSelectedDates and setSelectable, this does nothing here, although the adapter calls
     * it on every bind.
     */
    public void setRange(CalendarDay min, CalendarDay max) {

    }

    public void setSelectedDates(Collection<CalendarDay> dates) {

    }

    /**
     *
     * @param firstDate 选择日期区间的第一天
     * @param secondDate 选择日期区间的第二天
     */
    public void setSelectedRange(CalendarDay firstDate, CalendarDay secondDate) {

    }

    public void setSelectable(boolean isEnabled) {

    }

    /**
     * 设置日期子控件的点击监听
     * @param v 监听器
     */
    public void setClickListener(ChildClickListener v) {
        this.clickListener = v;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is dropped.
        if (clickListener != null) {
            clickListener.onChildClick(v);
        }
    }

    /**
     * Used as a divisor in onMeasure, so it must be positive.
     */
    protected abstract int getRowCount();

    protected int getColumnCount() {
        return 7;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int N = getChildCount();
        // Row height comes from the last child in each row. Example: child 6 fills the last column
        // (6 % 7 == 6), so child 7 starts back at sidePadding one row lower.
        int x = sidePadding, y = topPadding;
        for (int i = 0; i < N; i++) {
            final View child = getChildAt(i);
            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();
            child.layout(x, y, x + w, y + h);
            if (i % getColumnCount() == getColumnCount() - 1) {
                x = sidePadding;
                y += h;
            } else {
                x += w;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure every view
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Leftover pixels are dropped. Example: width 740 with sidePadding 20 gives (740 - 40) / 7
        // = 100 per cell.
        final int w = (width - 2 * sidePadding) / getColumnCount();
        final int h = (height - 2 * topPadding) / getRowCount();
        int H = 0;
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            // Keeps only the last child's height; with no children H stays 0 and the view is 2 *
            // topPadding tall.
            H = child.getMeasuredHeight();
        }
        // Example: with one row, cell height 40 and topPadding 8, the view is 40 + 16 = 56 pixels
        // tall.
        setMeasuredDimension(width, H * getRowCount() + 2 * topPadding);
    }

    protected static class GridLayoutParams extends MarginLayoutParams {

        public GridLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

}
