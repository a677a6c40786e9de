/*
 * Arranges HuiRadioButton children in one of three layouts chosen by the huiType attribute, and
 * tracks which button is checked. In types 0 and 1 each button is added directly and is followed
 * by a divider view when the divider height is positive. In type 2 the buttons are packed into
 * horizontal row layouts of column buttons each. Each button reports its taps back through
 * onChildCheckedChanged, which updates selection and checkedId and then notifies the registered
 * CheckedChangeListener. Divider widths and grid cell sizes depend on the measured width, so they
 * are set in the first onLayout pass.
 */
package hik.hui.radiobox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.huicommon.ThemeManager;

import hik.hui.radiobox.R;
import hik.hui.radiobox.util.ResourceHelper;

/**
 * 单选框父容器<p>
 *
 */

public class HuiRadioBox extends LinearLayout implements HuiRadioButton.ChildCheckedListener {
    /**
     * Divider thickness in dp. It stays 0 unless the box is vertical and of type 0 or 1. Only a
     * value above 0 lets addDividerLine insert dividers.
     */
    private float dividerHeight = 0f;
    private int backgroundColor;
    private int dividerColor;
    /**
     * These tag strings mark the views this container creates itself. addView accepts row layouts
     * and new dividers by their tag, and resizeDividers retags each divider it resizes with the
     * short-line tag.
     */
    private String shortLineTag = "shortLineTag";
    private String longLineTag = "longLineTag";
    private String linearLayoutTag = "linearlayoutTag";

    private Context context;
    private int type; //单选框布局类型：0 MainItem，1 ListItem，2 GridView，默认type为MainItem类型
    private int column; //type为GridView类型时每行占有的列数，默认column为2，显示两列
    private int checkedResId; //单选框被选中时使用的Item图标
    private int uncheckedResId; //单选框样式是ListItem时，未被选中时使用的Item图标
    /**
     * -1 means no button is checked. checkButton and taps in types 0 and 2 update it; taps in type
     * 1 leave it unchanged.
     */
    private int checkedId;     //HuiRadioBox中，被选中的RadioItem ID

    /**
     * Counts first-layout setups; onLayout runs the divider and grid sizing only while this is
     * still 0.
     */
    int layoutInitialized;

    public interface CheckedChangeListener {
        /**
         * Notify of a change in checked item of the RadioGroup.
         *
         * @param group  The group in which the checked radio button has changed.
         * @param checkedId The unique identifier of the newly checked radio button.
         */
        void onCheckedChanged(HuiRadioBox group, int checkedId);
    }

    private CheckedChangeListener checkedListener;

    public HuiRadioBox(Context context) {
        this(context, null);
    }

    public HuiRadioBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiRadioBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Theme colors are parsed first as defaults; below, the divider color may be replaced by
        // the XML attribute.
        dividerColor = Color.parseColor(ThemeManager.getInstance().getColor(context).getDividerColor());
        backgroundColor = Color.parseColor(ThemeManager.getInstance().getColor(context).getBackgroundColor());
        checkedId = -1;
        layoutInitialized = 0;
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.hui_radiobox);
        type = ta.getInteger(R.styleable.hui_radiobox_huiType, 0);
        // Any unknown type falls back to 0, so every later check sees only 0, 1 or 2.
        if (type != 0 && type != 1 && type != 2) {
            type = 0;
        }
        //判断是否应该有分割线
        if (getOrientation() == LinearLayout.VERTICAL && (type == 0 || type == 1)) {
            // A negative divider height from XML is clamped to 0, which also disables dividers.
            dividerHeight = ta.getFloat(R.styleable.hui_radiobox_huiDividerHeight, 0f);
            if (dividerHeight < 0) {
                dividerHeight = 0f;
            }
            dividerColor = ta.getColor(R.styleable.hui_radiobox_huiDivider, Color.parseColor(ThemeManager.getInstance().getColor(this.context).getDividerColor()));
        } else {
            dividerHeight = 0f;
        }

        // The column count is read only for the grid. Zero or negative values fall back to 2, so
        // huiColumn=0 gives two buttons per row.
        if (type == 2) {
            column = ta.getInteger(R.styleable.hui_radiobox_huiColumn, 2);
            if (column <= 0) {
                column = 2;
            }
        } else {
            column = 2;
        }
        // -1 marks an icon attribute that was not set; addView applies these icons only when they
        // differ from -1.
        checkedResId = ta.getResourceId(R.styleable.hui_radiobox_huiCheckedResId, -1);
        uncheckedResId = ta.getResourceId(R.styleable.hui_radiobox_huiUnCheckedResId, -1);
        ta.recycle();
    }

    /**
     * Every addView overload funnels here. Rows and dividers created by this class pass straight
     * through by their tag. A HuiRadioButton is configured for the box type before it is placed.
     * Any other child, including an untagged LinearLayout, is not added at all.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof LinearLayout && linearLayoutTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
        } else if (child instanceof DividerLine && longLineTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
        } else if (child instanceof HuiRadioButton) {
            final HuiRadioButton button = (HuiRadioButton) child;
            // setType builds the button's inner views. It must run before the button is checked or
            // styled.
            button.setType(type, column);
            // In types 0 and 2, a button declared checked in XML becomes the group's checked one;
            // checkButton first unchecks any earlier one and notifies the listener.
            if ((type == 0 || type == 2) && button.isSelected()) {
                checkButton(button.getId());
                checkedId = button.getId();
            }
            button.setOnChildCheckedChangeListener(this);
            // Grid buttons go into a row layout, not directly into this box.
            if (type == 2) {
                addButton(button);
            } else {
                // The unchecked icon is applied only when a checked icon was also given; type 0
                // uses only the checked icon (see applyResId).
                if (checkedResId != -1) {
                    applyResId(type, button, checkedResId, true);
                    if (uncheckedResId != -1) {
                        applyResId(type, button, uncheckedResId, false);
                    }
                }
                super.addView(child, index, params);
                // Each button in types 0 and 1 is followed by its own divider. When dividers are
                // on, the last child is therefore a divider.
                addDividerLine();
            }
        }
    }

    /**
     * Called by a button after a tap has already flipped its selected flag. In type 1 each button
     * toggles on its own and checkedId is left alone. Types 0 and 2 unselect every button, then
     * reselect only the tapped one if the tap left it selected. For example, tapping B while A is
     * checked leaves only B selected. The listener gets the tapped button's id even when the tap
     * unselected it.
     */
    @Override
    public void onChildCheckedChanged(HuiRadioButton button, boolean isSelected) {
        if (type == 1) {
            button.setSelect(isSelected);
            button.updateIconStyle();
        } else if (type == 2) {
            // A tap on the checked button deselects it, and then no button is checked.
            checkedId = isSelected ? button.getId() : -1;
            for (int i = 0; i < getChildCount(); i++) {
                // Only tagged row layouts are walked. Every child of a row is cast to
                // HuiRadioButton, since addButton puts nothing else into rows.
                if (getChildAt(i) instanceof LinearLayout && linearLayoutTag.equals(getChildAt(i).getTag())) {
                    //view是LinearLayout，for循环实现对它内部所有子控件的处理
                    for (int j = 0; j < ((LinearLayout) getChildAt(i)).getChildCount(); j++) {
                        HuiRadioButton radioButton = (HuiRadioButton) ((LinearLayout) getChildAt(i)).getChildAt(j);
                        radioButton.setSelect(false);
                        radioButton.updateLabelStyle();
                    }
                }
            }
            // The tapped button is restored after the loop cleared it along with all the others.
            button.setSelect(isSelected);
            button.updateLabelStyle();
        } else {
            checkedId = isSelected ? button.getId() : -1;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HuiRadioButton) {
                    final HuiRadioButton view = (HuiRadioButton) getChildAt(i);
                    view.setSelect(false);
                    view.updateIconStyle();
                }
            }
            button.setSelect(isSelected);
            button.updateIconStyle();
        }
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, button.getId());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("HuiRadioBox-->", "HuiRadioBox onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The setup block runs only on the first layout, once getWidth() is known. Dividers are
     * resized against that width, the background color is applied, and the grid labels are sized.
     * The resulting requestLayout calls start another pass, and the counter keeps that pass from
     * repeating the setup.
     */
    @SuppressLint({"DrawAllocation", "WrongCall"})
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutInitialized == 0) {
            layoutInitialized++;
            if (getOrientation() == VERTICAL && dividerHeight > 0) {
                resizeDividers();
                requestLayout();
                invalidate();
            }
            setBackgroundColor(backgroundColor);

            layoutColumns(getWidth());
        }
        Log.e("HuiRadioBox-->", "HuiRadioBox onLayout");
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return HuiRadioBox.class.getName();
    }

    /**
     * Returns -1 when no button is checked.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Selects a button from code in types 0 and 2; calls in type 1 are ignored. Checking the
     * already checked id returns early and does not notify. Passing -1 clears the current
     * selection and notifies the listener with -1. Flags are set through findViewById, so the id
     * must belong to a button inside this box.
     */
    public void checkButton(int id) {
        if (type == 0 || type == 2) {
            if (id != -1 && (id == checkedId)) {
                return;
            }
            if (checkedId != -1) {
                setButtonSelected(checkedId, false);
            }
            if (id != -1) {
                setButtonSelected(id, true);
            }
            setCheckedId(id);
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkedListener = listener;
    }

    /**
     * When layout_width or layout_height is missing it defaults to WRAP_CONTENT, instead of
     * reaching getLayoutDimension, which throws for an absent attribute.
     */
    public static class DividerParams extends LinearLayout.LayoutParams {
        public DividerParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            //这里其实就是设置了View的属性layout_width和layout_height
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }
            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * Dividers at the last or second-to-last child index span the full width. Every other divider
     * becomes the width minus 16dp, with 0 as the floor. Gravity RIGHT then pushes the shortened
     * dividers against the right edge.
     */
    private void resizeDividers() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            if (view instanceof DividerLine) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (i == count - 1 || i == count - 2) {
                    params.width = getWidth();
                } else {
                    params.width = getWidth() - ResourceHelper.dp2px(context, 16);
                    if (params.width < 0) {
                        params.width = 0;
                    }
                }
                setGravity(Gravity.RIGHT);
                view.setLayoutParams(params);
                view.setTag(shortLineTag);
            }
        }
    }

    /**
     * addView here re-enters the override above, which accepts the line only because it carries
     * the long-line tag set just before.
     */
    private void addDividerLine() {
        if ((type == 1 || type == 0) && dividerHeight > 0) {
            DividerLine line = new DividerLine(context);
            DividerParams params = new DividerParams(LayoutParams.MATCH_PARENT,
                    ResourceHelper.dp2px(context, dividerHeight));
            line.setLayoutParams(params);
            line.setTag(longLineTag);
            line.setBackgroundColor(dividerColor);
            addView(line);
        }
    }

    private void addButtonToRow(HuiRadioButton button, LinearLayout row) {
        row.addView(button);
    }

    /**
     * Each row is 32dp tall with a 12dp top margin. Every new row also resets this box's own
     * padding, with the same values each time.
     */
    private void addNewRow(HuiRadioButton button) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResourceHelper.dp2px(context, 32));
        params.setMargins(0, ResourceHelper.dp2px(context, 12), 0, 0);
        row.setLayoutParams(params);
        row.setOrientation(HORIZONTAL);
        row.setTag(linearLayoutTag);
        setPadding(ResourceHelper.dp2px(context, 4), ResourceHelper.dp2px(context, 4),
                ResourceHelper.dp2px(context, 16), ResourceHelper.dp2px(context, 16));
        row.addView(button);
        addView(row);
    }

    /**
     * Adds the button to the last row until that row holds column buttons, then starts a new row.
     * With column 2, the third button opens a second row. If the last child is not a LinearLayout,
     * the button is not added.
     */
    private void addButton(HuiRadioButton button) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            addNewRow(button);
        } else {
            View lastView = getChildAt(childCount - 1);
            if (lastView instanceof LinearLayout) {
                int count = ((LinearLayout) lastView).getChildCount();
                if (count >= column) {
                    addNewRow(button);
                } else {
                    addButtonToRow(button, (LinearLayout) lastView);
                }
            }
        }
    }

    /**
     * Changes only the button's flag; its icon or label is restyled later, in the button's own
     * layout pass.
     */
    private void setButtonSelected(int id, boolean isSelected) {
        View view = findViewById(id);
        if (view != null && view instanceof HuiRadioButton) {
            ((HuiRadioButton) view).setSelect(isSelected);
        }
    }

    /**
     * Gives each grid label an equal share of the width left after 32dp of padding and 12dp gaps
     * between columns. For width W and column 2, each label gets (W - 32dp - 12dp) / 2, with 0 as
     * the floor. Each button also gets a 12dp left margin. Exceptions are caught and ignored, so a
     * failure leaves earlier cells sized and later cells unchanged.
     */
    private void layoutColumns(int width) {
        try {
            if (type == 2) {
                for (int k = 0; k < getChildCount(); k++) {
                    View view = getChildAt(k);
                    if (view instanceof LinearLayout) {
                        //view是LinearLayout，for循环实现对它内部所有子控件的处理
                        int i = ((LinearLayout) view).getChildCount();
                        for (int j = 0; j < i; j++) {
                            View temp = ((LinearLayout) view).getChildAt(j);
                            if (temp instanceof HuiRadioButton) {
                                // A grid button's only child is the label that addLabelView
                                // creates.
                                View t = ((HuiRadioButton) temp).getChildAt(0);
                                if (t instanceof TextView) {
                                    ViewGroup.LayoutParams params = t.getLayoutParams();
                                    params.width = (width - ResourceHelper.dp2px(context, 32) - ResourceHelper.dp2px(context, 12) * (column - 1)) / column;
                                    if (params.width < 0) {
                                        params.width = 0;
                                    }
                                    params.height = ResourceHelper.dp2px(context, 32);
                                    t.setLayoutParams(params);
                                }
                                if (((HuiRadioButton) temp).getLayoutParams() instanceof MarginLayoutParams) {
                                    MarginLayoutParams params = (MarginLayoutParams) ((HuiRadioButton) temp).getLayoutParams();
                                    params.setMargins(ResourceHelper.dp2px(context, 12), 0, 0, 0);
                                    ((HuiRadioButton) temp).setLayoutParams(params);
                                }
                            }
                        }
                    }
                }
                requestLayout();
                invalidate();
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

    /**
     * Type 1 uses both icons. Type 0 takes only the checked icon and ignores the unchecked one.
     * Type 2 uses neither.
     */
    private void applyResId(int type, HuiRadioButton button, int id, boolean isChecked) {
        if (type == 1) {
            if (isChecked) {
                button.setChecked_resId(id);
            } else {
                button.setUnchecked_resId(id);
            }
        } else if (type == 0 && isChecked) {
            button.setResId(id);
        }
    }

    /**
     * Notifies even when id is -1, so listeners must handle a cleared selection.
     */
    private void setCheckedId(final int id) {
        checkedId = id;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, checkedId);
        }
        requestLayout();
        invalidate();
    }

}
