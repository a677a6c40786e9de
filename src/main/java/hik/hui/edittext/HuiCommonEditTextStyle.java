/*
 * An abstract RelativeLayout base that inflates a subclass layout, reads shared XML attributes
 * (text, hint, colours, gravity, clear and left icons, max length, IME options) and pushes them
 * onto a HuiEditText that the subclass supplies. Construction runs initView in a fixed order:
 * inflate, build state sets, obtain the edit text, read attributes, bind views, rebuild the left
 * state list, then apply the left icons, clear icon and input settings, and finally call
 * afterInit. Subclasses hook in by overriding readAttributes, findViews, the two apply methods and
 * afterInit. Most public setters store the value in a field and forward it to the edit text, so
 * later re-applies use the current value.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import hik.hui.edittext.widget.HuiEditText;

/**
 * 编辑框的顶层控件，编辑框都需要继承这个类实现
 */
public abstract  class HuiCommonEditTextStyle extends RelativeLayout {
    /**
     * Assigned in initView through getEditText right after inflation, so every apply step and
     * setter relies on the subclass returning a view from its inflated layout.
     */
    protected HuiEditText editText;
    /**
     * Stays null when no normal left icon exists; subclasses read this to decide whether a left
     * icon is shown at all.
     */
    public StateListDrawable leftStateDrawable;
    protected String inputText;
    protected int inputTextColor;
    protected String inputHint;
    protected int inputHintColor;
    protected int inputGravity;
    protected boolean clearIconVisible;
    protected Drawable clearDrawable;
    /**
     * StateListDrawable picks the first entry that matches, so the order pressed, focused,
     * wildcard decides which icon wins when several states hold.
     */
    private int[][] stateSets;
    private Drawable leftNorDrawable, leftPressDrawable, leftFocusDrawable;
    /**
     * -1 when the attribute is absent, which setInputMaxLength treats as no length filter.
     */
    private int maxLength;
    /**
     * 0 means the attribute was not given; applyInputConfig then skips setImeOptions.
     */
    private int imeOptions;

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    private void applyInputConfig() {
        editText.setTextColor(inputTextColor);
        editText.setText(inputText);
        editText.setHintTextColor(inputHintColor);
        editText.setHint(inputHint);
        setInputMaxLength(maxLength);
        // Guarded because setImeOptions also forces single-line mode, which would override a
        // multi-line field that never asked for IME options.
        if (imeOptions != 0){
            setImeOptions(imeOptions);
        }
        setInputTextGravity(inputGravity);
    }

    /**
     * Without a normal icon no list is built, even if press or focus icons exist. For example, a
     * press icon alone leaves leftStateDrawable null and no left icon.
     */
    private void updateLeftStateDrawable() {
        // A new list each time, so icons set later replace the earlier ones.
        if (leftNorDrawable != null) {
            leftStateDrawable = new StateListDrawable();
        } else {
            leftStateDrawable = null;
        }
        if (leftStateDrawable != null) {
            // A view that is both pressed and focused matches this entry first, so it shows the
            // press icon.
            leftStateDrawable.addState(stateSets[0], leftPressDrawable);
            leftStateDrawable.addState(stateSets[1], leftFocusDrawable);
            // Matches every other state, so an idle or disabled field shows the normal icon.
            leftStateDrawable.addState(stateSets[2], leftNorDrawable);
        }
    }

    /**
     * initView runs inside this super constructor, before subclass field initializers. Subclass
     * fields assigned during initView must therefore have no initializer, or the initializer would
     * overwrite them once super returns.
     */
    public HuiCommonEditTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HuiCommonEditTextStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        inflateLayout();
        // Built before updateLeftStateDrawable, which indexes all three entries.
        stateSets = new int[3][];
        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        stateSets[2] = StateSet.WILD_CARD;
        editText = getEditText();
        readAttributes(context, attrs);
        findViews();
        updateLeftStateDrawable();
        applyLeftDrawables();
        applyClearDrawable();
        applyInputConfig();
        afterInit();
    }

    /**
     * 初始化之后, 对于需要监听输入状态的,可以在此处添加TextWatcher
     */
    protected void afterInit() {

    }

    protected abstract HuiEditText getEditText();

    protected abstract int getLayoutId();

    protected abstract void findViews();

    /**
     * Subclasses call this first and then read their own styleable, so base fields are set before
     * findViews runs.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HuiCommonEditTextStyle);
        inputText = t.getString(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text);
        inputTextColor = t.getColor(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        inputHint = t.getString(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text_hint);
        inputHintColor = t.getColor(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text_hint_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_20));
        // 0 start, 1 centre, 2 end, matching the cases in setInputTextGravity.
        inputGravity = t.getInt(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_gravity, 0);
        clearDrawable = t.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_clear_ic);
        clearIconVisible = t.getBoolean(R.styleable.HuiCommonEditTextStyle_hui_edittext_clear_ic_visible, true);
        leftNorDrawable = t.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_left_nor_ic);
        leftPressDrawable = t.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_left_press_ic);
        leftFocusDrawable = t.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_left_focus_ic);
        maxLength = t.getInt(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_maxLength, -1);
        imeOptions = t.getInt(R.styleable.HuiCommonEditTextStyle_android_imeOptions, 0);
        t.recycle();
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.hui_edittext_ic_empty_grey_24);
        }
        // Missing focus and press icons fall back to the normal icon, so a single normal icon
        // covers all three states.
        if (leftFocusDrawable == null) {
            leftFocusDrawable = leftNorDrawable;
        }
        if (leftPressDrawable == null) {
            leftPressDrawable = leftNorDrawable;
        }

        // Gives each drawable bounds equal to its intrinsic size; drawables without bounds draw
        // nothing when used as compound drawables.
        setDrawableBounds(clearDrawable);
        setDrawableBounds(leftNorDrawable);
        setDrawableBounds(leftFocusDrawable);
        setDrawableBounds(leftPressDrawable);
        if (leftNorDrawable != null) {
            leftStateDrawable = new StateListDrawable();
        }
    }

    protected void applyClearDrawable() {
        editText.setClearDrawable(clearDrawable);
        editText.setClearDrawableVisible(clearIconVisible);
    }

    /**
     * Horizontal spacing that subclasses apply as padding on the edit text, the labels and the
     * icons.
     */
    protected int getDefaultPaddingLeftRight() {
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    protected void applyLeftDrawables() {
        editText.setLeftDrawables(leftNorDrawable, leftFocusDrawable, leftPressDrawable);
    }

    public void setClearDrawable(Drawable clearDrawable) {
        this.clearDrawable = clearDrawable;
        applyClearDrawable();
    }

    public void setClearDrawableVisible(boolean clearIconVisible) {
        this.clearIconVisible = clearIconVisible;
        applyClearDrawable();
    }

    protected void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * Not stored in a field; it goes straight to the edit text.
     */
    public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        getEditText().setOnEditorActionListener(editorActionListener);
    }

    /**
     * 设置内容是否可以被选择(可复制)
     */
    public void setForbidCopyAndPaste(boolean isForbid) {
        // Turning off long click and selection removes the copy and paste menus.
        getEditText().setLongClickable(!isForbid);
        getEditText().setTextIsSelectable(!isForbid);
        if (isForbid) {
            // Keep the field tappable and editable while selection stays off.
            getEditText().setMovementMethod(ArrowKeyMovementMethod.getInstance());
            getEditText().setFocusableInTouchMode(true);
            getEditText().setClickable(true);
        }
        // Null restores the default action mode when copying is allowed again.
        getEditText().setCustomSelectionActionModeCallback(isForbid ? new ForbidCopyPasteCallback() : null);
        // The insertion action mode callback only exists from API 23.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getEditText().setCustomInsertionActionModeCallback(isForbid ? new ForbidCopyPasteCallback() : null);
        }
    }

    /**
     * 设置software keyboard上面的输入键盘的文字。比如search，go，send，search，next，done，previous 。有想法可以自己扩展
     * */
    public void setImeOptions(int imeOptions) {
        getEditText().setImeOptions(imeOptions);
        //设置单行模式，不然输入键盘不会显示回车
        getEditText().setSingleLine();
    }

    /**
     * Negative values leave the filters unchanged. A non-negative value replaces the whole filter
     * array with one length filter, so 10 caps input at 10 characters.
     */
    public void setInputMaxLength(int maxLength) {
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength)
            });
        }
    }

    public void setInputTextColor(int inputTextColor) {
        this.inputTextColor = inputTextColor;
        editText.setTextColor(inputTextColor);
    }

    /**
     * Any value other than 0, 1 or 2 is stored but leaves the gravity unchanged.
     */
    public void setInputTextGravity(int inputTextGravity) {
        this.inputGravity = inputTextGravity;
        if (inputTextGravity == 0) {
            editText.setGravity(GravityCompat.START | Gravity.CENTER_VERTICAL);
        } else if (inputTextGravity == 1) {
            editText.setGravity(Gravity.CENTER);
        } else if (inputTextGravity == 2) {
            editText.setGravity(GravityCompat.END | Gravity.CENTER_VERTICAL);
        }
    }

    public void setInputTextHintColor(int inputTextHintColor) {
        this.inputHintColor = inputTextHintColor;
        editText.setHintTextColor(inputTextHintColor);
    }

    public void setInputTextHintString(String inputTextHintString) {
        this.inputHint = inputTextHintString;
        editText.setHint(inputTextHintString);
    }

    public void setInputTextString(String inputTextString) {
        this.inputText = inputTextString;
        editText.setText(inputTextString);
    }

    public void setLeftFocusDrawable(Drawable leftFocusDrawable) {
        this.leftFocusDrawable = leftFocusDrawable;
        updateLeftStateDrawable();
        applyLeftDrawables();
    }

    public void setLeftNorDrawable(Drawable leftNorDrawable) {
        // Press and focus icons that only mirrored the old normal icon follow the new one. If
        // focus had defaulted to normal icon N1, setting N2 makes focus N2; a separately set focus
        // icon stays.
        if (leftFocusDrawable == this.leftNorDrawable) {
            this.leftFocusDrawable = leftNorDrawable;
        }
        if (leftPressDrawable == this.leftNorDrawable) {
            this.leftPressDrawable = leftNorDrawable;
        }
        this.leftNorDrawable = leftNorDrawable;
        updateLeftStateDrawable();
        applyLeftDrawables();
    }

    public void setLeftPressDrawable(Drawable leftPressDrawable) {
        this.leftPressDrawable = leftPressDrawable;
        updateLeftStateDrawable();
        applyLeftDrawables();
    }

    public void setOnCustomerFocusChangeListener(OnFocusChangeListener onCustomerFocusChangeListener) {
        getEditText().setOnCustomerFocusChangeListener(onCustomerFocusChangeListener);
    }
}
