/*
 * A ViewPager whose user paging can be switched off. While pagingEnabled is false, all four
 * overrides return false, so touches are neither intercepted nor handled and the pager reports
 * that it cannot scroll; setCurrentItem calls still change pages.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

class HuiCalendarViewPager extends ViewPager {

    /**
     * Starts true and changes only through setPagingEnabled.
     */
    private boolean pagingEnabled = true;

    public HuiCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return this.pagingEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return this.pagingEnabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }
}
