/*
 * Text-only link button. setup defaults the text color to the theme's brand color, derives a faded
 * pressed color and a translucent black disabled color, and sets all background colors to 0, which
 * is transparent in ARGB. Besides the int color setter there is a String overload that parses the
 * value and then follows the same path.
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
public class HUIHyperlinkButton extends HUIButton {
    /**
     * 主文本颜色
     */
    private int primaryTextColor = 0;

    public HUIHyperlinkButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        pressedTextColor = Color.argb((int) (255 * 0.4), (color >> 16) & 0xFF, (color >> 8) & 0xff, (color) & 0xff);
        // Disabled text is black at alpha 51 (20%) whatever color is passed, while pressed keeps
        // the input RGB at alpha 102.
        unableTextColor = Color.argb(51, 0, 0, 0);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    /**
     * 设置超链接文本颜色。
     *
     * @param color 超链接文本颜色
     */
    public void setPrimaryTextColor(String color) {
        // Converts with the inherited parseColor, then derives the same three states as the int
        // overload.
        setPrimaryTextColor(parseColor(color));
    }

    private void clearColors() {
        // Sets normal, pressed and disabled backgrounds to transparent black.
        setBackgroundColors(0, 0, 0);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huihyperlink);
        // The theme's brand color is the fallback when the attribute is absent.
        int brand = parseColor(ThemeManager.getInstance().getColor(getContext()).getBrand());
        primaryTextColor = typedArray.getColor(R.styleable.huihyperlink_btn_primaryTextColor, brand);
        setPrimaryTextColor(primaryTextColor);
        typedArray.recycle();
        // This runs last, after the text colors, so all backgrounds end up transparent.
        clearColors();
    }
}
