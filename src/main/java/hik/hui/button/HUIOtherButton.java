/*
 * Variant of the default button whose background, text and border setters handle the theme's brand
 * color specially. An exact brand match uses the theme's brand, pressed-brand and disabled-brand
 * colors; any other color gets pressed and disabled shades derived from it. The ancestor
 * constructors call setup, so this override replaces the inherited one, and its defaults are a
 * white background with brand-colored text and border. Every setter fills the inherited normal,
 * pressed and disabled fields before handing all three to the base class.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.ThemeManager;

/**
 * 其他样式按钮。
 *
 * @attr ref R.styleable#huidefaultbutton_btn_primaryColor
 * @attr ref R.styleable#huidefaultbutton_btn_primaryTextColor
 * @attr ref R.styleable#huidefaultbutton_btn_borderWidth
 * @attr ref R.styleable#huidefaultbutton_btn_borderColor
 */
public class HUIOtherButton extends HUIDefaultButton {

    public HUIOtherButton(Context context) {
        super(context);
    }

    public HUIOtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIOtherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置按钮边框颜色。
     *
     * @param color 边框颜色值
     */
    @Override
    public void setBorderColor(int color) {
        // The match compares the whole ARGB value with the parsed brand color.
        if (color == parseColor(theme.getBrand())) {
            normalStrokeColor = parseColor(theme.getBrand());
            pressedStrokeColor = parseColor(theme.getBrandPre());
            unableStrokeColor = parseColor(theme.getBrandDisabled());
        } else {
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xff;
            int blue = (color) & 0xff;
            normalStrokeColor = color;
            pressedStrokeColor = color;
            // The pressed border darkens each channel to 90% and is opaque, so 200,100,50 gives
            // 180,90,45. The disabled border keeps the RGB at alpha 102.
            pressedStrokeColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            unableStrokeColor = Color.argb((int) (0.4 * 255), red, green, blue);
        }
        setStrokeColors(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }

    /**
     * 设置边框宽度。
     *
     * @param width 边框宽度
     */
    @Override
    public void setBorderWidth(int width) {
        setStrokeWidths(width, width, width);
    }

    /**
     * 设置按钮背景颜色。
     *
     * @param color 背景颜色值
     */
    @Override
    public void setPrimaryColor(int color) {
        if (color == parseColor(theme.getBrand())) {
            normalBackgroundColor = parseColor(theme.getBrand());
            pressedBackgroundColor = parseColor(theme.getBrandPre());
            unableBackgroundColor = parseColor(theme.getBrandDisabled());
        } else {
            // Only this branch records primaryColor. Pressed equals normal, and disabled is the
            // color at alpha 102, so white gives 0x66FFFFFF.
            primaryColor = color;
            normalBackgroundColor = color;
            pressedBackgroundColor = color;
            unableBackgroundColor = Color.argb((int) (0.4 * 255), (color >> 16) & 0xFF, (color >> 8) & 0xff, (color) & 0xff);
        }
        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    /**
     * 设置按钮文本颜色
     *
     * @param color 按钮文本颜色值
     */
    @Override
    public void setPrimaryTextColor(int color) {
        if (color == parseColor(theme.getBrand())) {
            normalTextColor = parseColor(theme.getBrand());
            pressedTextColor = parseColor(theme.getBrandPre());
            unableTextColor = parseColor(theme.getBrandDisabled());
        } else {
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xff;
            int blue = (color) & 0xff;
            // Normal text is forced opaque, dropping any input alpha; pressed is 90% per channel,
            // and disabled is the RGB at alpha 102.
            normalTextColor = Color.rgb(red, green, blue);
            pressedTextColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            unableTextColor = Color.argb((int) (0.4 * 255), red, green, blue);
        }
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // This must come first, because every setter below compares its input with the brand
        // color.
        theme = ThemeManager.getInstance().getColor(getContext());
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);
        // The white default takes the non-brand branch unless the brand color is itself white.
        primaryColor = typedArray.getColor(R.styleable.huidefaultbutton_btn_primaryColor, parseColor("#FFFFFF"));
        setPrimaryColor(primaryColor);
        primaryTextColor = typedArray.getColor(R.styleable.huidefaultbutton_btn_primaryTextColor, parseColor(theme.getBrand()));
        setPrimaryTextColor(primaryTextColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_radius, getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        setRadius((int) radius);
        int borderWidth = typedArray.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_borderWidth, getContext().getResources().getDimensionPixelSize(R.dimen.border));
        setBorderWidth(borderWidth);
        int borderColor = typedArray.getColor(R.styleable.huidefaultbutton_btn_borderColor, parseColor(theme.getBrand()));
        setBorderColor(borderColor);
        typedArray.recycle();
    }
}
