/*
 * Common base for the page indicators: a LinearLayout that reads the page total from the counts
 * XML attribute into a shared field and offers setSelectPosition for subclasses to redraw the
 * current page.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BasePaginationView extends LinearLayout {

    protected int counts;

    public BasePaginationView(Context context) {
        super(context);
    }

    public BasePaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.paginationStyle);
        // -1 doubles as the "absent" marker, so an explicit counts of -1 also throws below. Only
        // this constructor reads counts; the other two leave it at 0.
        counts = typedArray.getInt(R.styleable.paginationStyle_counts, -1);
        typedArray.recycle();
        if (counts == -1) {
            throw new PaginationException("PaginationView未设置counts属性");
        }
    }

    public BasePaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing here; each subclass overrides it to show the given page.
     */
    protected void setSelectPosition(int position) {

    }

}
