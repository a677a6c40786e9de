/*
 * Outlined secondary button built on the primary button. It keeps the parent's normal, pressed and
 * disabled color scheme, but takes its defaults and disabled shades from the theme's neutral
 * palette and adds a border width and color. The inherited constructors call setup, so the
 * override here runs in place of the parent's and assigns theme before any setter reads it. Each
 * setter fills the inherited normal, pressed and disabled fields, then hands all three to the base
 * class in one call.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.ThemeManager;

/**
 * 次按钮。
 *
 * @attr ref R.styleable#huidefaultbutton_btn_primaryColor
 * @attr ref R.styleable#huidefaultbutton_btn_primaryTextColor
 * @attr ref R.styleable#huidefaultbutton_btn_borderWidth
 * @attr ref R.styleable#huidefaultbutton_btn_borderColor
 */
public class HUIDefaultButton extends HUIPrimaryButton {

    public HUIDefaultButton(Context context) {
        super(context);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置按钮边框颜色。
     *
     * @param color 边框颜色值
     */
    public void setBorderColor(int color) {
        // The border keeps one color for normal and pressed; only the disabled shade is derived.
        normalStrokeColor = color;
        pressedStrokeColor = color;
        // The theme's medium neutral gets the faint neutral as its disabled border. Any other
        // color keeps its RGB at alpha 20 (0x14), so 0xFF3366CC gives 0x143366CC.
        if (color == parseColor(theme.getNeutralMedium())) {
            unableStrokeColor = parseColor(theme.getNeutralFaint());
        } else {
            unableStrokeColor = Color.argb(20, (color >> 16) & 0xFF, (color >> 8) & 0xff, (color) & 0xff);
        }
        setStrokeColors(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }

    /**
     * 设置边框宽度。
     *
     * @param width 边框宽度
     */
    public void setBorderWidth(int width) {
        // One width serves all three states.
        setStrokeWidths(width, width, width);
    }

    /**
     * 设置按钮背景颜色。
     *
     * @param color 背景颜色值
     */
    @Override
    public void setPrimaryColor(int color) {
        // The lightest neutral is tested first, so it wins even if it is also white; it takes the
        // light and subtle neutrals for pressed and disabled.
        if (color == parseColor(theme.getNeutralLightest())) {
            normalBackgroundColor = color;
            pressedBackgroundColor = parseColor(theme.getNeutralLight());
            unableBackgroundColor = parseColor(theme.getNeutralSubtle());
            setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else if ((color & 0xFFFFFF) == 0xFFFFFF) {
            // White with any alpha gets black overlays instead: alpha 0x1f when pressed and 0x0a
            // when disabled.
            normalBackgroundColor = color;
            pressedBackgroundColor = 0x1f000000;
            unableBackgroundColor = 0x0a000000;
            setBackgroundColors(color, 0x1f000000, 0x0a000000);
        } else {
            // Any other color gets the parent's scheme: the brand trio or derived shades.
            super.setPrimaryColor(color);
        }
    }

    /**
     * 设置按钮文本颜色
     *
     * @param color 按钮文本颜色值
     */
    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        pressedTextColor = color;
        // Strong neutral text disables to medium neutral. Other colors keep their RGB at alpha 51
        // (about 20%), so 0xFF202020 gives 0x33202020.
        if (color == parseColor(theme.getNeutralStrong())) {
            unableTextColor = parseColor(theme.getNeutralMedium());
        } else {
            unableTextColor = Color.argb(51, (color >> 16) & 0xFF, (color >> 8) & 0xff, (color) & 0xff);
        }
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // This must come first, because every setter called below compares its input with theme
        // colors.
        theme = ThemeManager.getInstance().getColor(getContext());
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);
        // Without the attribute the background is the lightest neutral, which takes the first
        // branch of setPrimaryColor.
        primaryColor = typedArray.getColor(R.styleable.huidefaultbutton_btn_primaryColor, parseColor(theme.getNeutralLightest()));
        setPrimaryColor(primaryColor);
        primaryTextColor = typedArray.getColor(R.styleable.huidefaultbutton_btn_primaryTextColor, parseColor(theme.getNeutralStrong()));
        setPrimaryTextColor(primaryTextColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_radius, getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        setRadius((int) radius);
        int borderWidth = typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_borderWidth, getContext().getResources().getDimensionPixelSize(R.dimen.border));
        setBorderWidth(borderWidth);
        // The default border is the medium neutral, so setBorderColor picks the faint neutral as
        // its disabled color.
        int borderColor = typedArray.getColor(R.styleable.huidefaultbutton_btn_borderColor, parseColor(theme.getNeutralMedium()));
        setBorderColor(borderColor);
        typedArray.recycle();
    }
}
