/*
 * Draws a value bubble: a bitmap made once from a mipmap, with text centered on a horizontal
 * position. Callers move it with setPosition and change its label with setText, and each call
 * stores the value and invalidates. onDraw then paints the bitmap first and the text over it.
 * onMeasure sizes the view from the image's intrinsic size plus verticalOffset; half of that
 * offset sits above the image, since drawBubble starts at verticalOffset / 2.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import hik.com.hui.huiseekbar.log.HuiLogger;

/**
 * 气泡，显示数字
 */
public class HuiBubble extends View {

    private Drawable bubbleDrawable;
    int measuredWidth;
    int measuredHeight;
    private int defaultPosition = 30;
    /**
     * Horizontal center, in view pixels, shared by the bitmap and the text; starts at 30.
     */
    int position = defaultPosition;
    String text = "";

    /**
     * 图片最小宽度
     */
    int minWidth = 24;
    /**
     * 图片最大宽度
     */
    int maxWidth = 208;

    /**
     * 图片最小高度
     */
    int minHeight = 24;
    /**
     * 图片最大高度
     */
    int maxHeight = 208;

    private Bitmap bubbleBitmap;
    private Paint textPaint;

    /**
     * 三角形垂直偏移量, 大于0
     */
    int verticalOffset = 10;

    public HuiBubble(Context context) {
        this(context, null);
    }

    public HuiBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiBubble(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // The drawable is converted to a bitmap once here and onDraw reuses that bitmap; the
        // drawable itself is kept for its intrinsic size in measuring and centering.
        bubbleDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_msg);
        bubbleBitmap = drawableToBitmap(bubbleDrawable);

        int textSize = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#C0FFFFFF"));
    }


    /**
     * Renders the drawable at its intrinsic size into a new bitmap. The bitmap keeps alpha unless
     * the drawable reports itself opaque, in which case RGB_565 is used. A drawable with no
     * intrinsic size (-1) cannot be converted, since createBitmap rejects non-positive dimensions.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;  // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    private void drawBubble(Canvas canvas) {
        if (bubbleDrawable != null) {
            // Centers the image on position: with a 40 px wide image and position 30, left is 10.
            int left = position - bubbleDrawable.getIntrinsicWidth() / 2;
            canvas.save();
            // Top is verticalOffset / 2, so with the default 10 the image starts 5 px down.
            canvas.drawBitmap(bubbleBitmap, left, verticalOffset / 2, new Paint());
            canvas.restore();
        }
    }

    private void drawText(Canvas canvas) {
        Rect boundsMin = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), boundsMin);
        int w = boundsMin.width();
        int h = boundsMin.height();

        // The text is centered on the same position using its measured bounds. Its baseline sits
        // at verticalOffset plus half the image height, e.g. 10 + 20 = 30 for a 40 px tall image.
        int left = position - w / 2;
        canvas.drawText(text, left, verticalOffset + bubbleDrawable.getIntrinsicHeight() / 2, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bubble goes first so the text is painted on top of it.
        drawBubble(canvas);
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;
        if (bubbleDrawable != null) {

            // Clamps the intrinsic size into the min/max bounds: a 300 px wide image measures 208,
            // a 10 px one 24. Without a drawable both stay 0.
            measuredWidth = Math.max(minWidth, Math.min(maxWidth, bubbleDrawable.getIntrinsicWidth()));
            measuredHeight = Math.max(minHeight, Math.min(maxHeight, bubbleDrawable.getIntrinsicHeight()));
        }
        this.measuredWidth = resolveSizeAndState(measuredWidth, widthMeasureSpec, 0);
        this.measuredHeight = resolveSizeAndState(measuredHeight, heightMeasureSpec, 0);
        HuiLogger.log("measuredWidth " + this.measuredWidth + " , widthMeasureSpec" + widthMeasureSpec);
        // verticalOffset is added after resolving against the spec, giving the room that
        // drawBubble and drawText shift their content by.
        this.measuredHeight += verticalOffset;
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }


    /**
     * Stores the new center and schedules a redraw only; no relayout is requested, since the
     * measured size does not depend on position.
     */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
