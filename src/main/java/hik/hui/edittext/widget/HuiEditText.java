/*
 * Adds icon behaviour and an optional bottom line to an editable text field, driven by its own
 * focus and text callbacks. Left icons for the normal, pressed and focused states are combined
 * into a state list drawable and placed in the left compound slot. A clear icon is placed in the
 * right slot only while the field is focused and holds text. Touch handling compares each
 * finger-down point with the finger-up point and then either clears the text or reports a tap on
 * the left icon. Focus changes swap the bottom line colour and are passed on to an optional
 * outside listener, and text callbacks are passed on to an optional watcher.
 */
package hik.hui.edittext.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.R;

import java.lang.reflect.Field;

public class HuiEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Also the fallback for the focus and press icons; when it is null, no left icon is shown at
     * all.
     */
    protected Drawable leftNorDrawable; //正常时左边的图标
    /**
     * Rebuilt by updateStateDrawable; this is the object actually placed in the left compound
     * slot.
     */
    private StateListDrawable leftStateDrawable; //左边图标
    private Drawable leftPressDrawable; //press 时左边的图标
    private Drawable leftFocusDrawable; //focus 时左边的图标

    private Drawable clearDrawable; //清空图标
    /**
     * Defaults to true; when false, the right slot stays empty even while the field is focused and
     * holds text.
     */
    private boolean clearDrawableVisible; //清空图标是否可见

    private Drawable inputBackground;
    private int inputBgColor;

    private int bottomLineColor; //底部分割线的颜色
    private int bottomLineFocusColor; //获取聚焦时底部分割线的颜色
    /**
     * Switched between the two line colours by onFocusChange and setBottomLineColors, and read by
     * onDraw.
     */
    private int currentLineColor; //当前的线条颜色
    private boolean bottomLineVisible;
    /**
     * Copy of the last onFocusChange value, read by onTextChanged and setBottomLineColors.
     */
    private boolean hasFocus;
    private int cornerRadius = 0;

    /**
     * Position of the last ACTION_DOWN, compared with the up position to tell a tap from a drag.
     */
    private float downX = 0f;
    private float downY = 0f;

    private Paint bottomLinePaint;


    /**
     * Three state specs in priority order, built once in init.
     */
    private int[][] stateSets;
    private View.OnClickListener leftButtonClickListener;
    private OnFocusChangeListener customerFocusListener;
    /**
     * Receives forwarded TextWatcher callbacks; null means none.
     */
    private TextWatcher userTextWatcher;


    public HuiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HuiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 处理抬手事件：点击右侧清空图标时清空文本，没有清空图标时点击左侧图标回调点击监听
     *
     * @param dx 点击的x轴坐标
     * @param dy 点击的y轴坐标
     * @param ux 抬手的x轴坐标
     * @param uy 抬手的y轴坐标
     */
    private void handleTouchUp(float dx, float dy, float ux, float uy) {
        // A move of more than 50 pixels on either axis counts as a drag and does nothing, e.g.
        // down at x=300 and up at x=360.
        if (Math.abs(dx - ux) > 50 || Math.abs(dy - uy) > 50) {
            return;
        }
        // Index 2 is the right slot, which holds the clear icon only while setCompoundDrawables
        // put it there, so the left listener can only fire when the clear icon is hidden.
        Drawable ed = getCompoundDrawables()[2];
        if (ed != null) {
            // The hit area is the whole right padding strip, icon included: with width 600 and
            // total right padding 60, any x between 540 and 600 clears.
            boolean cleared = ux > getWidth() - getTotalPaddingRight() && ux < getWidth();
            if (cleared) {
                // This triggers onTextChanged with empty text, which removes the clear icon again.
                setText("");
            }
        } else {
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                // The hit area runs from x=0 to the total left padding, which covers the left
                // icon.
                boolean eyeOpen = ux > 0 && ux < getTotalPaddingLeft();
                if (eyeOpen && leftButtonClickListener != null) {
                    leftButtonClickListener.onClick(this);
                }
            }
        }
    }

    /**
     * 初始化数据
     *
     * @param context 上下文
     * @param attrs attrs
     */
    private void init(Context context, AttributeSet attrs) {
        bottomLinePaint = new Paint();
        bottomLinePaint.setStrokeWidth(3f);
        bottomLinePaint.setAntiAlias(true);

        // StateListDrawable uses the first entry that matches, so pressed is tested before
        // focused, and the wildcard, which matches every state, must come last; when the field is
        // both pressed and focused, the press icon wins.
        stateSets = new int[3][];
        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        stateSets[2] = StateSet.WILD_CARD;
        // Order matters: the icons must be read before the state list is built, and the list must
        // exist before applyDefaults places it in the left slot.
        readAttributes(context, attrs);
        updateStateDrawable();
        applyDefaults();
        // A View holds only one focus listener, so a later setOnFocusChangeListener call would
        // replace this one; setOnCustomerFocusChangeListener adds outside listeners without that
        // loss.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // 设置光标形式
        setTextCursor(R.drawable.hui_edittext_cursor_shape);
    }

    private void updateStateDrawable() {
        // The list is created only once a normal icon exists, anew each time so icons set later
        // replace the earlier ones. With no normal icon, the left slot is null.
        if (null != leftNorDrawable) {
            leftStateDrawable = new StateListDrawable();
        } else {
            leftStateDrawable = null;
        }
        if (null != leftStateDrawable) {
            leftStateDrawable.addState(stateSets[0], leftPressDrawable);
            leftStateDrawable.addState(stateSets[1], leftFocusDrawable);
            leftStateDrawable.addState(stateSets[2], leftNorDrawable);
        }
    }

    /**
     * Puts the field in its unfocused look: background, left icon and no clear icon.
     */
    private void applyDefaults() {
        setupBackground();
        setCompoundDrawables(false);
    }

    /**
     * 读取设置的参数
     *
     * @param context 上下文
     * @param attrs   attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiEditText);
        // getDrawable returns null when the attribute is absent.
        leftNorDrawable = a.getDrawable(R.styleable.HuiEditText_hui_edittext_left_nor_ic);
        leftPressDrawable = a.getDrawable(R.styleable.HuiEditText_hui_edittext_left_press_ic);
        leftFocusDrawable = a.getDrawable(R.styleable.HuiEditText_hui_edittext_left_focus_ic);
        clearDrawable = a.getDrawable(R.styleable.HuiEditText_hui_edittext_clear_ic);
        clearDrawableVisible = a.getBoolean(R.styleable.HuiEditText_hui_edittext_clear_ic_visible, true);
        inputBackground = a.getDrawable(R.styleable.HuiEditText_hui_edittext_input_bg);
        inputBgColor = a.getColor(R.styleable.HuiEditText_hui_edittext_input_bg_color, ContextCompat.getColor(context, R.color.hui_neutral_f));
        bottomLineColor = a.getColor(R.styleable.HuiEditText_hui_edittext_bottom_line_color, ContextCompat.getColor(context, R.color.hui_neutral_f));
        bottomLineFocusColor = a.getColor(R.styleable.HuiEditText_hui_edittext_bottom_line_focus_color, ContextCompat.getColor(context, R.color.hui_neutral_f));
        // The bottom line is hidden unless the attribute enables it.
        bottomLineVisible = a.getBoolean(R.styleable.HuiEditText_hui_edittext_bottom_line_visible, false);
        cornerRadius = a.getDimensionPixelOffset(R.styleable.HuiEditText_hui_edittext_input_corner_radius, 0);
        a.recycle();
        // Missing focus and press icons take the normal icon, so a layout that sets only the
        // normal image shows it in every state.
        checkInitialDrawable();
        // 设置图片位置
        setDrawableBounds(leftNorDrawable);
        setDrawableBounds(leftFocusDrawable);
        setDrawableBounds(leftPressDrawable);
        setDrawableBounds(clearDrawable);

        // 当前状态下的线条颜色设置为常规状态默认颜色
        currentLineColor = bottomLineColor;
        //当leftNorDrawable不为空则创建状态图标
        if (null != leftNorDrawable) {
            leftStateDrawable = new StateListDrawable();
        }
    }

    /**
     * This fallback runs only when attributes are read; the public setters store whatever they are
     * given.
     */
    private void checkInitialDrawable() {
        if (null == leftFocusDrawable) {
            leftFocusDrawable = leftNorDrawable;
        }
        if (null == leftPressDrawable) {
            leftPressDrawable = leftNorDrawable;
        }
    }

    private void setupBackground() {
        // Without a background drawable, the background is a solid rounded rectangle of
        // inputBgColor with cornerRadius pixels.
        if (null == inputBackground) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(inputBgColor);
            drawable.setCornerRadius(cornerRadius);
            setBackground(drawable);
        } else {
            setBackground(inputBackground);
        }
    }

    /**
     * 设置左右两侧drawable
     *
     * @param focused true 输入框内获取焦点,会显示一个清空按钮
     */
    private void setCompoundDrawables(boolean focused) {
        // The clear icon needs both a true argument and clearDrawableVisible; e.g. focused with
        // text but visibility off leaves the right slot null.
        Drawable rightDrawable = (focused ? clearDrawable : null);
        rightDrawable = clearDrawableVisible ? rightDrawable : null;
        // The top and bottom slots are kept, and the WithIntrinsicBounds call resets each passed
        // drawable's bounds to its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(leftStateDrawable, getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != userTextWatcher) {
            userTextWatcher.afterTextChanged(s);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != userTextWatcher) {
            userTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * 设置未获取焦点和获取焦点后的底部分割线颜色
     *
     * @param unFocusedColor 未获取焦点时的颜色
     * @param focusedColor   获取焦点后的颜色，为0时使用未获取焦点时的颜色
     */
    public void setBottomLineColors(int unFocusedColor, int focusedColor) {
        this.bottomLineColor = unFocusedColor;
        // A focusedColor of 0 falls back to unFocusedColor.
        if (focusedColor == 0) {
            focusedColor = unFocusedColor;
        }
        this.bottomLineFocusColor = focusedColor;
        // Applies the matching colour for the current focus state at once instead of waiting for
        // the next focus change.
        currentLineColor = hasFocus ? bottomLineFocusColor : bottomLineColor;
        invalidate();
    }

    /**
     * 设置左边三种状态的drawable
     * 1.focused
     * 2.pressed
     * 3 normal
     *
     * @param normal  在未获取焦点时,显示的Drawable
     * @param focused 在获取焦点时,显示的Drawable
     * @param pressed 在按下时,显示的Drawable
     * @see #updateStateDrawable()
     */
    public void setLeftDrawables(Drawable normal, Drawable focused, Drawable pressed) {
        this.leftNorDrawable = normal;
        this.leftFocusDrawable = focused;
        this.leftPressDrawable = pressed;
        updateStateDrawable();
        // Passes only whether the text is non-empty, not the focus state, so the clear icon shows
        // whenever there is text and clear visibility is on.
        setCompoundDrawables(getText().length() > 0);
    }

    /**
     * 重写onDraw方法，在原本的基础上绘制底部分割线
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomLineVisible) {
            bottomLinePaint.setColor(currentLineColor);
            // The line lies along the bottom edge, and its right end is shifted by the horizontal
            // scroll offset.
            int sx = getScrollX();
            int w = getMeasuredWidth();
            canvas.drawLine(getPaddingLeft(), getMeasuredHeight(), w + sx - getPaddingRight(),
                    getMeasuredHeight(), bottomLinePaint);
        }
    }

    /**
     * 焦点状态发生改变
     *
     * @param v          当前View
     * @param hasFocus 是否为获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored first so that later onTextChanged calls see the current focus state.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            currentLineColor = bottomLineFocusColor;
            // Gaining focus shows the clear icon only if text already exists; losing focus always
            // hides it.
            setCompoundDrawables(getText().length() > 0);
        } else {
            currentLineColor = bottomLineColor;
            setCompoundDrawables(false);
        }
        // The outside listener is called after the internal state is updated.
        if (null != customerFocusListener) {
            customerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText("") from handleTouchUp, so the clear icon appears
        // with the first character and disappears when the field empties.
        setCompoundDrawables(hasFocus && s.length() > 0);
        if (null != userTextWatcher) {
            userTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * @param event 监听触摸事件
     * @return boolean
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps pointer-index bits, so only the plain single-pointer DOWN and UP values
        // reach the cases below.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                handleTouchUp(downX, downY, upX, upY);
                break;
        }
        // Always delegates afterwards, so focus, cursor and selection handling still run and
        // super's result is returned.
        return super.onTouchEvent(event);
    }

    /**
     * 设置输入框的背景颜色
     *
     * @param color 颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Replaces the whole background with a rounded rectangle using the attribute corner
        // radius, dropping any input_bg drawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        setBackground(drawable);
    }

    /**
     * 设置底部线条是否可见
     *
     * @param visible 是否可见
     */
    public void setBottomLineVisible(boolean visible) {
        this.bottomLineVisible = visible;
        invalidate();
    }

    /**
     * 设置输入框中清除按钮图标
     *
     * @param clearDrawable 图标
     */
    public void setClearDrawable(Drawable clearDrawable) {
        this.clearDrawable = clearDrawable;
        setCompoundDrawables(getText().length() > 0);
    }

    /**
     * 设置输入框中清除按钮图标是否可见
     *
     * @param visible 是否可见
     * @see #setCompoundDrawables(boolean focused)
     */
    public void setClearDrawableVisible(boolean visible) {
        this.clearDrawableVisible = visible;
        setCompoundDrawables(getText().length() > 0);
    }

    /**
     * 将图标的边界设置为其固有尺寸
     *
     * @param drawable 图标
     */
    protected void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            // Gives the icon a size, which a Drawable needs before it can be drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * 设置输入框在获取焦点的时候,左侧图标
     *
     * @param leftFocusDrawable 图标
     * @see #updateStateDrawable()
     */
    public void setLeftFocusDrawable(Drawable leftFocusDrawable) {
        this.leftFocusDrawable = leftFocusDrawable;
        updateStateDrawable();
        setCompoundDrawables(getText().length() > 0);
    }

    /**
     * 设置普通情况下,左侧的图标
     *
     * @param leftNorDrawable 图标
     * @see #updateStateDrawable()
     */
    public void setLeftNorDrawable(Drawable leftNorDrawable) {
        // Focus and press icons that were the same object as the old normal icon follow the new
        // one: with only A set, setLeftNorDrawable(B) makes all three B, while a separate focus
        // icon C stays.
        if (leftFocusDrawable == this.leftNorDrawable) {
            this.leftFocusDrawable = leftNorDrawable;
        }
        if (leftPressDrawable == this.leftNorDrawable) {
            this.leftPressDrawable = leftNorDrawable;
        }
        this.leftNorDrawable = leftNorDrawable;
        updateStateDrawable();
        setCompoundDrawables(getText().length() > 0);
    }

    /**
     * 设置输入框被按下时，左侧的图标
     *
     * @param leftPressDrawable 图标
     * @see #updateStateDrawable()
     */
    public void setLeftPressDrawable(Drawable leftPressDrawable) {
        this.leftPressDrawable = leftPressDrawable;
        updateStateDrawable();
        setCompoundDrawables(getText().length() > 0);
    }

    /**
     * 自定义焦点改变监听器
     *
     * @param mOnFocusChangeListener 焦点改变监听器
     */
    public void setOnCustomerFocusChangeListener(OnFocusChangeListener mOnFocusChangeListener) {
        this.customerFocusListener = mOnFocusChangeListener;
    }

    /**
     * 添加左侧点击事件
     *
     * @param leftButtonClickListener 左侧图标点击 事件
     */
    public void setOnLeftBtnViewClickListener(OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
    }


    /**
     * 通过反射设置输入框光标样式
     *
     * @param res 光标样式资源ID
     */
    public void setTextCursor(int res) {
        // Works through TextView's private fields; any failure, such as a missing field, is caught
        // and printed, and the cursor keeps its previous look.
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), res);
            // 获取字段对象 TextView中的mCursorDrawableRes
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (null == mCursorDrawableRes) return;
            mCursorDrawableRes.setAccessible(true);
            // 通过反射改变值
            mCursorDrawableRes.set(this, res);
            // 获取字段对象 TextView中的mEditor
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            // 通过反射获取mEditor对应的值
            Object obj = mEditor.get(this);
            // With no editor object, only the resource id has been set when this returns.
            if (null == obj) return;

            // 获取字段对象 mEditor对应的值中的mCursorDrawable
            Field mCursorDrawable = obj.getClass().getDeclaredField("mCursorDrawable");
            if (null == mCursorDrawable) return;
            // 赋值Drawable[],是两个drawable的数组
            Drawable[] cursorDrawable = new Drawable[2];
            cursorDrawable[0] = drawable;
            cursorDrawable[1] = drawable;
            mCursorDrawable.setAccessible(true);
            // 通过反射改变mCursorDrawable的值
            mCursorDrawable.set(obj, cursorDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
