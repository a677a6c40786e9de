package com.dalsabex.hui.actionsheetview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Base of the action sheets: a dialog that sits at the bottom of the screen, full width, with a
 * cancel row. Subclasses inflate their rows in buildView, assign cancelButton there, set the
 * content view and call setupWindow.
 */
public abstract class BaseActionSheetDialog extends Dialog {

    protected TextView cancelButton;

    public BaseActionSheetDialog(Context context) {
        super(context, R.style.HuiActionSheetDialogStyle);
    }

    /**
     * Inflates the sheet's views; must run before the setters that use them.
     */
    public abstract void buildView();

    /**
     * Puts the window at the bottom, as wide as the screen; a tap outside closes the sheet.
     */
    protected void setupWindow() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }
}
