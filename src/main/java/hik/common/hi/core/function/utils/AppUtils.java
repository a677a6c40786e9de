package hik.common.hi.core.function.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's name and package as the package manager knows them.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The app's label, e.g. for names of files the app writes. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
