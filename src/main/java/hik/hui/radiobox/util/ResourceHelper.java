/*
 * Converts dp to pixels by scaling with the display density and rounding, and reads the screen
 * width in pixels.
 */
package hik.hui.radiobox.util;

import android.content.Context;

/**
 * Unit conversions and screen sizes for the radio box views.
 */
public class ResourceHelper {

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
