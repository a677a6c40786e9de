/*
 * Filled main button colored from a primary color. The theme's brand color maps to the theme's
 * brand, pressed and disabled colors; any other color gets derived shades. Each constructor runs
 * setup after the superclass, and subclasses override setup, so whichever setup runs must assign
 * theme before any setter reads it. The text color and corner radius come from attributes,
 * defaulting to white and a library dimension.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.ThemeManager;
import com.dalsabex.huicommon.color.ColorConfig;

import hik.hui.button.base.HUIButton;

/**
 * 主按钮。
 *
 * @attr ref R.styleable#huiprimarybutton_btn_primaryColor
 * @attr ref R.styleable#huiprimarybutton_btn_primaryTextColor
 * @attr ref R.styleable#huiprimarybutton_btn_radius
 */
public class HUIPrimaryButton extends HUIButton {
    /**
     * 主颜色
     */
    protected int primaryColor = 0;
    /**
     * 主文本颜色
     */
    protected int primaryTextColor = 0;
    /**
     * 取色
     */
    protected ColorConfig theme;

    public HUIPrimaryButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 设置按钮颜色。
     *
     * @param color 主颜色
     */
    public void setPrimaryColor(int color) {
        // The brand match compares the whole ARGB value.
        if (color == parseColor(theme.getBrand())) {
            primaryColor = color;
            normalBackgroundColor = parseColor(theme.getBrand());
            pressedBackgroundColor = parseColor(theme.getBrandPre());
            unableBackgroundColor = parseColor(theme.getBrandDisabled());
        } else {
            primaryColor = color;
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xff;
            int blue = (color) & 0xff;
            // Normal is forced opaque, and pressed darkens each channel to 90%; for example, 200
            // becomes 180.
            normalBackgroundColor = Color.rgb(red, green, blue);
            pressedBackgroundColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            // ORs 0x66 into the alpha byte, so alpha 0x00 becomes 0x66 while an opaque color stays
            // at 0xFF.
            unableBackgroundColor = color | 0x66000000;
        }

        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    protected void setup(AttributeSet attrs) {
        // Assigned first, because setPrimaryColor below reads it.
        theme = ThemeManager.getInstance().getColor(getContext());
        ThemeManager.getInstance().getFont(getContext());
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huiprimarybutton);
        primaryColor = typedArray.getColor(R.styleable.huiprimarybutton_btn_primaryColor, parseColor(theme.getBrand()));
        setPrimaryColor(primaryColor);
        primaryTextColor = typedArray.getColor(R.styleable.huiprimarybutton_btn_primaryTextColor, parseColor("#FFFFFF"));
        // Uses plain setTextColor rather than separate state colors.
        setTextColor(primaryTextColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.huiprimarybutton_btn_radius, getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        // radius is an inherited field and is cast to int for setRadius.
        setRadius((int) radius);
        typedArray.recycle();
    }
}
