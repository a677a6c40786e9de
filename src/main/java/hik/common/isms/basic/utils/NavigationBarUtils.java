package hik.common.isms.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screen sizes around the notch (display cutout) and the virtual navigation keys.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /**
     * The full screen width, navigation keys included, less the cutout on the left and right.
     */
    public static int getWidthWithoutNotch(Context context) {
        return getRealSize(context).x - getNotchWidth(context);
    }

    /**
     * The size the virtual navigation keys take: their height across the bottom when portrait is
     * true, otherwise their width along the side. 0 when the screen shows none.
     */
    public static int getVirtualKeyHeight(Context context, boolean portrait) {
        Point real = getRealSize(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int size = portrait ? real.y - dm.heightPixels
                : real.x - getNotchWidth(context) - dm.widthPixels;
        return Math.max(size, 0);
    }

    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    private static int getNotchWidth(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetLeft() + cutout.getSafeInsetRight();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
