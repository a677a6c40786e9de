/*
 * A single-line TextView whose marquee keeps scrolling without real focus. It reports itself as
 * always focused and applies the marquee settings again on construction, on configuration change,
 * on size change and when it becomes visible, because those events can stop the scrolling.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯效果的TextView
 */
public class MarqueeTextView extends AppCompatTextView {
	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMarquee();
	}

	/**
	 * 初始化跑马灯
	 */
	private void initMarquee() {
		applyMarquee();
	}

	/**
	 * @Description 始终视为获得焦点，使跑马灯持续滚动
	 * @param
	 * @return void
	 * @Throws
	 */
	@Override
	public boolean isFocused() {
		// TextView runs a marquee only for a focused or selected view, so always returning true
		// keeps it scrolling even when focus is elsewhere.
		return true;
	}

	/**
	 * @Description 设置marquee
	 * @param
	 * @return void
	 * @Throws
	 */
	public void applyMarquee() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
		requestFocus();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyMarquee();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMarquee();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only becoming VISIBLE restarts the marquee; hiding the view leaves the settings alone.
		if (visibility == VISIBLE) {
			applyMarquee();
		}
	}
}
