package hik.common.isms.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

/**
 * Small helpers over the application's resources and views.
 */
public final class ISMSUtils {

    private ISMSUtils() {
    }

    /**
     * The string of the application's resources in the current locale.
     */
    public static String getString(@StringRes int resId) {
        return Utils.getApp().getString(resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return Utils.getApp().getResources().getDimensionPixelSize(resId);
    }

    /**
     * The activity a view is shown in, unwrapping the context wrappers around it; null when the
     * view's context belongs to no activity.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
