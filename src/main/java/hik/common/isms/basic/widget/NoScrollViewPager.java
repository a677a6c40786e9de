/*
 * A ViewPager whose swipe paging can be switched off. When the flag is false, both touch handlers
 * return false without calling the pager's own handling, so swipes are neither intercepted nor
 * consumed. Changing pages from code is not affected.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的viewPager
 */
public class NoScrollViewPager extends ViewPager {
	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 主要进行是否可滑动的处理
	 */
	private boolean scrollEnabled = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuit: when scrolling is disabled, super is never called, so the pager's drag
		// tracking never sees the event and the children still receive it.
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onTouchEvent(ev);
	}

	/**
	 * @param enabled boolean
	 * @return void
	 * @Throws
	 * @Description 设置viewPager是否可以滑动
	 */
	public void setPagerEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

}
