/*
 * Confirmation sheet built on BaseActionSheetDialog with cancel, positive and negative text
 * buttons. buildView inflates the layout, finds the buttons and title row, routes all three clicks
 * to this class's onClick, then sets the content view and calls setupWindow. The text, colour and
 * title setters use views found in buildView, so they need it to have run first; otherwise those
 * fields are null. A positive or negative click passes the button's current text to its listener
 * and does not dismiss the dialog; only cancel dismisses.
 */
package com.dalsabex.hui.actionsheetview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.huicommon.ThemeManager;

public class ConfirmDialog extends BaseActionSheetDialog implements View.OnClickListener {

    private TextView positiveButton, negativeButton;
    private LinearLayout titleLayout;
    private PositiveClickListener positiveListener;
    private NegativeClickListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void buildView() {
        // Inflated with a null parent, so the view gets no layout params from a container here.
        View v = View.inflate(getContext(), R.layout.confirm_again_dialg, null);

        // cancelButton is declared in BaseActionSheetDialog
        cancelButton = v.findViewById(R.id.tv_cancel);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        positiveButton = v.findViewById(R.id.tv_positive);
        negativeButton = v.findViewById(R.id.tv_negative);
        TextView titleDescriptionTextView = v.findViewById(R.id.tv_title_description);
        titleLayout = v.findViewById(R.id.ll_title);

        // One listener for all three buttons; onClick tells them apart by view id.
        cancelButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setContentView(v);
        setupWindow();
    }

    public void setNegativeText(String negativeText) {
        negativeButton.setText(negativeText);
    }

    public void setNegativeTextColor(String textColor) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        negativeButton.setTextColor(Color.parseColor(textColor));
    }

    public void setNegativeListener(NegativeClickListener nl) {
        this.negativeListener = nl;
    }

    public void setPositiveListener(PositiveClickListener pl) {
        this.positiveListener = pl;

    }

    public void setPositiveText(String positiveText) {
        positiveButton.setText(positiveText);
    }

    public void setPositiveTextColor(String textColor) {
        positiveButton.setTextColor(Color.parseColor(textColor));
    }

    public void setTitleVisible(boolean visible) {
        if(visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the title row's space from the layout, so the buttons move up.
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_cancel) {
            Log.e("color","onClick: " + ThemeManager.getInstance().getColor(getContext()).getThemeColor());
            dismiss();
        } else if (id == R.id.tv_positive) {
            // Passes the button's current text, so a caller that changed it with setPositiveText
            // gets the new text back; a listener must be set before this button is clicked.
            positiveListener.onPositiveConfirm(positiveButton.getText().toString());
        } else if (id == R.id.tv_negative) {
            // Same as the positive case, using the negative listener and text; the dialog stays
            // open.
            negativeListener.onNegativeConfirm(negativeButton.getText().toString());
        }
    }

    /**
     * Callbacks take the clicked button's text, letting one listener handle dialogs with different
     * labels.
     */
    public interface PositiveClickListener {
        public void onPositiveConfirm(String positiveText);
    }

    public interface NegativeClickListener {
        public void onNegativeConfirm(String negativeText);
    }
}
