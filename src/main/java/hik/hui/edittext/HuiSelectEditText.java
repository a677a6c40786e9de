/*
 * Form row with an optional left label, an optional vertical divider, the input field and an
 * optional right icon. readAttributes stores the XML values in fields, findViews looks up the
 * child views and applies those fields to them, and afterInit sets the input's end padding and
 * horizontal anchor from the visibility of the icon and the divider. The public setters update
 * both the stored field and the view, so they must only be called once findViews has run.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;

public class HuiSelectEditText extends HuiCommonEditTextStyle {

    private TextView leftLabel;
    private View divideLine;
    private ImageView rightIcon;

    private Drawable rightDrawable;
    private boolean divideVisible;
    private String leftText;
    private int leftTextColor;
    private int divideColor;
    private int leftTextWidth;

    public HuiSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuiSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        setBackgroundColor(
            ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
    }

    @Override
    protected void findViews() {
        leftLabel = findViewById(R.id.hui_select_left_label);
        divideLine = findViewById(R.id.hui_select_divide_line);
        rightIcon = findViewById(R.id.hui_select_right_ic);
        // Called before the label setup so a missing drawable hides the icon before afterInit
        // checks its visibility.
        setRightDrawable(rightDrawable);

        setLeftTextString(leftText);
        leftLabel.setTextColor(leftTextColor);
        leftLabel.setPadding(getDefaultPaddingLeftRight(), leftLabel.getPaddingTop(),
            leftLabel.getPaddingRight(), leftLabel.getPaddingBottom());
        // leftTextWidth keeps the WRAP_CONTENT default of -2 when the attribute is absent, so any
        // value of 0 or more fixes the width; otherwise the label wraps its text but is capped at
        // 120dp.
        if (leftTextWidth >= 0) {
            leftLabel.setWidth(leftTextWidth);
        } else {
            leftLabel.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                120, getResources().getDisplayMetrics()));
        }

        divideLine.setBackgroundColor(divideColor);
        divideLine.setVisibility(divideVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.HuiSelectEditText);
        leftText = typedArray.getString(R.styleable.HuiSelectEditText_hui_edittext_left_text);
        leftTextColor = typedArray
            .getColor(R.styleable.HuiSelectEditText_hui_edittext_left_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        // The default is ViewGroup.LayoutParams.WRAP_CONTENT (-2), which findViews uses as a
        // marker because a real pixel size is never negative.
        leftTextWidth = typedArray
            .getDimensionPixelOffset(R.styleable.HuiSelectEditText_hui_edittext_left_text_width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        divideColor = typedArray.getColor(
            R.styleable.HuiSelectEditText_hui_edittext_vertical_divide_color,
            ContextCompat.getColor(getContext(), R.color.hui_neutral_12));
        divideVisible = typedArray.getBoolean(
            R.styleable.HuiSelectEditText_hui_edittext_vertical_divide_visible, true);
        rightDrawable = typedArray
            .getDrawable(R.styleable.HuiSelectEditText_hui_edittext_right_ic);
        typedArray.recycle();
    }

    @Override
    public HuiEditText getEditText() {
        if (editText == null) {
            editText = findViewById(R.id.hui_select_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_select_edittext_layout;
    }

    @Override
    protected void afterInit() {
        // Without a visible right icon the input gets a 16dp end inset so text does not touch the
        // edge; with an icon, the icon provides that space.
        int paddingEnd =
            rightIcon.getVisibility() != View.VISIBLE ? getDefaultPaddingLeftRight() : 0;
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), paddingEnd,
            editText.getPaddingBottom());
        RelativeLayout.LayoutParams editTextLp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        // The input sits right of the divider when the divider is visible, and right of the label
        // when it is not. This is decided only once, so later setDivideVisible or setRightDrawable
        // calls do not re-anchor or re-pad the input.
        if (divideLine.getVisibility() != View.VISIBLE) {
            editTextLp.addRule(RelativeLayout.RIGHT_OF, R.id.hui_select_left_label);
        } else {
            editTextLp.addRule(RelativeLayout.RIGHT_OF, R.id.hui_select_divide_line);
        }
        editText.setLayoutParams(editTextLp);
    }

    @Override
    protected void applyLeftDrawables() {
        // The inherited leftStateDrawable is placed at the label's right side, next to its text.
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, leftStateDrawable, null);
    }

    public void setDivideColor(int divideColor) {
        this.divideColor = divideColor;
        divideLine.setBackgroundColor(divideColor);
    }

    public void setDivideVisible(boolean divideVisible) {
        this.divideVisible = divideVisible;
        divideLine.setVisibility(this.divideVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        leftLabel.setTextColor(leftTextColor);
    }

    public void setLeftTextString(String leftText) {
        this.leftText = leftText;
        leftLabel.setText(leftText);
        // The 8dp gap to the compound drawable is applied only when there is text, so with an
        // empty label the drawable has no gap.
        leftLabel.setCompoundDrawablePadding(
            TextUtils.isEmpty(leftText) ? 0
                : getResources()
                    .getDimensionPixelSize(R.dimen.hui_exittext_8dp));
    }

    public void setOnLeftBtnOnClickListener(OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    public void setOnRightBtnOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        rightIcon.setImageDrawable(rightDrawable);
        // A null drawable hides the icon with GONE, so it also takes no space in the layout.
        rightIcon.setVisibility(rightDrawable == null ? View.GONE : View.VISIBLE);
    }
}
