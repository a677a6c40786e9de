/*
 * Builds a Button's per-state background and text colors from its own fields rather than from one
 * fixed resource. setup runs from the three-argument constructor. It reads the huibuttonstyle
 * attributes into those fields and paints four GradientDrawables (normal, pressed, disabled,
 * selected). It then builds a ColorStateList for the text and a StateListDrawable for the
 * background. Public setters change a field and its drawable, then call updateTextColor or
 * updateBackground to rebuild; stroke setters change the drawables in place. Both rebuild methods
 * index the same stateSets array, so its five entries must keep their meaning, and onMeasure
 * reapplies the round flag because a round corner needs the measured height.
 */
package hik.hui.button.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.ColorInt;

import hik.hui.button.R;

/**
 * <p>
 * 逻辑实现:
 * 在setup方法中对一些自定义样式如颜色，背景，状态颜色等做初始化；至于所有的颜色
 * 背景在初始化完毕之后通过刷新方法统一设置到按钮中。
 * （比如：背景颜色或图片通过updateBackground(),字体颜色通过updateTextColor()等统一处理）。
 * 对这些基本属性提供了 “setXXX” 方法设置,在所有的属性设置之后通过调用对应的刷新方法动态的刷新到按钮中。以实现动态修改属性显示效果.
 */
@SuppressLint("AppCompatCustomView")
public class HUIButton extends Button {

    protected Drawable normalBackgroundImg;     // 按钮正常背景图片
    protected Drawable pressedBackgroundImg;    // 按下的背景图片
    protected Drawable unableBackgroundImg;     // 按钮不可用背景图片
    /**
     * Fills the selected state. setup gives it the pressed background color and
     * setActiviedBackground overrides it; it never gets a stroke or an image.
     */
    private GradientDrawable activatedDrawable; // 按钮选择状态背景构造器
    private GradientDrawable normalDrawable;    // 按钮正常背景构造器
    private GradientDrawable pressedDrawable;   // 按钮按下背景构造器
    private GradientDrawable unableDrawable;    // 按钮不可用背景构造器
    /**
     * Replaced by a new list on every updateBackground call, so setAnimationDuration sets the fade
     * on the current list and also keeps the value in animationDuration for later lists.
     */
    private StateListDrawable backgroundDrawable; // 背景状态集合控制
    protected float radius;                     // 按钮圆角角度
    private boolean round;                      // 是否是圆角按钮
    /**
     * Passed to every setStroke call. This class never assigns them, so they stay 0 and strokes
     * draw solid unless a subclass sets them.
     */
    protected float dashWidth, dashGap;         // 按钮边框虚线宽度和虚线间距
    protected int normalTextColor = Color.TRANSPARENT;       // 正常字体颜色
    protected int pressedTextColor = Color.TRANSPARENT;      // 按下去字体颜色
    protected int unableTextColor = Color.TRANSPARENT;       // 按钮不可用字体颜色
    /**
     * setup copies pressedTextColor here once; later pressed-color setters leave this value
     * unchanged.
     */
    protected int activatedTextColor = Color.TRANSPARENT;    // 按钮选择时颜色，默认和按下颜色一致
    protected int normalBackgroundColor = Color.TRANSPARENT;  // 背景正常背景颜色
    protected int pressedBackgroundColor = Color.TRANSPARENT; // 背景按下背景颜色
    protected int unableBackgroundColor = Color.TRANSPARENT;  // 背景不可用背景颜色
    protected int normalStrokeColor = Color.TRANSPARENT;      // 正常边缘颜色
    protected int pressedStrokeColor = Color.TRANSPARENT;     // 按下边缘颜色
    protected int unableStrokeColor = Color.TRANSPARENT;      // 不可用边缘颜色
    protected int normalStrokeWidth = 0;                      // 正常边缘宽度
    protected int pressedStrokeWidth = 0;                     // 按下边缘宽度
    protected int unableStrokeWidth = 0;                      // 不可用边缘宽度
    private ColorStateList textColors;                        // 按钮字体颜色控制
    protected int animationDuration = 0;                      // 按钮状态变化动画

    /**
     * Index meaning shared by updateBackground and updateTextColor: 0 enabled+pressed, 1
     * enabled+focused, 2 enabled, 3 not enabled, 4 enabled+selected.
     */
    private int[][] stateSets;    // 构造默认的各状态集
    /**
     * Source of the transparent and zero fallbacks that setup uses when neither the attributes nor
     * the inherited text colors give a value.
     */
    private DefaultValues defaultValue; // 默认的参数列表

    public HUIButton(Context context) {
        this(context, null);
    }

    public HUIButton(Context context, AttributeSet attrs) {
        // Passes this library's buttonStyle attribute as the default style, so theme values for it
        // apply to buttons inflated from XML.
        this(context, attrs, R.attr.buttonStyle);
    }

    public HUIButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setup must run after super so that getBackground and getTextColors already hold what XML
        // and the theme set, since setup reads them as fallbacks.
        setup(attrs);
    }

    /**
     * A StateListDrawable picks the first entry whose state set matches the view, so the order of
     * these addState calls sets the priority: pressed, focused, disabled, selected, enabled. A
     * state's image, when not null, replaces the generated GradientDrawable for that state. The
     * selected state has no image option. Each call builds a new list, so later setters take
     * effect.
     */
    private void updateBackground() { // 初始化背景
        backgroundDrawable = new StateListDrawable();
        // Uses the stored duration so a duration set earlier survives every rebuild.
        backgroundDrawable.setEnterFadeDuration(animationDuration);
        backgroundDrawable.addState(stateSets[0], pressedBackgroundImg == null ? pressedDrawable : pressedBackgroundImg);
        backgroundDrawable.addState(stateSets[1], pressedBackgroundImg == null ? pressedDrawable : pressedBackgroundImg);
        // A negative attribute matches views without that state. This entry therefore catches
        // every disabled button, whether or not it is also pressed, focused or selected, because
        // those earlier entries all require state_enabled.
        backgroundDrawable.addState(stateSets[3], unableBackgroundImg == null ? unableDrawable : unableBackgroundImg);
        backgroundDrawable.addState(stateSets[4], activatedDrawable);
        // Must stay last: it requires only state_enabled, so placed earlier it would hide the
        // pressed, focused and selected entries.
        backgroundDrawable.addState(stateSets[2], normalBackgroundImg == null ? normalDrawable : normalBackgroundImg);
        setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Reapplies the current stroke colors and widths to three of the generated drawables without
     * rebuilding the list, which already holds these same objects. The selected drawable gets no
     * stroke, and a state shown by an image shows no stroke.
     */
    private void updateStrokes(){
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    private void applyStroke(GradientDrawable drawable, int strokeColor, int strokeWidth){
        // dashWidth and dashGap are shared by every state; only color and width differ per
        // drawable.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * textStates must line up index by index with the state sets passed. ColorStateList also takes
     * the first matching set, so the pressed, focused and selected colors win over the plain
     * enabled one.
     */
    private void updateTextColor() { // 初始化字体颜色
        int[] textStates = new int[]{  // 字体的状态集
                pressedTextColor,       // 按下去
                pressedTextColor,       // 焦点
                activatedTextColor,     // 选择状态时颜色，默认同按下颜色一致
                unableTextColor,        // 不可用
                normalTextColor         // 正常
        };
        // The set array and textStates must stay in the same order. For example, on an enabled
        // button being pressed the first set matches first, so pressedTextColor is shown even
        // though the plain enabled set would also match.
        textColors = new ColorStateList(new int[][]{stateSets[0], stateSets[1], stateSets[4], stateSets[3], stateSets[2]}, textStates);
        setTextColor(textColors);
    }

    private void setup(AttributeSet attrs) {
        // Sized for the five indices described at the field; all five must be filled before
        // updateTextColor or updateBackground run.
        stateSets = new int[5][];
        defaultValue = new DefaultValues();

        // A StateListDrawable already set from XML or the theme is replaced by the list that
        // updateBackground builds.
        Drawable background = getBackground();
        if(background != null && background instanceof StateListDrawable) {
            backgroundDrawable = (StateListDrawable) background;
        } else {
            backgroundDrawable = new StateListDrawable();
        }
        // Created once and changed by every later setter; rebuilds only wrap these same objects in
        // a new list.
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        activatedDrawable = new GradientDrawable();

        // Assigned out of index order; only the index meaning described at the field matters.
        stateSets[0] = new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_pressed
        };
        stateSets[1] = new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_focused
        };
        stateSets[3] = new int[]{
                -android.R.attr.state_enabled
        };
        stateSets[2] = new int[]{
                android.R.attr.state_enabled
        };
        stateSets[4] = new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_selected
        };

        // Recycled at the end of setup, so every read from it must come before that.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.huibuttonstyle);
        textColors = getTextColors();
        // Inherited text colors act as per-state fallbacks. If android:textColor is a single
        // color, all three lookups return that color, and the btn_ attributes below then override
        // it state by state.
        int normalColor = textColors.getColorForState(stateSets[2], defaultValue.defaultTextColors[0]);
        int pressColor = textColors.getColorForState(stateSets[0], defaultValue.defaultTextColors[1]);
        int disableColor = textColors.getColorForState(stateSets[3], defaultValue.defaultTextColors[2]);
        normalTextColor = array.getColor(R.styleable.huibuttonstyle_btn_textColor, normalColor);
        pressedTextColor = array.getColor(R.styleable.huibuttonstyle_btn_textColorPress, pressColor);
        unableTextColor = array.getColor(R.styleable.huibuttonstyle_btn_textColorDissable, disableColor);
        // Selected text starts equal to the pressed text color.
        activatedTextColor = pressedTextColor;
        updateTextColor();

        normalBackgroundColor = array.getColor(R.styleable.huibuttonstyle_btn_backColor, defaultValue.defaultBackColors[0]);
        pressedBackgroundColor = array.getColor(R.styleable.huibuttonstyle_btn_backColorPress,defaultValue.defaultBackColors[1]);
        unableBackgroundColor = array.getColor(R.styleable.huibuttonstyle_btn_backColorDissable, defaultValue.defaultBackColors[2]);
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        // Selected background starts equal to the pressed background color.
        activatedDrawable.setColor(pressedBackgroundColor);

        // Each is null when its attribute is absent; updateBackground then uses the generated
        // drawable for that state.
        normalBackgroundImg = array.getDrawable(R.styleable.huibuttonstyle_btn_backgroundImage);
        pressedBackgroundImg = array.getDrawable(R.styleable.huibuttonstyle_btn_backgroundImagePress);
        unableBackgroundImg = array.getDrawable(R.styleable.huibuttonstyle_btn_backgroundImageDissable);

        // Dimension rounded to whole pixels, 0 when unset, and applied to all four drawables.
        radius = array.getDimensionPixelSize(R.styleable.huibuttonstyle_btn_radius, defaultValue.defaultRadius);
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        activatedDrawable.setCornerRadius(radius);

        // Runs only after colors and radius are on the drawables, so the first list shows them.
        updateBackground();
        array.recycle(); //释放资源
    }

    /**
     * Accepts hex with or without '#', which is stripped wherever it appears. Six digits get an
     * opaque FF alpha, so "#3366CC" becomes FF3366CC. Parsing as a long lets eight-digit values
     * above the int range through, and the cast keeps the 32 ARGB bits. Empty or null input gives
     * 0. Other lengths are parsed as they are, so "FFF" gives 0x00000FFF. Non-hex text throws
     * NumberFormatException.
     */
    protected int parseColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return 0;
        }
        if (colorStr.contains("#")) {
            colorStr = colorStr.replace("#", "");
        }
        int colorLen = colorStr.length();
        if (colorLen == 6) {
            colorStr = "FF" + colorStr;
        }
        return (int) Long.parseLong(colorStr, 16);
    }

    /**
     * Changes only the normal, pressed and disabled drawables; the selected background keeps its
     * own color.
     */
    public void setBackgroundColors(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int unableColor) {
        normalBackgroundColor = normalColor;
        pressedBackgroundColor = pressedColor;
        unableBackgroundColor = unableColor;
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        updateBackground();
    }

    public void setStrokeColors(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int unableColor){
        normalStrokeColor = normalColor;
        pressedStrokeColor = pressedColor;
        unableStrokeColor = unableColor;
        updateStrokes();
    }

    public void setStrokeWidths(int normalWidth, int pressedWidth, int unableWidth){
        normalStrokeWidth = normalWidth;
        pressedStrokeWidth = pressedWidth;
        unableStrokeWidth = unableWidth;
        updateStrokes();
    }

    /**
     * Leaves activatedTextColor as it is; the selected text color changes only through
     * setActiviedTextColor.
     */
    public void setTextColors(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int unableColor){
        normalTextColor = normalColor;
        pressedTextColor = pressedColor;
        unableTextColor = unableColor;
        updateTextColor();
    }

    /**
     * setup reads these values only during construction.
     */
    protected DefaultValues getDefaultValue() {
        return defaultValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass reapplies round. For a round button this sets the radius from the new
        // height and rebuilds the background.
        setRound(round);
    }

    /**
     * Colors only the selected-state drawable; that state has no image option.
     */
    public void setActiviedBackground(int background) {
        activatedDrawable.setColor(background);
        updateBackground();
    }

    public void setActiviedTextColor(@ColorInt int activatedTextColor){
        this.activatedTextColor = activatedTextColor;
        updateTextColor();
    }

    /**
     * Also stored, so lists built by later rebuilds use the same fade.
     */
    public void setAnimationDuration(int duration){
        animationDuration = duration;
        backgroundDrawable.setEnterFadeDuration(duration);
    }

    public void setNormalBackgroundColor(@ColorInt int normalBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
        normalDrawable.setColor(normalBackgroundColor);
        updateBackground();
    }

    public void setNormalBackgroundImg(Drawable background) {
        normalBackgroundImg = background;
        updateBackground();
    }

    /**
     * Changes only the normal drawable's stroke, in place.
     */
    public void setNormalStrokeColor(@ColorInt int normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setNormalStrokeWidth(int normalStrokeWidth) {
        this.normalStrokeWidth = normalStrokeWidth;
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setNormalTextColor(@ColorInt int normalTextColor) {
        this.normalTextColor = normalTextColor;
        updateTextColor();
    }

    public void setPressedBackgroundColor(@ColorInt int pressedBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        pressedDrawable.setColor(pressedBackgroundColor);
        updateBackground();
    }

    public void setPressedBackgroundImg(Drawable background) {
        pressedBackgroundImg = background;
        updateBackground();
    }

    public void setPressedStrokeColor(@ColorInt int pressedStrokeColor) {
        this.pressedStrokeColor = pressedStrokeColor;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setPressedStrokeWidth(int pressedStrokeWidth) {
        this.pressedStrokeWidth = pressedStrokeWidth;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setPressedTextColor(@ColorInt int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
        updateTextColor();
    }

    /**
     * All four drawables get the same radius in pixels, then the background list is rebuilt.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        normalDrawable.setCornerRadius(this.radius);
        pressedDrawable.setCornerRadius(this.radius);
        unableDrawable.setCornerRadius(this.radius);
        activatedDrawable.setCornerRadius(this.radius);
        updateBackground();
    }

    /**
     * Before the first measure getMeasuredHeight returns 0, so the radius stays 0 until onMeasure
     * calls this again. With a measured height of 48 px the radius becomes 24. Passing false
     * leaves the current radius unchanged.
     */
    public void setRound(boolean round) {
        this.round = round;
        int height = getMeasuredHeight();
        if (this.round) {
            setRadius((int) (height / 2f));
        }
    }

    public void setUnableBackgroundColor(@ColorInt int unableBackgroundColor) {
        this.unableBackgroundColor = unableBackgroundColor;
        unableDrawable.setColor(unableBackgroundColor);
        updateBackground();
    }

    public void setUnableBackgroundImg(Drawable background) {
        unableBackgroundImg = background;
        updateBackground();
    }

    public void setUnableStrokeColor(int unableStrokeColor) {
        this.unableStrokeColor = unableStrokeColor;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setUnableStrokeWidth(int unableStrokeWidth) {
        this.unableStrokeWidth = unableStrokeWidth;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setUnableTextColor(@ColorInt int unableTextColor) {
        this.unableTextColor = unableTextColor;
        updateTextColor();
    }

    /**
     * Transparent colors in normal, pressed, disabled order and a zero radius; the index order
     * matches the reads in setup.
     */
    class DefaultValues {
        int[] defaultTextColors = {
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                Color.TRANSPARENT
        };
        int[] defaultBackColors = {
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                Color.TRANSPARENT
        };
        int defaultRadius = 0;
    }
}
