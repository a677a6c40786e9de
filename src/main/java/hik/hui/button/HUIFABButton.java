/*
 * Round floating action button that draws one bitmap icon on a square view. setup reads the icon,
 * icon size and side length from attributes and applies a background color. setSideLength then
 * makes width and height equal, turns on rounding and, from API 21 (Lollipop) on, adds elevation.
 * On each draw the icon is scaled to the configured size, centred using the measured height and
 * faded to iconAlpha while pressed; setPrimaryColor chooses iconAlpha. The superclass drawing runs
 * after the icon.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import hik.hui.button.base.HUIButton;

/**
 * 使用图片的FAB按钮。
 *
 * @attr ref R.styleable#huifabbutton_btn_icon
 * @attr ref R.styleable#huifabbutton_btn_sideLength
 */
public class HUIFABButton extends HUIButton {
    /**
     * Used only to draw the icon; its alpha switches between iconAlpha and opaque on each draw.
     */
    private Paint iconPaint = new Paint();

    private Bitmap icon;
    /**
     * 正方形按钮的边长
     */
    private int sideLength;
    /**
     * 图标宽度
     */
    private int iconWidth;
    /**
     * 图标高度
     */
    private int iconHeight;
    /**
     * 按下时的图标透明度
     */
    private int iconAlpha = 0xff;

    public HUIFABButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIFABButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIFABButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 返回指定宽度和高度的图标。
     *
     * @return 图标Bitmap
     */
    private Bitmap getIcon() {
        // Returns a newly scaled copy on each call; if either configured dimension is 0, the copy
        // keeps the source size. Example: a 48x48 source with 24x24 configured gives a scale of
        // 0.5.
        if (icon == null) return null;
        float width = icon.getWidth();
        float height = icon.getHeight();
        Matrix mMatrix = new Matrix();
        // 根据配置数值对图片进行拉伸或缩放，配置值为0代表不拉伸或不缩放
        if (iconHeight != 0 && iconWidth != 0) {
            mMatrix.postScale(iconWidth / width, iconHeight / height);
        }
        return Bitmap.createBitmap(icon, 0, 0, (int) width, (int) height, mMatrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.save();

        Bitmap finalIcon = getIcon();
        if (finalIcon != null) {
            // Both offsets use the measured height, which equals the width once setSideLength has
            // made the view square. Example: side 56 and icon 24 give 16, 16.
            int x = (getMeasuredHeight() - finalIcon.getWidth()) / 2;
            int y = (getMeasuredHeight() - finalIcon.getHeight()) / 2;
            if (isPressed()) {
                iconPaint.setAlpha(iconAlpha);
            } else {
                iconPaint.setAlpha(0xff);
            }
            canvas.drawBitmap(finalIcon, x, y, iconPaint);
        }

        canvas.restoreToCount(count);
        // This runs after the canvas is restored, so the superclass draws over the icon.
        super.onDraw(canvas);
    }

    /**
     * 设置图标资源。
     *
     * @param resId 图标资源
     */
    public void setIcon(int resId) {
        this.icon = BitmapFactory.decodeResource(getResources(), resId);
        // Only a redraw is posted, with no layout request, because the square size does not depend
        // on the icon.
        postInvalidate();
    }

    /**
     * 设置图标Bitmap。
     *
     * @param bitmap 图标Bitmap
     */
    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
        postInvalidate();
    }

    /**
     * The argument becomes the normal color and decides the pressed and disabled colors and the
     * icon alpha.
     */
    public void setPrimaryColor(int color) {
        normalBackgroundColor = color;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xff;
        int blue = (color) & 0xff;
        // White with any alpha keeps one background for all states and instead fades the icon to
        // alpha 102 (40%) when pressed.
        if ((color & 0xFFFFFF) == 0xFFFFFF) {
            unableBackgroundColor = pressedBackgroundColor = normalBackgroundColor;
            iconAlpha = (int) (0.4 * 255);
        } else {
            iconAlpha = 0xff;
            // Other colors darken each channel to 90% for both pressed and disabled, and Color.rgb
            // makes them opaque. Example: 0xFFC86432 gives 0xFFB45A2D, and the icon stays fully
            // opaque.
            unableBackgroundColor = pressedBackgroundColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
        }
        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    public void setSideLength(int sideLength) {
        // Both dimensions take the same value, so the view is square.
        this.sideLength = sideLength;
        // 设置边长为sideLength的正方形区域
        setWidth(sideLength);
        setHeight(this.sideLength);
        // 默认为圆形按钮
        setRound(true);
        // 增加阴影
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
    }

    protected void setup(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huifabbutton);
        int iconId = typedArray.getResourceId(R.styleable.huifabbutton_btn_icon, 0);
        if (iconId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconId);
            iconPaint.setStyle(Paint.Style.STROKE);
        }

        // Icon size defaults come from library dimensions; a 0 in either one turns off scaling in
        // getIcon.
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.huifabbutton_btn_iconWidth, getContext().getResources().getDimensionPixelSize(R.dimen.img_width));
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.huifabbutton_btn_iconHeight, getContext().getResources().getDimensionPixelSize(R.dimen.img_height));

        sideLength = typedArray.getDimensionPixelSize(R.styleable.huifabbutton_btn_sideLength, getContext().getResources().getDimensionPixelSize(R.dimen.side_length));
        // If no background color has been set yet, a fixed opaque default is used.
        if (normalBackgroundColor == 0) {
            normalBackgroundColor = 0xFFE72528;
        }

        typedArray.recycle();

        // The color is applied first, then setSideLength applies size, rounding and elevation;
        // neither call needs the recycled array.
        setPrimaryColor(normalBackgroundColor);
        setSideLength(sideLength);
    }
}
