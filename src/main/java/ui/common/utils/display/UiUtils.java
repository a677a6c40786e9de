package ui.common.utils.display;

import android.content.Context;

/**
 * Display helpers: dp to px, colour strings with an alpha.
 */
public class UiUtils {

    public static int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Puts the percentage as an alpha byte before the RGB digits of a "#RRGGBB" colour, e.g. 40
     * and "#E62428" give "#66E62428". The third argument is a colour to use when color is empty.
     */
    public static String getAlphaColor(int percent, String color, String defaultColor) {
        String rgb = (color == null || color.isEmpty()) ? defaultColor : color;
        String hex = Integer.toHexString((int) (255 * 0.01 * percent));
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        String digits = rgb.substring(rgb.indexOf('#') + 1);
        if (digits.length() == 8) {
            digits = digits.substring(2);
        }
        return "#" + hex + digits;
    }
}
