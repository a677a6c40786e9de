/*
 * Base for a segmented tab control laid out as a LinearLayout. Each constructor ends in
 * configure(), which calls the subclass's tab initialisers for two or three tabs, then calls
 * applyVisibility with the enable flags. Before that, the attribute constructor reads the tab
 * count and selected position from XML and sets one selected flag. configure() runs inside this
 * constructor, so the overrides run before the subclass's own field initialisers and constructor
 * body.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

abstract class SegmentBase extends LinearLayout {

    protected int tabCounts = 2;
    /**
     * Zero-based index read from XML; -1 means none was given.
     */
    protected int selectedPosition;
    protected boolean selectedFirst = true;
    protected boolean selectedSecond = false;
    protected boolean selectedThird = false;
    protected boolean enableFirst = true;
    protected boolean enableSecond = true;
    protected boolean enableThird = true;

    public SegmentBase(Context context) {
        super(context);
        configure();
    }

    protected void setupThreeTabs() {
        initLeftTab();
        initMiddleTab();
        initRightTab();
    }

    protected void setupTwoTabs() {
        initLeftTab();
        initRightTab();
    }

    /**
     * Two tabs skip the middle tab and three tabs add it. Any other count initialises nothing but
     * still applies visibility.
     */
    protected void configure() {
        switch (tabCounts) {
            case 2:
                setupTwoTabs();
                break;
            case 3:
                setupThreeTabs();
                break;
        }

        applyVisibility(enableFirst, enableSecond, enableThird);
    }

    public SegmentBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentController);
        tabCounts = a.getInt(R.styleable.SegmentController_tab_counts,2);
        selectedPosition = a.getInt(R.styleable.SegmentController_tab_selected_position,-1);
        a.recycle();
        // Any given position clears the default first selection, so position 1 leaves only
        // selectedSecond true. An out-of-range value such as 5 falls to default and sets
        // selectedFirst again.
        if (selectedPosition!=-1) selectedFirst=false;
        switch (selectedPosition){
            case 0:
                selectedFirst=true;
                break;
            case 1:
                selectedSecond=true;
                break;
            case 2:
                selectedThird = true;
                break;
            default:
                selectedFirst=true;
        }
        configure();
    }


    /**
     * Ignores attrs, so this form gets two tabs with the first one selected.
     */
    public SegmentBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    abstract void initLeftTab();

    abstract void initMiddleTab();

    abstract void initRightTab();

    abstract void applyVisibility(boolean first, boolean second, boolean third);
}
