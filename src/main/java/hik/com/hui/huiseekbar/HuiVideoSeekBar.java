/*
 * A horizontal seek bar view that draws a rounded track between left and right margins of
 * lineEdges pixels, a thumb bitmap, and start/end labels, and maps the thumb's x position to an
 * integer progress between minValue and maxValue. onMeasure sizes the view from the thumb
 * drawable, adds extraHeight, then calls updateThumbPosition to turn progress into thumbX. Touches
 * go through moveThumb, which clamps thumbX, converts it back to progress, notifies the
 * ProcessCallBack and invalidates. The draw methods read the shared fields viewWidth, viewHeight,
 * thumbX and thumbTop, so the thumb position only means anything after onMeasure has run. When
 * disabled, the view draws a plain grey track, a fixed disabled thumb and dimmer text, and it
 * swallows touches.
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

import hik.com.hui.huiseekbar.log.HuiLogger;

public class HuiVideoSeekBar extends View
{

  private Context context;

  /**
   * 进度线的左右边距
   */
  private int lineEdges = 150;
  /**
   * 进度线的高度
   */
  protected int lineHeight = 6;
  /**
   * 进度条的值范围
   */
  protected int minValue = 0;
  protected int maxValue = 100;
  /**
   * 图片最小宽度，单位为像素
   */
  int minWidth = 24;
  /**
   * 图片最大宽度，单位为像素
   */
  int maxWidth = 208;
  /**
   * 图片最小高度，单位为像素
   */
  int minHeight = 24;
  /**
   * 图片最大高度，单位为像素
   */
  int maxHeight = 208;

  // 测量高度之外额外增加的高度
  int extraHeight = 30;

  /**
   * Track length in pixels, viewWidth - 2 * lineEdges, set by updateThumbPosition; it is the
   * divisor in positionToValue, so it stays 0 until first measured.
   */
  int usableWidth = 0;

  /**
   * 进度条绘制背景色
   */
  private Paint overlayPaint;
  /**
   * 进度条布局背景色
   */
  private Paint defaultPaint;

  private Paint normalTextPaint;
  private Paint disabledTextPaint;

  /**
   * Renders the drawable at its intrinsic size into a new bitmap, keeping alpha with ARGB_8888
   * unless the drawable reports OPAQUE; as a side effect the drawable's bounds are reset to that
   * size.
   */
  private static Bitmap drawableToBitmap(Drawable drawable)
  {
    int w = drawable.getIntrinsicWidth();
    int h = drawable.getIntrinsicHeight();
    Bitmap bitmap = Bitmap.createBitmap(w, h,
        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
            : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    return bitmap;
  }

  private Drawable progressDrawable;
  private Bitmap progressBitmap;

  private Drawable pointDisableDrawable;
  private Bitmap pointDisableBitmap;

  /**
   * 进度条值大小
   */
  private int progress = 0;

  /**
   * Computed once from the initial margin (150 / 2 = 75); later setLineEdges calls do not change
   * it, and it is only used to offset the end label.
   */
  private int thumbHalfWidth = lineEdges / 2;

  private String startText = "21:00";
  private String endText = "1:00:00";

  private int normalTextColor = Color.parseColor("#FFFFFF");
  private int disabledTextColor = Color.parseColor("#99FFFFFF");

  /**
   * Half of this is added to the vertical centre to place the text baseline, e.g. viewHeight 100
   * gives baseline 55.
   */
  private int textMargin = 10;

  private void initTextPaints()
  {
    // Both paints are rebuilt from scratch, so the colour setters below call this again to apply a
    // new colour.
    int textSize = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);

    normalTextPaint = new Paint();
    normalTextPaint.setAntiAlias(true);
    normalTextPaint.setTextSize(textSize);
    normalTextPaint.setColor(normalTextColor);

    disabledTextPaint = new Paint();
    disabledTextPaint.setAntiAlias(true);
    disabledTextPaint.setTextSize(textSize);
    disabledTextPaint.setColor(disabledTextColor);
  }

  public HuiVideoSeekBar(Context context)
  {
    this(context, null);
  }

  public HuiVideoSeekBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public HuiVideoSeekBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs);
    this.context = context;
    // The thumb drawable is optional and comes from the progressDrawable attribute, while the
    // disabled thumb always comes from a fixed mipmap resource.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuiSeekBar, defStyle,
        0);
    progressDrawable = typedArray.getDrawable(R.styleable.HuiSeekBar_progressDrawable);
    progressBitmap = progressDrawable != null ? drawableToBitmap(progressDrawable) : null;

    pointDisableDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_point_disable);
    pointDisableBitmap = drawableToBitmap(pointDisableDrawable);

    typedArray.recycle();
    overlayPaint = new Paint();
    overlayPaint.setColor(Color.parseColor("#ff0000"));
    overlayPaint.setStyle(Paint.Style.FILL);

    defaultPaint = new Paint();
    defaultPaint.setColor(Color.parseColor("#555555"));
    defaultPaint.setStyle(Paint.Style.FILL);

    initTextPaints();

    // Replaces the default of 6 with the dimension resource, truncated to whole pixels.
    lineHeight = (int) context.getResources().getDimension(R.dimen.hui_seek_bar_line_height);
  }

  /**
   * The track is centred vertically; e.g. viewHeight 100 and lineHeight 6 give top 47 and bottom
   * 53.
   */
  protected int getLineBottom()
  {
    return (viewHeight + lineHeight) / 2;
  }

  public int getLineEdges()
  {
    return lineEdges;
  }

  protected int getLineTop()
  {
    return (viewHeight - lineHeight) / 2;
  }

  /**
   * Stays -1 until a thumb is drawn; each thumb draw sets it so that its own bitmap is centred
   * vertically.
   */
  int thumbTop = -1;

  private void drawDisabledThumb(Canvas canvas)
  {
    // thumbTop is recomputed on every draw from the thumb being drawn.
    if (pointDisableDrawable != null)
    {
      thumbTop = (viewHeight - pointDisableDrawable.getIntrinsicHeight()) / 2;
    }
    if (pointDisableDrawable != null)
    {
      // Centres the bitmap horizontally on thumbX; e.g. a 48 px wide thumb at thumbX 150 has left
      // 126.
      int left = (thumbX - pointDisableDrawable.getIntrinsicWidth() / 2);
      canvas.save();
      canvas.drawBitmap(pointDisableBitmap, left, thumbTop, new Paint());
      canvas.restore();
    }
  }

  private void drawDisabledText(Canvas canvas)
  {
    canvas
        .drawText(startText, 10, viewHeight / 2 + textMargin / 2, disabledTextPaint);
    // The end label starts at viewWidth - thumbHalfWidth - 10, e.g. 915 for a 1000 px view with
    // the default 75.
    canvas.drawText(endText, viewWidth - thumbHalfWidth - 10, viewHeight / 2 + textMargin / 2,
        disabledTextPaint);
  }

  private void drawProgressLine(Canvas canvas)
  {
    // 将进度条画出，起始位置为左边间距的位置，结束位置为滑块的位置，所以滑块的位置就是进度。
    RectF overlayRect = new RectF(lineEdges, getLineTop(), thumbX, getLineBottom());
    // A corner radius of half the line height gives pill-shaped ends; at the leftmost thumb
    // position this rectangle has zero width.
    canvas.drawRoundRect(overlayRect, lineHeight / 2f, lineHeight / 2f, overlayPaint);

    // 将默认的进度条画出，起始位置为滑块位置，结束位置为右边。
    RectF defaultRect = new RectF(thumbX, getLineTop(), viewWidth - lineEdges, getLineBottom());
    canvas.drawRoundRect(defaultRect, lineHeight / 2f, lineHeight / 2f, defaultPaint);
  }

  private void drawThumb(Canvas canvas)
  {
    Drawable drawable = progressDrawable;
    if (drawable != null)
    {
      thumbTop = viewHeight / 2 - drawable.getIntrinsicHeight() / 2;
    }
    if (drawable != null)
    {
      int left = (thumbX - drawable.getIntrinsicWidth() / 2);
      canvas.save();
      canvas.drawBitmap(progressBitmap, left, thumbTop, new Paint());
      canvas.restore();
    }
  }

  private void drawNormalText(Canvas canvas)
  {
    canvas.drawText(startText, 10, viewHeight / 2 + textMargin / 2, normalTextPaint);
    canvas.drawText(endText, viewWidth - thumbHalfWidth - 10, viewHeight / 2 + textMargin / 2,
        normalTextPaint);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // The disabled state draws the whole track in the default colour, with no overlay part.
    if (!isEnabled())
    {
      RectF defaultRect = new RectF(lineEdges, getLineTop(), viewWidth - lineEdges, getLineBottom());
      canvas.drawRoundRect(defaultRect, lineHeight / 2f, lineHeight / 2f, defaultPaint);

      drawDisabledThumb(canvas);
      drawDisabledText(canvas);
    }
    else
    {
      // The order matters: the thumb is drawn last so that it covers the track.
      drawNormalText(canvas);
      drawProgressLine(canvas);
      drawThumb(canvas);
    }
  }

  int viewWidth;
  int viewHeight;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = 0, height = 0;
    if (progressDrawable != null)
    {
      // The thumb's intrinsic size is clamped into 24 to 208 px per side; with no thumb drawable
      // the desired size is 0.
      width = Math.max(minWidth, Math.min(maxWidth, progressDrawable.getIntrinsicWidth()));
      height = Math.max(minHeight, Math.min(maxHeight, progressDrawable.getIntrinsicHeight()));
    }

    // resolveSizeAndState applies the EXACTLY or AT_MOST limits, and the mask strips the too-small
    // state bit so that only the pixel size remains.
    viewWidth = resolveSizeAndState(width, widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
    viewHeight = resolveSizeAndState(height, heightMeasureSpec, 0) & MEASURED_SIZE_MASK;

    HuiLogger.log("measuredWidth " + viewWidth + " , widthMeasureSpec" + widthMeasureSpec);

    // extraHeight is added after resolving, so the final height can exceed the parent's spec by 30
    // px.
    viewHeight = viewHeight + extraHeight;

    setMeasuredDimension(viewWidth, viewHeight);

    // thumbX is rebuilt from progress on every measure, so it follows width changes.
    updateThumbPosition();
  }

  /**
   * 进度条滑块的横坐标
   */
  int thumbX = lineEdges;

  private int positionToValue()
  {
    // The inverse of updateThumbPosition, using integer division that truncates; e.g. lineEdges
    // 150 and viewWidth 1000 give usableWidth 700, and thumbX 500 gives 350 * 100 / 700 + 0 = 50.
    return (thumbX - lineEdges) * (maxValue - minValue) / usableWidth + minValue;
  }

  private void updateThumbPosition()
  {
    usableWidth = viewWidth - lineEdges * 2;
    // Multiplies before dividing to keep precision; e.g. progress 50 gives 700 * 50 / 100 + 150 =
    // 500. maxValue must differ from minValue or the integer division throws.
    thumbX = usableWidth * (progress - minValue) / (maxValue - minValue) + lineEdges;
  }

  private void moveThumb(int x)
  {
    thumbX = x;
    // Keeps thumbX within [lineEdges, viewWidth - lineEdges], the two ends of the track.
    if (x < lineEdges)
    {
      thumbX = lineEdges;
    }
    if (thumbX > viewWidth - lineEdges)
    {
      thumbX = viewWidth - lineEdges;
    }

    // When usableWidth is 0 the progress keeps its old value instead of being recomputed.
    if (usableWidth != 0)
    {
      progress = positionToValue();
    }

    if (processCallBack != null)
    {
      // The listener first gets the thumb's offset from the track start and the track length, then
      // the matching value.
      processCallBack.onPositionChanged(thumbX - lineEdges, usableWidth);
      processCallBack.onProgressChanged(positionToValue());
    }
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // A disabled view still consumes every event, so the thumb never moves and no parent receives
    // the touch.
    if (!isEnabled())
    {
      return true;
    }
    int x = (int) event.getX();
    int y = (int) event.getY();
    HuiLogger.log(String.format("(x, y) = (%d, %d)", x, y));
    // DOWN and MOVE both jump the thumb straight to the finger's x; y is only logged.
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        moveThumb(x);
        break;
      case MotionEvent.ACTION_MOVE:
        moveThumb(x);
        break;
      case MotionEvent.ACTION_UP:
        if (processCallBack != null)
        {
          processCallBack.onTouchUp();
        }
        break;
    }

    // Returning true for DOWN is what keeps the later MOVE and UP events of the gesture coming to
    // this view.
    return true;
  }

  public void setDefaultColor(int defaultColor)
  {
    defaultPaint.setColor(defaultColor);
  }

  public void setLineEdges(int lineEdges)
  {
    // Only stores the value; usableWidth and thumbX keep their old values until
    // updateThumbPosition runs through setTextWidthSpace, setProcess or the next measure.
    this.lineEdges = lineEdges;
  }

  public void setMaxValue(int maxValue)
  {
    // Takes effect only when the thumb is next placed by setProcess or a measure; no redraw
    // happens here.
    this.maxValue = maxValue;
  }

  public void setMinValue(int minValue)
  {
    this.minValue = minValue;
  }

  public void setOverlayColor(int overlayColor)
  {
    this.overlayPaint.setColor(overlayColor);
  }

  public void setProcess(int value)
  {
    // The value is not clamped to the range, and no callback fires; only the thumb is moved and
    // the view redrawn.
    progress = value;
    updateThumbPosition();
    invalidate();
  }

  private ProcessCallBack processCallBack = null;

  public void setProcessCallBack(ProcessCallBack processCallBack)
  {
    this.processCallBack = processCallBack;
  }

  public void setTextColorDisable(int textColorDisable)
  {
    // initTextPaints rebuilds both paints, so this new colour applies on the next draw.
    this.disabledTextColor = textColorDisable;
    initTextPaints();
    invalidate();
  }

  public void setTextColorNormal(int textColorNormal)
  {
    this.normalTextColor = textColorNormal;
    initTextPaints();
    invalidate();
  }

  public void setTextWidthSpace(int widthSpace)
  {
    // The usable width and thumb x are recomputed from the current progress.
    setLineEdges(widthSpace);
    updateThumbPosition();
    invalidate();
  }

  /**
   * Receives touch-driven changes only: position and progress on each DOWN or MOVE, and onTouchUp
   * on UP.
   */
  public static interface ProcessCallBack
  {
    void onTouchUp();

    void onProgressChanged(int progress);

    void onPositionChanged(int thumbX, int usableWidth);
  }
}
