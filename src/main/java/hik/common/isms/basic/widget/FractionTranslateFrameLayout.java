/*
 * Frame layout whose horizontal position is set as a fraction of the screen width, through the
 * fractionX getter and setter pair. onSizeChanged records the width used as one unit: screen width
 * in portrait, or width without the notch in landscape. Each setFractionX moves the view, makes it
 * transparent at exactly plus or minus one, and then tells the listener.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;

import hik.common.isms.basic.utils.NavigationBarUtils;

public class FractionTranslateFrameLayout extends FrameLayout {
    private float fractionX;
    /**
     * Stays 0 until the first size change; while 0, setFractionX keeps the view at x 0.
     */
    private int translateWidth;
    private OnLayoutTranslateListener listener;

    public FractionTranslateFrameLayout(Context context) {
        super(context);
    }

    public FractionTranslateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionTranslateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 动画计算因子
     *
     * @return fractionX
     */
    public float getFractionX() {
        return this.fractionX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (ScreenUtils.isPortrait()) {
            translateWidth = ScreenUtils.getScreenWidth();
        } else if (ScreenUtils.isLandscape()) {
            translateWidth = NavigationBarUtils.getWidthWithoutNotch(getContext());
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setFractionX(float fractionX) {
        this.fractionX = fractionX;
        // E.g. width 1080 and fraction 0.5 give x 540; fraction -1 gives x -1080, one full width
        // to the left.
        setX(translateWidth > 0 ? translateWidth * fractionX : 0);
        // At exactly plus or minus one the view is fully moved away and made transparent; other
        // values restore full opacity when it was changed.
        if (fractionX == 1 || fractionX == -1) {
            setAlpha(0f);
        } else if ((fractionX < 1 || fractionX > -1) && getAlpha() != 1) {
            setAlpha(1);
        }
        if (listener != null) {
            // Called after position and alpha are set, on every call, even when the fraction is
            // unchanged.
            listener.onTranslate(this, fractionX);
        }
    }

    public void setOnLayoutTranslateListener(OnLayoutTranslateListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutTranslateListener {
        void onTranslate(FractionTranslateFrameLayout layout, float fractionX);
    }
}
