/*
 * Draws one small dot per page in a row. On setSelectPosition, the chosen dot stretches into a
 * 24dp pill in the selected color, and the rest are repainted as 6dp dots in the unselected color.
 * The dots are built from counts by addIndicators during construction. Colors are stored as
 * strings and take effect only at the next setSelectPosition.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CirclePaginationView extends BasePaginationView {

    private String selectColor = "#e10601";
    private String unSelectColor = "#666666";
    /**
     * Set before addIndicators runs because each dot TextView is built from it; the three-argument
     * constructor sets neither it nor any dots.
     */
    private Context context;

    public CirclePaginationView(Context context) {
        super(context);
        this.context = context;
        addIndicators();
    }

    public CirclePaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        this.context = context;
        addIndicators();
    }

    public CirclePaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5,
        // plus 0.5 is 8, stored as 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void addIndicators() {
        for (int i=0;i<counts; i++) {
            TextView textView = new TextView(context);
            textView.setWidth(dpToPx(getContext(), 6));
            textView.setHeight(dpToPx(getContext(), 6));
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dpToPx(getContext(), 8);
            textView.setLayoutParams(params);
            textView.setBackground(getContext().getResources().getDrawable(R.drawable.circle));

            addView(textView);
        }
    }

    public String getSelectColor() {
        return selectColor;
    }

    public String getUnSelectColor() {
        return unSelectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    @Override
    public void setSelectPosition(int pos) {
        // counts must be nonzero or the modulo throws ArithmeticException. Positions wrap, so with
        // 5 dots position 7 selects index 2, while a negative position matches no index and leaves
        // every dot unselected.
        int selected = pos % counts;
        for (int i=0; i<counts; i++) {
            // Relies on child i being the i-th dot added by addIndicators.
            TextView textView = (TextView) getChildAt(i);
            if (i == selected) {
                textView.setWidth(dpToPx(getContext(), 24));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dpToPx(getContext(), 5));
                drawable.setColor(Color.parseColor(selectColor));
                textView.setBackground(drawable);
            } else {
                textView.setWidth(dpToPx(getContext(), 6));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dpToPx(getContext(), 5));
                drawable.setColor(Color.parseColor(unSelectColor));
                textView.setBackground(drawable);
            }
        }
    }

    public void setUnSelectColor(String unSelectColor) {
        this.unSelectColor = unSelectColor;
    }
}
