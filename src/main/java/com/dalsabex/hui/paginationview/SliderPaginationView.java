/*
 * Shows a single 16dp-wide bar that slides along a track one bar width per page. onMeasure fixes
 * the track width from counts, and setSelectPosition scrolls the content so the bar sits in the
 * chosen page's slot.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class SliderPaginationView extends BasePaginationView {


    TextView indicator;

    public SliderPaginationView(Context context) {
        super(context);
        addIndicator();
    }

    public SliderPaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        addIndicator();
    }

    public SliderPaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void addIndicator() {
        indicator = new TextView(getContext());
        indicator.setWidth(dpToPx(getContext(), 16));
        indicator.setHeight(dpToPx(getContext(), 6));

        indicator.setBackground(getContext().getResources().getDrawable(R.drawable.circle_long));

        addView(indicator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the measured height but forces the width to one bar width per page, so 5 pages
        // give an 80dp track.
        setMeasuredDimension(dpToPx(getContext(), 16)*counts, getMeasuredHeight());
    }

    @Override
    public void setSelectPosition(int pos) {
        int selected = pos % counts;
        int width = getWidth() - dpToPx(getContext(), 16);

        Log.e("SliderPagination", "setSelectPosition: "+width);
        //总位移距离等分为（页数-1）份
        int length = counts > 1 ? width / (counts-1) : 0;
        Log.e("SliderPagination", "setSelectPosition:2 "+length);
        // Worked example at density 2 with 5 pages: width 160 px minus the 32 px bar leaves 128,
        // split into 4 steps of 32. Position 7 wraps to 2 and scrolls to x = -64, which shifts the
        // bar 64 px to the right.
        scrollTo(-length*selected, 0);
        postInvalidate();
    }
}
