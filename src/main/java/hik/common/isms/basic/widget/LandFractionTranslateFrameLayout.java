/*
 * A frame layout that a caller slides sideways by a fraction, usually between -1 and 1, of a width
 * based on the screen. Each size change recomputes that width from the screen width without the
 * notch minus the virtual-key height. setFractionX turns the fraction into an absolute X position,
 * makes the layout transparent at exactly ±1 and opaque otherwise, then notifies the optional
 * listener. Until the first size change the width is 0, so any fraction places the layout at x =
 * 0.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import hik.common.isms.basic.utils.NavigationBarUtils;

/**
 * 需要适配横屏，并进行布局动画的layout
 */
public class LandFractionTranslateFrameLayout extends FrameLayout {

	/**
	 * 移动距离
	 */
	private int translationWidth;
	/**
	 * 平移百分比，[-1,1]
	 */
	private float fractionX;

	/**
	 * 监听器
	 */
	private OnLayoutTranslateListener translateListener;

	public LandFractionTranslateFrameLayout(Context context) {
		super(context);
	}

	public LandFractionTranslateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LandFractionTranslateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @return float
	 * @Throws
	 * @Description 获得当前的fraction
	 */
	public float getFractionX() {
		return fractionX;
	}

	/**
	 * The travel width depends on the device's screen and navigation bar, not on the new view size
	 * w, and is recomputed on every size change.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		//1.获取平移的最大数值
		translationWidth =
				NavigationBarUtils.getWidthWithoutNotch(getContext()) -
						NavigationBarUtils.getVirtualKeyHeight(getContext(), false);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * @param fractionX float
	 * @return void
	 * @Throws
	 * @Description 进行平移
	 */
	public void setFractionX(float fractionX) {
		// Worked example: with translationWidth 1000, a fraction of 0.5 gives setX(500) and -1
		// gives setX(-1000) plus alpha 0. setX sets an absolute position, not an offset from the
		// current one.
		this.fractionX = fractionX;

		//1.进行平移
		float translationX = 0;
		if (translationWidth > 0) {
			translationX = translationWidth * fractionX;
		}
		setX(translationX);

		//2.进行透明度的变更
		if (fractionX == 1 || fractionX == -1) {
			setAlpha(0);
		}else if (fractionX < 1 || fractionX > -1) {
			if (getAlpha() != 1) {
				setAlpha(1);
			}
		}

		// The listener runs after the position and alpha are updated and receives the fraction
		// unchanged.
		if (translateListener != null) {
			translateListener.onFractionChanged(LandFractionTranslateFrameLayout.this, fractionX);
		}
	}

	/**
	 * @param listener OnLayoutTranslateListener
	 * @return void
	 * @Throws
	 * @Description 设置进行平移的过程中的变化监听器
	 */
	public void setOnLayoutTranslateListener(OnLayoutTranslateListener listener) {
		this.translateListener = listener;
	}


	public interface OnLayoutTranslateListener {

		/**
		 * @param layout   LandFractionTranslateFrameLayout
		 * @param fraction float [-1, 1]
		 * @return void
		 * @Throws
		 */
		void onFractionChanged(LandFractionTranslateFrameLayout layout, float fraction);
	}


}
