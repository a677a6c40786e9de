/*
 * Keeps at most one modal loading box in a static field. Every public show path goes through
 * show(), which closes the current box before building a new one around a loading view with an
 * optional tip; dismissProgressDialog() closes it and clears the field.
 */
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.StringRes;

import hik.common.isms.basic.widget.ISMSCommonLoadingView;

/**
 * One modal progress box at a time: a new one replaces the one showing, and
 * {@link #dismissProgressDialog()} closes it.
 */
public final class ProgressDialogUtils {

    /**
     * The box on screen, or null once dismissed.
     */
    private static Dialog progressDialog;

    private ProgressDialogUtils() {
    }

    public static void showProgressDialog(Activity activity) {
        show(activity, null, false);
    }

    public static void showProgressDialogWithTip(Activity activity, @StringRes int tipResId) {
        // With a null activity the tip is not looked up, and show() then returns without a box.
        show(activity, activity == null ? null : activity.getString(tipResId), false);
    }

    public static void showProgressDialogCancelOnTouchOutside(Activity activity, @StringRes int tipResId,
                                                              boolean cancelOnTouchOutside) {
        show(activity, activity == null ? null : activity.getString(tipResId), cancelOnTouchOutside);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the box was already closed, for example by a touch outside, so the
            // next show starts fresh.
            progressDialog = null;
        }
    }

    private static void show(Activity activity, String tip, boolean cancelOnTouchOutside) {
        // Dismissing first closes the previous box even when no new one follows because the
        // activity is null or finishing.
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ISMSCommonLoadingView loadingView = new ISMSCommonLoadingView(activity);
        loadingView.showLoading(tip);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(loadingView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background shows only the loading view, not the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Stored before show() so that dismissProgressDialog() can reach it.
        progressDialog = dialog;
        dialog.show();
    }
}
