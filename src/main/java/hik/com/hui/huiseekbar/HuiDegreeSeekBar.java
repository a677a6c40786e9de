/*
 * A HuiSeekBar that paints tick marks and numeric labels behind the track. drawBackground draws a
 * tick bitmap at each value in labelValues, then the matching label text. Both are placed by
 * mapping the value linearly from the minValue..maxValue range onto the track between the edge
 * margins. lineOffset is zero here, so the inherited line and point geometry is kept.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 带刻度的SeekBar
 */
public class HuiDegreeSeekBar extends HuiSeekBar {

    public HuiDegreeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * 刻度标签
     */
    public String[] labels = {"0", "25", "50", "75", "100"};
    /**
     * 刻度值
     */
    public int[] labelValues = {0, 25, 50, 75, 100};

    protected Drawable degreeDrawable;
    protected Bitmap degreeBitmap;

    private Paint labelPaint;

    /**
     * Added to the line top, line bottom and point top; zero leaves the base layout unchanged.
     */
    private int lineOffset = 0;

    public HuiDegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // A 30 px edge margin on each side, and the thumb starts at that margin, where a value of
        // minValue maps to.
        extraHeight = 100;
        edgeMargin = 30;
        thumbX = edgeMargin;

        degreeDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_degress);
        degreeBitmap = drawableToBitmap(degreeDrawable);
    }

    private void drawDegreeBitmaps(Canvas canvas) {
        if (degreeDrawable != null) {
            // Ticks are centered vertically in the view.
            int top = (viewHeight - degreeDrawable.getIntrinsicHeight()) / 2;
            canvas.save();
            for (int i = 0; i < labelValues.length; i++) {
                // Multiplying before dividing keeps integer precision. With trackWidth 400, range
                // 0..100 and value 25, the center is 400 * 25 / 100 + 30 = 130, and left then
                // subtracts half the tick width.
                int left = trackWidth * (labelValues[i] - minValue) / (maxValue - minValue)
                        + edgeMargin - degreeDrawable.getIntrinsicWidth() / 2;
                canvas.drawBitmap(degreeBitmap, left, top, new Paint());
            }
            canvas.restore();
        }
    }

    private void drawLabelTexts(Canvas canvas) {
        int trackWidth = viewWidth - 2 * edgeMargin;
        Rect boundsMin = new Rect();
        for (int i = 0; i < labelValues.length; i++) {
            // Values outside the current range are skipped, so no label lands beyond the track.
            if (labelValues[i] < minValue || labelValues[i] > maxValue) {
                continue;
            }
            float x = trackWidth * (labelValues[i] - minValue) / (maxValue - minValue) + edgeMargin;
            labelPaint.getTextBounds(labels[i], 0, labels[i].length(), boundsMin);
            int w = boundsMin.width();
            int h = boundsMin.height();
            // The first label starts at its tick, the last ends at its tick and the rest are
            // centered, keeping the end labels inside the track edges. The baseline at 10 + h puts
            // each label's top about 10 px below the view top.
            if (i == 0) {
                canvas.drawText(labels[i], x, 10 + h, labelPaint);
            } else if (labelValues.length - 1 == i) {
                canvas.drawText(labels[i], x - w, 10 + h, labelPaint);
            } else {
                canvas.drawText(labels[i], x - w / 2, 10 + h, labelPaint);
            }
        }
    }


    @Override
    protected void drawBackground(Canvas canvas) {
        // 画刻度
        drawDegreeBitmaps(canvas);
        // 画刻度文字
        drawLabelTexts(canvas);
    }

    @Override
    protected int getLineBottom() {
        return super.getLineBottom() + lineOffset;
    }

    @Override
    protected int getLineTop() {
        return super.getLineTop() + lineOffset;
    }

    @Override
    protected int getPointTop() {
        return super.getPointTop() + lineOffset;
    }

    void initPaint() {
        // Reads the inherited context, which the base constructor has to have set, since this runs
        // from the constructor right after super.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.parseColor("#B3000000"));
    }
}
