/*
 * Draws a horizontal line with two thumbs and highlights the span between them while the view is
 * enabled. onMeasure places the thumbs at the ends of the line the first time and rescales them
 * along a new line length later. A touch picks a thumb on ACTION_DOWN and drags it on ACTION_DOWN
 * and ACTION_MOVE. Each move clamps the thumb to the line and keeps the two thumbs in order. All
 * positions are pixel x coordinates; no value range is kept.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区间进度条：两个滑块选出一段区间，拖动离触点较近的滑块。
 * The callback gets the x coordinate of the dragged thumb.
 */
public class HuiIntervalSeekBar extends View {

    /**
     * Added after the height is resolved, so the measured height can be larger than the spec
     * allows.
     */
    protected int extraHeight = 30;
    protected int edgeMargin = 30;
    protected int lineHeight = 6;
    /**
     * Bounds, in pixels, on the thumb size used as the view's desired width and height.
     */
    int minSize = 24;
    int maxSize = 208;

    private int viewWidth;
    private int viewHeight;
    /**
     * -1 marks a thumb not placed yet; onMeasure puts it at an end of the line.
     */
    private int startX = -1;
    private int endX = -1;
    /**
     * Which thumb the current gesture moves; it is chosen on ACTION_DOWN and held until the next
     * one.
     */
    private boolean draggingStart;

    private Drawable thumbDrawable;
    private Bitmap thumbBitmap;
    private Bitmap disabledThumbBitmap;
    private Paint overlayPaint;
    private Paint defaultPaint;

    private ProcessCallback processCallBack;

    public HuiIntervalSeekBar(Context context) {
        this(context, null);
    }

    public HuiIntervalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiIntervalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the same styleable attribute as HuiSeekBar.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuiSeekBar, defStyle, 0);
        thumbDrawable = typedArray.getDrawable(R.styleable.HuiSeekBar_progressDrawable);
        typedArray.recycle();
        if (thumbDrawable == null) {
            thumbDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_thumb);
        }
        // The drawable needs a positive intrinsic size, or the bitmap cannot be created.
        thumbBitmap = HuiSeekBar.drawableToBitmap(thumbDrawable);
        disabledThumbBitmap = HuiSeekBar.drawableToBitmap(context.getResources().getDrawable(R.mipmap.hui_seek_point_disable));

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(Color.parseColor("#E62428"));
        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setColor(Color.parseColor("#33000000"));
        // The dimension resource replaces the default of 6 and is truncated to whole pixels.
        lineHeight = (int) context.getResources().getDimension(R.dimen.hui_seek_bar_line_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an intrinsic width of 300 gives 208, and one of 10 gives 24.
        int width = Math.max(minSize, Math.min(maxSize, thumbDrawable.getIntrinsicWidth()));
        int height = Math.max(minSize, Math.min(maxSize, thumbDrawable.getIntrinsicHeight()));
        // Taken before viewWidth changes, so this is the previous line length; it is 0 or less
        // before the first measure.
        int oldLine = viewWidth - 2 * edgeMargin;
        viewWidth = resolveSizeAndState(width, widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
        viewHeight = (resolveSizeAndState(height, heightMeasureSpec, 0) & MEASURED_SIZE_MASK) + extraHeight;
        setMeasuredDimension(viewWidth, viewHeight);
        // The first measure puts the thumbs at both ends of the line; a later width rescales them along it.
        if (startX < 0 || endX < 0 || oldLine <= 0) {
            startX = edgeMargin;
            endX = viewWidth - edgeMargin;
        } else {
            int newLine = viewWidth - 2 * edgeMargin;
            startX = edgeMargin + (startX - edgeMargin) * newLine / oldLine;
            endX = edgeMargin + (endX - edgeMargin) * newLine / oldLine;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = (viewHeight - lineHeight) / 2f;
        float bottom = (viewHeight + lineHeight) / 2f;
        float radius = lineHeight / 2f;
        canvas.drawRoundRect(new RectF(edgeMargin, top, viewWidth - edgeMargin, bottom), radius, radius, defaultPaint);
        if (isEnabled()) {
            // A disabled bar shows only the grey line and the disabled thumbs.
            canvas.drawRoundRect(new RectF(startX, top, endX, bottom), radius, radius, overlayPaint);
        }
        Bitmap bitmap = isEnabled() ? thumbBitmap : disabledThumbBitmap;
        int thumbTop = (viewHeight - bitmap.getHeight()) / 2;
        // Each bitmap is centred horizontally on its thumb's x.
        canvas.drawBitmap(bitmap, startX - bitmap.getWidth() / 2, thumbTop, null);
        canvas.drawBitmap(bitmap, endX - bitmap.getWidth() / 2, thumbTop, null);
    }

    private void moveThumb(int x) {
        // Clamps x to [edgeMargin, viewWidth - edgeMargin].
        int position = Math.max(edgeMargin, Math.min(viewWidth - edgeMargin, x));
        // The start thumb never passes the end thumb, nor the end thumb the start one.
        if (draggingStart) {
            startX = Math.min(position, endX);
            position = startX;
        } else {
            endX = Math.max(position, startX);
            position = endX;
        }
        if (processCallBack != null) {
            // Passes the pixel position of the thumb that moved, not a value in a range.
            processCallBack.onValueChanged(position);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Touches are still consumed when disabled, so they do not reach views behind.
            return true;
        }
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: startX 100, endX 300. A touch at 200 is equally near both and takes the
                // start thumb; one at 250 takes the end thumb. With both thumbs at 200, a touch at
                // 250 is also equally near, but x > endX makes it take the end thumb.
                draggingStart = Math.abs(x - startX) <= Math.abs(x - endX) && !(x > endX);
                moveThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Sent for both UP and CANCEL, so it also reports an interrupted drag.
                if (processCallBack != null) {
                    processCallBack.onTouchUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setProcessCallBack(ProcessCallback processCallBack) {
        this.processCallBack = processCallBack;
    }

    public interface ProcessCallback {
        void onTouchUp();

        /**
         * @param value x coordinate of the dragged thumb
         */
        void onValueChanged(int value);
    }
}
