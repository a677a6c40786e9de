/*
 * Builds a bottom action sheet from one layout and routes taps on its three rows through a single
 * click handler that tells them apart by view id. A tap on an item hands the row's current text to
 * that row's listener; only cancel dismisses here, and a tap outside closes the sheet through the
 * base class setup. Text and colour setters write straight to the inflated views.
 */
package com.dalsabex.hui.actionsheetview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet with two item rows and a cancel row. The views are built in the constructor, so
 * the setters may be called right away. A tap on an item goes to its listener, which decides
 * whether to close the sheet; cancel closes it.
 */
public class ActionSheetDialog extends BaseActionSheetDialog implements View.OnClickListener {

    private TextView firstItem, secondItem;
    private LinearLayout titleLayout;
    private OnFirstItemClickListener firstItemClickListener;
    private OnSecondItemClickListener secondItemClickListener;

    public ActionSheetDialog(Context context) {
        super(context);
        // The setters dereference the views buildView assigns, so it has to run here before any of
        // them.
        buildView();
    }

    @Override
    public void buildView() {
        View v = View.inflate(getContext(), R.layout.hui_action_sheet_dialog, null);
        // This fills the base class field that setCancelText writes to.
        cancelButton = v.findViewById(R.id.tv_cancel);
        firstItem = v.findViewById(R.id.tv_first_item);
        secondItem = v.findViewById(R.id.tv_second_item);
        titleLayout = v.findViewById(R.id.ll_title);

        // One listener for all three rows; onClick picks the action by id.
        cancelButton.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);

        setContentView(v);
        setupWindow();
    }

    public void setTitleVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFirstItemText(String text) {
        firstItem.setText(text);
    }

    public void setSecondItemText(String text) {
        secondItem.setText(text);
    }

    /**
     * @param textColor "#RRGGBB" or "#AARRGGBB"
     */
    public void setFirstItemTextColor(String textColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // exception reaches the caller.
        firstItem.setTextColor(Color.parseColor(textColor));
    }

    public void setSecondItemTextColor(String textColor) {
        secondItem.setTextColor(Color.parseColor(textColor));
    }

    public void setOnFirstItemClickListener(OnFirstItemClickListener listener) {
        this.firstItemClickListener = listener;
    }

    public void setOnSecondItemClickListener(OnSecondItemClickListener listener) {
        this.secondItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap on an item with no listener set does nothing, and the sheet stays open.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_first_item) {
            if (firstItemClickListener != null) {
                // The listener gets the text shown at tap time, so a later setFirstItemText
                // changes what it receives.
                firstItemClickListener.onItemClick(firstItem.getText().toString());
            }
        } else if (id == R.id.tv_second_item) {
            if (secondItemClickListener != null) {
                secondItemClickListener.onItemClick(secondItem.getText().toString());
            }
        }
    }

    public interface OnFirstItemClickListener {
        void onItemClick(String text);
    }

    public interface OnSecondItemClickListener {
        void onItemClick(String text);
    }
}
