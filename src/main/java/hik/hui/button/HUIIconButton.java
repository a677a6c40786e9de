/*
 * Button that paints its own icon and a single line of text. textAlign picks where the icon goes
 * relative to the text: below, above, right or left. onMeasure sizes the view from icon, text,
 * padding and margin, then updateDisplayText fits the text to the final width, adding an ellipsis
 * in the stacked layouts. onDraw asks computeIconPosition for icon and text coordinates and paints
 * both with textPaint, dimmed when pressed or disabled; it does not call super.onDraw. A text
 * change clears the measured flag and requests layout, and the icon setters request layout too.
 */
package hik.hui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import hik.hui.button.base.HUIButton;

/**
 * 图标文本按钮
 *
 * @attr ref R.styleable#huiiconbutton_btn_icon
 * @attr ref R.styleable#huiiconbutton_btn_iconWidth
 * @attr ref R.styleable#huiiconbutton_btn_iconHeight
 * @attr ref R.styleable#huiiconbutton_btn_marginText
 * @attr ref R.styleable#huiiconbutton_btn_textAlign
 * @attr ref R.styleable#huiiconbutton_btn_primaryTextColor
 */
@SuppressLint("AppCompatCustomView")
public class HUIIconButton extends HUIButton {
    /**
     * This paint draws both the icon and the text. Its size is copied only in setup, so later text
     * size changes do not reach it; setPrimaryTextColor sets its color.
     */
    private Paint textPaint = new Paint();

    /**
     * 图标
     */
    private Bitmap icon;
    /**
     * 图标宽度
     */
    private int iconWidth;

    /**
     * 图标高度
     */
    private int iconHeight;
    /**
     * 文本
     */
    private CharSequence text;
    /**
     * 待显示的文本，长度可能会因为宽度不够被截短
     */
    private String displayText;
    /**
     * 文本宽度
     */
    private float textWidth;
    /**
     * 文本高度
     */
    private int textHeight;
    /**
     * 单个文字宽度
     */
    private float charWidth;
    /**
     * 文本与图标的间距
     */
    private int marginText;
    /**
     * 文本对齐模式
     */
    private int textAlign;
    /**
     * 测量完成标志
     */
    private boolean measured = false;
    /**
     * 文本适配时的宽度
     */
    private int measuredTextWidth;

    public HUIIconButton(Context context) {
        this(context, null);
    }

    public HUIIconButton(Context context, AttributeSet attrs) {
        // The default style attribute is the library's imageButtonStyle attribute.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 返回指定宽度和高度的图标。
     *
     * @return 图标Bitmap
     */
    private Bitmap getIcon() {
        // Returns a fresh copy scaled to iconWidth x iconHeight; for example, a 48x48 source with
        // 24x24 configured scales by 0.5. If either dimension is zero, the copy keeps the source
        // size.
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

    /**
     * 计算图标和文本坐标(图标在下方，文本在图标上方居中)。
     *
     * @return 坐标点组 [iconX, iconY, textX, textY]
     */
    private int[] computeBottomLayout() {
        // The icon is centred horizontally and rests on the bottom padding. The text baseline sits
        // marginText above the icon's top edge. Example: height 80, icon 24 and bottom padding 8
        // give iconY 48, and with margin 4 the baseline is 44.
        int iconX = (getMeasuredWidth() - iconWidth) / 2;
        int iconY = getMeasuredHeight() - iconHeight - getPaddingBottom();
        // 文本坐标
        int textX = (int) (getMeasuredWidth() - textWidth) / 2;
        int textY = iconY - marginText;
        return new int[]{iconX, iconY, textX, textY};
    }

    /**
     * 计算图标和文本坐标(图标在左侧，文本在图标右侧居中)。
     *
     * @return 坐标点组 [iconX, iconY, textX, textY]
     */
    private int[] computeLeftLayout() {
        // The icon sits at the left padding, centred vertically; the text starts after the icon
        // width plus the margin.
        int iconX = getPaddingLeft();
        int iconY = (getMeasuredHeight() - iconHeight) / 2;
        // 文本坐标
        int textX = iconX + iconWidth + marginText;
        // textHeight is set by every height measure. Example: height 100, textHeight 40, ascent
        // -30 gives a baseline of 60.
        int textY = (int) ((getMeasuredHeight() - textHeight) / 2 - textPaint.ascent());
        return new int[]{iconX, iconY, textX, textY};
    }

    /**
     * 计算图标和文本坐标(图标在右侧，文本在图标左侧居中)。
     *
     * @return 坐标点组 [iconX, iconY, textX, textY]
     */
    private int[] computeRightLayout() {
        // 图标坐标
        int iconX = getPaddingLeft() + marginText + (int) textWidth;
        // The text starts at the left padding, and the icon follows after textWidth plus the
        // margin, so textWidth from updateDisplayText must be current. Example: padding 8, text 60
        // and margin 4 give iconX 72; the icon is centred vertically.
        int iconY = (getMeasuredHeight() - iconHeight) / 2;
        // 文本坐标
        int textX = getPaddingLeft();
        int textY = (int) ((getMeasuredHeight() - textHeight) / 2 - textPaint.ascent());
        return new int[]{iconX, iconY, textX, textY};
    }

    /**
     * 计算图标和文本坐标(图标在上方，文本在图标下方居中)。
     *
     * @return 坐标点组 [iconX, iconY, textX, textY]
     */
    private int[] computeTopLayout() {
        // The icon is centred horizontally at the top padding, with the text centred below it.
        int iconX = (getMeasuredWidth() - iconWidth) / 2;
        int iconY = getPaddingTop();
        // 文本坐标
        int textX = (int) (getMeasuredWidth() - textWidth) / 2;
        // The text size stands in for the ascent when placing the baseline. Example: top padding
        // 8, icon 24, margin 4 and size 14 give 50.
        int textY = iconY + iconHeight + marginText + (int) getTextSize();
        return new int[]{iconX, iconY, textX, textY};
    }

    /**
     * 根据给定的剩余宽度刷新最终要显示的文本。
     *
     * @param text         待显示的文本
     * @param remainWidth  剩余的宽度
     */
    private void updateDisplayText(CharSequence text, int remainWidth) {
        // This runs once per text change and width; onTextChanged clears measured. Without an icon
        // it stays uncomputed and displayText stays unset.
        if (getIcon() == null || (measured && remainWidth == measuredTextWidth)) return;

        // Records the fitted width, so a later measure with the same width skips this work.
        measured = true;
        measuredTextWidth = remainWidth;
        if (TextUtils.isEmpty(text)) {
            textWidth = 0;
            charWidth = 0;
            return;
        }

        // The stacked layouts (0 and 1) shorten the text to fit; the side-by-side layouts (2 and
        // 3) keep it whole.
        if (textAlign == 0 || textAlign == 1) {
            textWidth = textPaint.measureText(text.toString());
            // Average width per character, used to estimate how many characters fit.
            charWidth = textWidth / text.length();
            // Allows one character of slack before shortening. Example: 8 characters measuring 80
            // give charWidth 10. With remainWidth 50, 80 > 60, so 5 fit, 4 are kept, and the text
            // becomes the first four characters plus "...".
            if (textWidth > remainWidth + charWidth) {
                int avaliableCount = (int) (remainWidth / charWidth);
                // Keeps one character fewer than fits, to leave room for the ellipsis; a count of
                // 0 or 1 is kept as it is.
                int finalCount = avaliableCount > 1 ? avaliableCount - 1 : avaliableCount;
                displayText = text.subSequence(0, finalCount) + "...";
            } else {
                displayText = text.toString();
            }
            // Measured again, so the layouts use the shortened width including the ellipsis.
            textWidth = textPaint.measureText(displayText);
        } else if (textAlign == 2 || textAlign == 3) {
            // The side-by-side layouts measure the full text; computeRightLayout places the icon
            // after this width.
            textWidth = textPaint.measureText(text.toString());
            charWidth = textWidth / text.length();
            displayText = text.toString();
        }
    }

    /**
     * 计算图标原点。
     *
     * @return 图标原点坐标 [iconX, iconY, textX, textY]
     */
    private int[] computeIconPosition(Bitmap icon) {
        int[] position = new int[4];
        // Without an icon all four coordinates are 0; onDraw only calls this with a non-null icon.
        if (icon == null) return position;
        // With no text the icon is centred on both axes, and the text coordinates stay 0.
        if (TextUtils.isEmpty(text)) {
            position[0] = (getMeasuredWidth() - iconWidth) / 2;
            position[1] = (getMeasuredHeight() - iconHeight) / 2;
            return position;
        }

        switch (textAlign) {
            case 0:
                position = computeBottomLayout();
                break;
            case 1:
                position = computeTopLayout();
                break;
            case 2:
                position = computeRightLayout();
                break;
            case 3:
                position = computeLeftLayout();
                break;
            // An unknown textAlign leaves all zeros, which draws at the top-left corner.
            default:
                break;
        }

        return position;
    }

    /**
     * 计算控件在垂直方向最终大小。
     *
     * @param measuredHeight 控件在垂直方向的最小大小
     * @param heightSpec     控件在垂直方向可用的大小
     * @return 控件在垂直方向最终的大小
     */
    private int measureHeight(int measuredHeight, int heightSpec) {
        int result = measuredHeight;
        int specMode = MeasureSpec.getMode(heightSpec);
        int specSize = MeasureSpec.getSize(heightSpec);
        // Ascent is negative, so this is the full line height; for example, ascent -30 and descent
        // 8 give 38.
        textHeight = (int) (-textPaint.ascent() + textPaint.descent());
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                // 取最小大小与可用大小中的较大值
                result = Math.max(measuredHeight, specSize);
                break;
            case MeasureSpec.EXACTLY:
                // 精确设置的值，直接使用现成的值
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // 根据图标和文本计算高度
                // Side by side: icon 24, text 20, padding 8+8 gives 24+16 = 40. Stacked with
                // margin 4: 20+16+24+4 = 64.
                if (textAlign != 0 && textAlign != 1) {
                    result = Math.max(iconHeight, textHeight) + getPaddingTop() + getPaddingBottom();
                } else {
                    result = textHeight + getPaddingTop() + getPaddingBottom() + iconHeight + marginText;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 计算控件在水平方向最终大小。
     *
     * @param measuredWidth 控件在水平方向的最小大小
     * @param widthSpec     控件在水平方向可用的大小
     * @return 控件在水平方向最终的大小
     */
    private int measureWidth(int measuredWidth, int widthSpec) {
        int result = measuredWidth;
        // 获取宽的模式和尺寸
        int specMode = MeasureSpec.getMode(widthSpec);
        int specSize = MeasureSpec.getSize(widthSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                // 取最小大小与可用大小中的较大值
                result = Math.max(measuredWidth, specSize);
                break;
            case MeasureSpec.EXACTLY:
                // 精确设置的值，直接使用现成的值
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // 根据图标和文本计算宽度
                if (textAlign != 2 && textAlign != 3) {
                    // This uses the full text, not displayText; a text wider than the limit is
                    // shortened to it.
                    result = (int) Math.max(iconWidth, textPaint.measureText(text.toString())) + getPaddingRight();
                    // Stacked: the wider of the icon and the full text, plus both paddings.
                    // Example: icon 24, text 60 and padding 8+8 give 76.
                    result += getPaddingLeft();
                } else {
                    result = (int) (iconWidth + textPaint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight();
                    // Side by side: both widths, both paddings and the margin, so 24 + 60 + 16 + 4
                    // = 104.
                    result += marginText;
                }
                // Never exceeds the parent's limit; updateDisplayText then shortens the text to
                // fit the clamped width.
                result = Math.min(result, specSize);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.save();

        // Without an icon nothing is drawn, not even the text, since this method does not call
        // super.onDraw.
        Bitmap finalIcon = getIcon();
        if (finalIcon != null) {
            int[] iconPosition = computeIconPosition(finalIcon);
            // Disabled and pressed both dim the icon and text to alpha 102; setAlpha replaces the
            // alpha of the paint color.
            if (!isEnabled()) {
                textPaint.setAlpha((int) (255 * 0.4));
            } else if (isEnabled() && isPressed()) {
                textPaint.setAlpha((int) (255 * 0.4));
            } else if (isEnabled() && !isPressed()) {
                textPaint.setAlpha(0xff);
            }

            // The bitmap is drawn with the same paint, so the alpha fades the icon as well.
            canvas.drawBitmap(finalIcon, iconPosition[0], iconPosition[1], textPaint);

            // Only updateDisplayText sets displayText, so no text is drawn before the first fitted
            // measure with an icon present.
            if (!TextUtils.isEmpty(displayText)) {
                canvas.drawText(displayText, iconPosition[2], iconPosition[3], textPaint);
            }
        }

        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first; setMeasuredDimension below then replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The suggested minimums only survive in UNSPECIFIED mode (as a lower bound) or in modes
        // the switch does not handle.
        int measuredWidth = getSuggestedMinimumWidth();
        int measuredHeight = getSuggestedMinimumHeight();
        measuredWidth = measureWidth(measuredWidth, widthMeasureSpec);
        measuredHeight = measureHeight(measuredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // This needs the final width, so it must follow setMeasuredDimension.
        updateDisplayText(text, measuredWidth);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Unchanged text returns early, so setting the same string again causes no layout.
        if (text.equals(this.text)) return;

        this.text = text;
        // The new text is fitted on the measure pass requested here.
        measured = false;
        requestLayout();
    }

    /**
     * 设置图标资源。
     *
     * @param resId 图标资源
     */
    public void setIcon(int resId) {
        icon = BitmapFactory.decodeResource(getResources(), resId);
        // Layout is requested because measuring and text fitting depend on the icon being present.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置图标Bitmap。
     *
     * @param bitmap 图标Bitmap
     */
    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
        // The shortened text is computed on the measure pass requested here.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置文本与图标的间距。
     *
     * @param text 间距
     */
    public void setMarginText(int text) {
        // Only a redraw is posted; the measured size keeps the old margin until the next layout
        // pass.
        marginText = text;
        postInvalidate();
    }

    /**
     * 设置文本颜色。
     *
     * @param color 文本颜色
     */
    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        // Pressed keeps the input RGB at alpha 102, and disabled is black at alpha 102. The paint
        // takes the plain color because onDraw sets its alpha separately.
        pressedTextColor = Color.argb((int) (255 * 0.4), (color >> 16) & 0xFF, (color >> 8) & 0xff, (color) & 0xff);
        unableTextColor = Color.argb((int) (255 * 0.4), 0, 0, 0);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
        textPaint.setColor(color);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.huiiconbutton);
        int iconId = typedArray.getResourceId(R.styleable.huiiconbutton_btn_icon, 0);
        if (iconId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconId);
            // Fill style is set only when the icon comes from attributes.
            textPaint.setStyle(Paint.Style.FILL);
        }

        iconWidth = typedArray.getDimensionPixelSize(R.styleable.huiiconbutton_btn_iconWidth, getContext().getResources().getDimensionPixelSize(R.dimen.img_width));
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.huiiconbutton_btn_iconHeight, getContext().getResources().getDimensionPixelSize(R.dimen.img_height));
        marginText = typedArray.getDimensionPixelSize(R.styleable.huiiconbutton_btn_marginText, 0);
        // computeIconPosition maps 0 to the icon below, 1 above, 2 right and 3 left; the default
        // is 0.
        textAlign = typedArray.getInt(R.styleable.huiiconbutton_btn_textAlign, 0);

        // The default text color is a fixed opaque grey.
        int color = typedArray.getColor(R.styleable.huiiconbutton_btn_primaryTextColor, 0xFF505050);
        setPrimaryTextColor(color);

        typedArray.recycle();

        // Caches the initial text, so the first measure has text even if onTextChanged never sees
        // a different value.
        text = getText();
        // 相应属性设置到画笔
        textPaint.setTextSize(getTextSize());
        // Overwrites the color setPrimaryTextColor put on the paint with the view's current text
        // color.
        textPaint.setColor(getCurrentTextColor());
    }
}
