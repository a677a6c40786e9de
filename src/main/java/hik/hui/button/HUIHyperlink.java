/*
 * Text-only link button. setup takes the text color from an attribute, defaulting to the theme's
 * brand color. It derives a faded pressed color and a fixed disabled color, then sets all three
 * background colors to 0, which is transparent in ARGB.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.ThemeManager;

import hik.hui.button.base.HUIButton;

/**
 * 超链接文本按钮
 *
 * @attr ref R.styleable#huihyperlink_btn_primaryTextColor
 */
public class HUIHyperlink extends HUIButton {
    /**
     * 主文本颜色
     */
    private int primaryTextColor = 0;

    public HUIHyperlink(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 设置超链接文本颜色。
     *
     * @param color 超链接文本颜色
     */
    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        // Pressed keeps the input RGB at alpha 102 (40%), so 0xFF1E90FF gives 0x661E90FF. The
        // disabled color is a fixed opaque color whatever the input.
        pressedTextColor = Color.argb((int) (255 * 0.4), (color >> 16) & 0xFF, (color >> 8) & 0xff, (color) & 0xff);
        unableTextColor = Color.rgb(34, 70, 105);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    private void clearColors() {
        // 0 is transparent black in ARGB, applied to normal, pressed and disabled.
        setBackgroundColors(0, 0, 0);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huihyperlink);
        // The current theme's brand color, used when the attribute is absent.
        int brand = parseColor(ThemeManager.getInstance().getColor(getContext()).getBrand());
        primaryTextColor = typedArray.getColor(R.styleable.huihyperlink_btn_primaryTextColor, brand);
        setPrimaryTextColor(primaryTextColor);
        typedArray.recycle();
        // This runs after the text colors are set, leaving the backgrounds transparent.
        clearColors();
    }
}
