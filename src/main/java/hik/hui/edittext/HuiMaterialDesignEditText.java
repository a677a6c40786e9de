/*
 * Material-style single-line field in which the hint moves into a separate label above the input
 * while the input is focused. It overrides the parent's layout, view-lookup and post-init hooks to
 * inflate its own layout, find the inner HuiEditText and wire its focus changes back to
 * onFocusChange. The height is forced to 64dp, and a touch anywhere on the container sends focus
 * to the inner field.
 */
package hik.hui.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import hik.hui.edittext.widget.HuiEditText;

public class HuiMaterialDesignEditText extends HuiCommonEditTextStyle implements View.OnFocusChangeListener {

    private TextView hintTextView;

    public HuiMaterialDesignEditText(Context context) {
        this(context, null);
    }

    public HuiMaterialDesignEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuiMaterialDesignEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the parent's styling after super.initView: content is centered vertically, only
     * left and right padding remain, and the background is white.
     */
    private void applyMaterialStyle() {
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(getDefaultPaddingLeftRight(), 0, getDefaultPaddingLeftRight(), 0);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        applyMaterialStyle();
    }

    @Override
    protected void findViews() {
        hintTextView = findViewById(R.id.hui_md_hint_text);
        hintTextView.setText(inputHint);
        hintTextView.setTextColor(inputHintColor);
        // The floating label starts hidden; onFocusChange shows it only while the inner field is
        // focused and a hint is set.
        hintTextView.setVisibility(View.GONE);
    }

    @Override
    public HuiEditText getEditText() {
        if (editText == null) {
            editText = findViewById(R.id.hui_md_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_md_edittext_layout;
    }

    @Override
    protected void afterInit() {
        if (!TextUtils.isEmpty(inputText)) {
            editText.setText(inputText);
        }
        // Removing the inner field's own background lets the container's white background show
        // through.
        editText.setBackground(null);
        editText.setTextColor(inputTextColor);
        editText.setOnCustomerFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获取焦点
        if (hasFocus) {
            // The text moves from the inner hint to the label, so it is never shown twice; an
            // empty hint leaves both unchanged.
            if (!TextUtils.isEmpty(inputHint)) {
                hintTextView.setVisibility(View.VISIBLE);
                editText.setHint("");
            }
        } else {
            // On blur the label is hidden even when the field contains text, and the inline hint
            // is restored.
            hintTextView.setVisibility(View.GONE);
            editText.setHint(inputHint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so a layout height of wrap_content or match_parent
        // still gives exactly 64dp.
        int resetHeightMeasureSpec = MeasureSpec
            .makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.hui_exittext_64dp),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, resetHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focusing the inner field first lets a tap on padding or the label start editing as well.
        editText.requestFocus();
        return super.onTouchEvent(event);
    }

    @Override
    public void setInputTextHintColor(int inputHintColor) {
        super.setInputTextHintColor(inputHintColor);
        // Both setters also update the floating label, so it matches the inline hint the parent
        // manages.
        hintTextView.setTextColor(inputHintColor);
    }

    @Override
    public void setInputTextHintString(String input) {
        super.setInputTextHintString(input);
        hintTextView.setText(input);
    }
}
