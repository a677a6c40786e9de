/*
 * Draws a line, a highlighted part from its left end up to the thumb, and a thumb bitmap; drawing
 * is layered so subclasses can add content below and above the line. onMeasure sizes the view from
 * the thumb drawable and places the thumb from the stored value. A touch moves the thumb, and
 * moveThumb turns the thumb position back into a value in [minValue, maxValue]. Thumb position and
 * value are kept in step by these two linear mappings. The callback hears the value, the position
 * along the line, and the end of a gesture.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 进度条：一条横线和一个滑块，拖动滑块改变进度值。
 * Subclasses draw under the line in drawBackground and over it in drawOverlay.
 */
public class HuiSeekBar extends View {

    /**
     * Kept so subclasses can reach resources.
     */
    protected Context context;

    /**
     * 测量高度之外额外增加的高度
     */
    protected int extraHeight = 30;
    /**
     * 进度线的左右边距
     */
    protected int edgeMargin = 30;
    /**
     * 进度线的高度
     */
    protected int lineHeight = 6;
    /**
     * 进度条的值范围
     */
    protected int minValue = 0;
    /**
     * If it equals minValue, onMeasure leaves the thumb where it is.
     */
    protected int maxValue = 100;

    protected int viewWidth;
    protected int viewHeight;
    /**
     * 进度线的长度：viewWidth - 2 * edgeMargin
     */
    protected int trackWidth;
    /**
     * 进度条滑块的横坐标
     */
    protected int thumbX = edgeMargin;

    /**
     * Its intrinsic size sets the view's desired size and the thumb's vertical placement, whether
     * or not the view is enabled.
     */
    protected Drawable progressDrawable;
    protected Bitmap progressBitmap;
    protected Drawable pointDisableDrawable;
    protected Bitmap pointDisableBitmap;

    /**
     * 图片最小/最大尺寸，单位为像素
     */
    int minSize = 24;
    int maxSize = 208;

    private Paint overlayPaint;
    private Paint defaultPaint;

    /**
     * Only moveThumb changes it; onMeasure maps it back to thumbX, so the thumb keeps its value
     * across re-measures.
     */
    private int value = 0;

    private ProcessCallback processCallBack = null;

    public HuiSeekBar(Context context) {
        this(context, null);
    }

    public HuiSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuiSeekBar, defStyle, 0);
        progressDrawable = typedArray.getDrawable(R.styleable.HuiSeekBar_progressDrawable);
        typedArray.recycle();
        if (progressDrawable == null) {
            progressDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_thumb);
        }
        // Converted once here; onDraw draws the cached bitmap.
        progressBitmap = drawableToBitmap(progressDrawable);

        pointDisableDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_point_disable);
        pointDisableBitmap = drawableToBitmap(pointDisableDrawable);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(Color.parseColor("#E62428"));
        overlayPaint.setStyle(Paint.Style.FILL);

        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setColor(Color.parseColor("#33000000"));
        defaultPaint.setStyle(Paint.Style.FILL);

        lineHeight = (int) context.getResources().getDimension(R.dimen.hui_seek_bar_line_height);
    }

    /**
     * Draws the drawable into a new bitmap at its intrinsic size, which must be positive.
     */
    protected static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height that is not positive.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // The bitmap has an alpha channel unless the drawable reports itself as opaque.
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Public so that callers can line up their own content with the ends of the line.
     */
    public int getLineEdges() {
        return edgeMargin;
    }

    protected int getLineTop() {
        return (viewHeight - lineHeight) / 2;
    }

    protected int getLineBottom() {
        return (viewHeight + lineHeight) / 2;
    }

    /**
     * Always based on the enabled thumb; drawThumb moves the disabled thumb from here.
     */
    protected int getPointTop() {
        return (viewHeight - progressDrawable.getIntrinsicHeight()) / 2;
    }

    /**
     * 画进度线下面的内容
     */
    protected void drawBackground(Canvas canvas) {
    }

    /**
     * 画进度线上面、滑块下面的内容
     */
    protected void drawOverlay(Canvas canvas) {
    }

    private void drawLines(Canvas canvas) {
        float radius = lineHeight / 2f;
        RectF defaultRect = new RectF(edgeMargin, getLineTop(), viewWidth - edgeMargin, getLineBottom());
        canvas.drawRoundRect(defaultRect, radius, radius, defaultPaint);
        if (isEnabled()) {
            RectF overlayRect = new RectF(edgeMargin, getLineTop(), thumbX, getLineBottom());
            canvas.drawRoundRect(overlayRect, radius, radius, overlayPaint);
        }
    }

    private void drawThumb(Canvas canvas) {
        Drawable drawable = isEnabled() ? progressDrawable : pointDisableDrawable;
        Bitmap bitmap = isEnabled() ? progressBitmap : pointDisableBitmap;
        int left = thumbX - drawable.getIntrinsicWidth() / 2;
        // Centres the disabled bitmap where the enabled one would be. Example: viewHeight 100 and
        // enabled height 40 give a point top of 30; a disabled height of 20 gives a top of 30 + 10
        // = 40, so both are centred at 50.
        int top = getPointTop() + (progressDrawable.getIntrinsicHeight() - drawable.getIntrinsicHeight()) / 2;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order sets the layers: subclass background, then the lines, then subclass overlay, then
        // the thumb on top.
        drawBackground(canvas);
        drawLines(canvas);
        drawOverlay(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawable's intrinsic size is clamped to [minSize, maxSize] before the spec resolves
        // it.
        int width = Math.max(minSize, Math.min(maxSize, progressDrawable.getIntrinsicWidth()));
        int height = Math.max(minSize, Math.min(maxSize, progressDrawable.getIntrinsicHeight()));
        viewWidth = resolveSizeAndState(width, widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
        viewHeight = (resolveSizeAndState(height, heightMeasureSpec, 0) & MEASURED_SIZE_MASK) + extraHeight;
        setMeasuredDimension(viewWidth, viewHeight);
        trackWidth = viewWidth - 2 * edgeMargin;
        // The thumb follows the value after every measure.
        if (trackWidth > 0 && maxValue != minValue) {
            // Example: trackWidth 400, edgeMargin 30, range 0..100, value 25 gives 400*25/100 + 30
            // = 130.
            thumbX = trackWidth * (value - minValue) / (maxValue - minValue) + edgeMargin;
        }
    }

    /**
     * Moves the thumb to x, kept on the line, and reports the new value and position.
     */
    protected void moveThumb(int x) {
        // Clamps x to the ends of the line, so a touch past an end puts the thumb at that end.
        thumbX = Math.max(edgeMargin, Math.min(viewWidth - edgeMargin, x));
        // The inverse of the mapping in onMeasure, with integer division. Example: thumbX 130,
        // edgeMargin 30, trackWidth 400, range 0..100 gives 100*100/400 = 25. With a 400 px line
        // and a range of 100, the value steps once every 4 px. A line of 0 or less gives minValue
        // and avoids a division by zero.
        value = trackWidth <= 0 ? minValue
                : (thumbX - edgeMargin) * (maxValue - minValue) / trackWidth + minValue;
        if (processCallBack != null) {
            processCallBack.onValueChanged(value);
            // Gives the distance from the start of the line, not the view x, together with the
            // line length.
            processCallBack.onRangeChanged(thumbX - edgeMargin, trackWidth);
        }
        invalidate();
    }

    /**
     * Protected so subclasses that handle touches themselves can still report the end of a
     * gesture.
     */
    protected void notifyTouchUp() {
        if (processCallBack != null) {
            processCallBack.onTouchUp();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still consumes touches, and its thumb stays put.
        if (!isEnabled()) {
            return true;
        }
        // DOWN moves the thumb as well, so a tap makes it jump to the finger.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveThumb((int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyTouchUp();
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
        /**
         * 手指抬起
         */
        void onTouchUp();

        /**
         * 进度值改变
         */
        void onValueChanged(int value);

        /**
         * 滑块在进度线上的位置改变：position 为距线起点的距离，length 为线长
         */
        void onRangeChanged(int position, int length);
    }
}
