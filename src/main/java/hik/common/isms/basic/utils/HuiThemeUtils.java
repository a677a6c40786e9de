package hik.common.isms.basic.utils;

import android.graphics.Color;
import android.util.TypedValue;

import com.blankj.utilcode.util.Utils;

/**
 * The HUI theme values the basic widgets draw with: text sizes (in sp, largest first: D, E, F,
 * G), the page margin and the neutral colour at its alpha steps.
 */
public final class HuiThemeUtils {

    private static final int NEUTRAL = Color.BLACK;
    private static final float MARGIN_DP = 16f;

    private HuiThemeUtils() {
    }

    /** Title text size, in sp. */
    public static float getHuiDimensionD() {
        return 18f;
    }

    /** Body text size, in sp. */
    public static float getHuiDimensionE() {
        return 16f;
    }

    /** Secondary text size, in sp. */
    public static float getHuiDimensionF() {
        return 14f;
    }

    /** Small text size, in sp. */
    public static float getHuiDimensionG() {
        return 12f;
    }

    /** The page margin, in pixels. */
    public static float getHuiMargin() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP,
                Utils.getApp().getResources().getDisplayMetrics());
    }

    public static int getNeutral12Color() {
        return neutral(12);
    }

    public static int getNeutral20Color() {
        return neutral(20);
    }

    public static int getNeutral40Color() {
        return neutral(40);
    }

    public static int getNeutral70Color() {
        return neutral(70);
    }

    /**
     * The neutral colour with the given percentage as alpha, truncated as the HUI palette does
     * (70 % gives alpha 0xb2).
     */
    private static int neutral(int percent) {
        int alpha = (int) (255 * 0.01 * percent);
        return Color.argb(alpha, Color.red(NEUTRAL), Color.green(NEUTRAL), Color.blue(NEUTRAL));
    }
}
