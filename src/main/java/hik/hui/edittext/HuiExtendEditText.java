/*
 * An extended field built on the base class, with optional top and left labels, a state-aware left
 * icon, a clear icon, a right button area, a bottom line, and single-line or multi-line height.
 * Instead of passing icons to the edit text, it shows them in separate ImageViews by overriding
 * applyLeftDrawables and applyClearDrawable. afterInit sets height, padding and listeners. It
 * watches its own text and focus so the clear icon shows only while the field is focused and not
 * empty. Because the base constructor calls the overrides, the fields they use are filled by
 * readAttributes and findViews beforehand.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;
import hik.hui.edittext.widget.HuiTextViewAndTip;

/**增强型编辑框,可以设置多行等情况
 */
public class HuiExtendEditText extends HuiCommonEditTextStyle implements TextWatcher {
    private View bottomLine;
    private int bottomLineColor;
    private boolean bottomLineVisible;
    private ImageView leftIcon, clearIcon;
    private RelativeLayout rightButtonLayout;
    /**
     * Set by the focus listener and read by onTextChanged, so the clear icon appears only while
     * the field has focus.
     */
    private boolean focused;
    /**
     * Pixels, 0 by default; only used for multi-line fields.
     */
    private int inputHeight;
    private boolean inputRequire;
    private int inputRequireGravity;
    private boolean multiLine;
    private String topText, leftText;
    private int topTextColor, leftTextColor;
    private HuiTextViewAndTip topTextView, leftTextView;
    private Drawable rightDrawable;

    public HuiExtendEditText(Context context) {
        this(context, null);
    }

    public HuiExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuiExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each label is hidden when its text is null or empty, and otherwise receives the required
     * marker, text and colour.
     */
    private void updateTipViews() {
        leftTextView.setVisibility(TextUtils.isEmpty(leftText) ? GONE : VISIBLE);
        if (leftTextView.getVisibility() == VISIBLE) {
            leftTextView.setInputRequire(inputRequire);
            leftTextView.setInputRequireGravity(inputRequireGravity);
            leftTextView.setText(leftText);
            leftTextView.setTextColor(leftTextColor);

        }
        topTextView.setVisibility(TextUtils.isEmpty(topText) ? GONE : VISIBLE);
        if (topTextView.getVisibility() == VISIBLE) {
            topTextView.setInputRequire(inputRequire);
            topTextView.setInputRequireGravity(inputRequireGravity);
            topTextView.setText(topText);
            topTextView.setTextColor(topTextColor);
        }
    }

    /**
     * The icon shows only when enabled, a drawable exists and the caller passes true. When it
     * shows, the edit text sits left of it with no right padding; otherwise it sits left of the
     * right button layout with the default padding. addRule replaces the earlier LEFT_OF anchor.
     */
    private void setClearImageView(boolean isVisible) {
        if (clearIconVisible && clearDrawable != null && isVisible) {
            clearIcon.setVisibility(VISIBLE);
        } else {
            clearIcon.setVisibility(GONE);
        }
        LayoutParams layout = (LayoutParams) editText.getLayoutParams();
        int defaultPadding = getDefaultPaddingLeftRight();
        if (clearIcon.getVisibility() == VISIBLE) {
            clearIcon.setImageDrawable(clearDrawable);
            layout.addRule(LEFT_OF, R.id.hui_extend_edittext_clear_ic);
            defaultPadding = 0;
        } else {
            layout.addRule(LEFT_OF, R.id.hui_extend_edittext_right_button_layout);
        }
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), defaultPadding, editText.getPaddingBottom());
        editText.setLayoutParams(layout);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with length 0, which hides the icon again.
                editText.setText("");
            }
        });
    }

    @Override
    protected void findViews() {
        // Assigns the same view getEditText found, from the same id.
        editText = findViewById(R.id.hui_extend_edittext);
        bottomLine = findViewById(R.id.hui_extend_edittext_bottom_line);
        leftTextView = findViewById(R.id.hui_extend_edittext_left_text);
        leftIcon = findViewById(R.id.hui_extend_edittext_left_ic);
        clearIcon = findViewById(R.id.hui_extend_edittext_clear_ic);
        topTextView = findViewById(R.id.hui_extend_edittext_top_text);
        rightButtonLayout = findViewById(R.id.hui_extend_edittext_right_button_layout);
        // Bounds are set before setRightBtnDrawable wraps the drawable in an ImageView.
        setDrawableBounds(rightDrawable);

        bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
        bottomLine.setBackgroundColor(bottomLineColor);
        updateTipViews();
        setRightBtnDrawable(rightDrawable);

    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiExtendEditText);
        bottomLineColor = a.getColor(R.styleable.HuiExtendEditText_hui_edittext_bottom_line_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_12));
        bottomLineVisible = a.getBoolean(R.styleable.HuiExtendEditText_hui_edittext_bottom_line_visible, false);
        multiLine = a.getBoolean(R.styleable.HuiExtendEditText_hui_edittext_multi_line, false);
        leftText = a.getString(R.styleable.HuiExtendEditText_hui_edittext_left_text);
        leftTextColor = a.getColor(R.styleable.HuiExtendEditText_hui_edittext_left_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        topText = a.getString(R.styleable.HuiExtendEditText_hui_edittext_top_text);
        topTextColor = a.getColor(R.styleable.HuiExtendEditText_hui_edittext_top_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        // Read as a dimension in pixels; 0 when absent.
        inputHeight = a.getDimensionPixelOffset(R.styleable.HuiExtendEditText_hui_edittext_input_height, 0);
        inputRequire = a.getBoolean(R.styleable.HuiExtendEditText_hui_edittext_input_require, false);
        inputRequireGravity = a.getInt(R.styleable.HuiExtendEditText_hui_edittext_input_require_gravity, 0);
        rightDrawable = a.getDrawable(R.styleable.HuiExtendEditText_hui_edittext_right_ic);
        a.recycle();
    }

    @Override
    protected void applyClearDrawable() {
        // Starts hidden. The base calls this during setup, before any focus or text has arrived.
        setClearImageView(false);
    }

    @Override
    public HuiEditText getEditText() {
        if (editText == null) {
            editText = findViewById(R.id.hui_extend_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_extend_edittext_layout;
    }

    @Override
    protected void afterInit() {
        setInputTextMultiLine(multiLine);

        LayoutParams layout = (LayoutParams) editText.getLayoutParams();
        if (multiLine) {
            // A multi-line height below 48dp falls back to WRAP_CONTENT. For example, the default
            // of 0 wraps, while a value of 48dp or more is used as given.
            layout.height = inputHeight < getResources().getDimensionPixelOffset(R.dimen.hui_exittext_48dp)
                            ? LayoutParams.WRAP_CONTENT : inputHeight;
        } else {
            layout.height = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_48dp);
        }
        int paddingLeft = getDefaultPaddingLeftRight();
        // The left label and the left icon carry their own left padding, so the edit text drops
        // its own.
        if (leftTextView.getVisibility() == VISIBLE || leftIcon.getVisibility() == VISIBLE) {
            paddingLeft = 0;
        }
        editText.setPadding(paddingLeft, editText.getPaddingTop(), getDefaultPaddingLeftRight(), editText.getPaddingBottom());
        editText.setLayoutParams(layout);
        editText.setOnCustomerFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                setClearImageView(focused && editText.getText().length() > 0);
            }
        });
        editText.addTextChangedListener(this);
    }

    @Override
    protected void applyLeftDrawables() {
        // This override runs after findViews in the base order, so it can hide a left label that
        // updateTipViews just showed; the icon wins over the label.
        leftIcon.setVisibility(leftStateDrawable == null ? GONE : VISIBLE);
        leftIcon.setImageDrawable(leftStateDrawable);
        if (leftIcon.getVisibility() == VISIBLE) {
            leftTextView.setVisibility(GONE);
            leftIcon.setPadding(getDefaultPaddingLeftRight(), getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp), getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp), getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp));
        } else {
            leftIcon.setPadding(0, 0, 0, 0);
        }
    }

    /**追加一个view到这个自定义控件右边*/
    public void addRightView(View view) {
        // The right area gets padding on both sides, and the edit text drops its right padding so
        // the button sits directly after the input.
        rightButtonLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),0,getDefaultPaddingLeftRight(),0);
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), 0, editText.getPaddingBottom());
        rightButtonLayout.addView(view);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change, so typing the first character shows the icon and deleting the
        // last one hides it.
        setClearImageView(focused && s.length() > 0);
    }

    /*************************public***********************/
    /**setInputTextMultiLine
     *必须在setHeight调用之前，设置是单行还是多行
     * @param multiLine
     */
    public void setInputTextMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
        // The input type and single-line flag change together, so the Enter key either inserts a
        // newline or does not.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (multiLine ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
        editText.setSingleLine(!multiLine);
    }

    public void setBottomLineColor(int bottomLineColorId) {
        this.bottomLineColor = bottomLineColorId;
        bottomLine.setBackgroundColor(bottomLineColorId);
        // Also passes the colour to the edit text for both of its line colours.
        editText.setBottomLineColors(bottomLineColorId, bottomLineColorId);
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        this.bottomLineVisible = bottomLineVisible;
        bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
    }

    @Override
    public void setClearDrawable(Drawable __clearCtrlDrawable) {
        // Only swaps the image and leaves visibility unchanged.
        this.clearDrawable = __clearCtrlDrawable;
        clearIcon.setImageDrawable(__clearCtrlDrawable);
    }

    @Override
    public void setClearDrawableVisible(boolean clearDrawableVisible) {
        this.clearIconVisible = clearDrawableVisible;
        // Visibility here depends on text length only, not on focus, until the next focus or text
        // change recomputes it.
        setClearImageView(editText.getText().length() > 0);
    }

    public void setHeight(int px) {
        // Re-runs afterInit so the new height is applied under the current multi-line setting.
        inputHeight = px;
        afterInit();
    }

    public void setInputRequireGravity(int gravity) {
        this.inputRequireGravity = gravity;
        leftTextView.setInputRequireGravity(gravity);
        topTextView.setInputRequireGravity(gravity);
    }


    public void setIsInputRequire(boolean isRequire) {
        this.inputRequire = isRequire;
        leftTextView.setInputRequire(isRequire);
        topTextView.setInputRequire(isRequire);
    }

    public void setLeftTextColor(int colorId) {
        this.leftTextColor = colorId;
        leftTextView.setTextColor(colorId);
    }

    public void setLeftTextString(String textString) {
        this.leftText = textString;
        leftTextView.setText(textString);
        leftTextView.setVisibility(TextUtils.isEmpty(textString) ? GONE : VISIBLE);
        leftTextView.setPadding(getDefaultPaddingLeftRight(), leftTextView.getPaddingTop(), leftTextView.getPaddingRight(), leftTextView.getPaddingBottom());
    }

    public void setOnLeftBtnViewClickListener(OnClickListener onClickListener) {
        leftIcon.setOnClickListener(onClickListener);
    }

    /**
     * 右侧按钮事件监听目前只支持一个按钮，所见接口设置的时候直接覆盖添加按钮的事件，暂时这样
     * @param onClickListener 监听回调
     */
    public void setOnRightBtnViewClickListener(OnClickListener onClickListener) {
        // The listener is set on the whole right layout, not on any one view added to it.
        rightButtonLayout.setOnClickListener(onClickListener);
    }

    public void setRightBtnDrawable(Drawable rightIcDrawable) {
        // Each non-null call appends another ImageView; null adds nothing and removes nothing.
        if (rightIcDrawable != null) {
            ImageView rightIC = new ImageView(getContext());
            rightIC.setImageDrawable(rightIcDrawable);
            addRightView(rightIC);
        }
    }

    public void setTopTextColor(int colorId) {
        this.topTextColor = colorId;
        topTextView.setTextColor(colorId);
    }

    public void setTopTextString(String textString) {
        topText = textString;
        topTextView.setVisibility(TextUtils.isEmpty(textString) ? GONE : VISIBLE);
        topTextView.setText(textString);
        // Uses the default padding on both sides so the label lines up with the input.
        topTextView.setPadding(getDefaultPaddingLeftRight(), topTextView.getPaddingTop(), getDefaultPaddingLeftRight(), topTextView.getPaddingBottom());
    }
}
