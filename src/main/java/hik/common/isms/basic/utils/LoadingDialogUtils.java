package hik.common.isms.basic.utils;

import android.app.Activity;

import androidx.annotation.StringRes;

/**
 * The loading box with a tip: the same single box as {@link ProgressDialogUtils}.
 */
public final class LoadingDialogUtils {

    private LoadingDialogUtils() {
    }

    public static void show(Activity activity, @StringRes int tipResId) {
        ProgressDialogUtils.showProgressDialogWithTip(activity, tipResId);
    }

    public static void dismiss() {
        ProgressDialogUtils.dismissProgressDialog();
    }
}
