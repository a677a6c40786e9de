/*
 * A HuiSeekBar whose thumb snaps to fixed stops at labelValues. onMeasure maps each value onto the
 * track into pointPositions, moveThumb tracks the stop nearest the touch in currentIndex, and
 * notifyTouchUp moves thumbX onto that stop's position. Labels are drawn in drawBackground.
 * drawOverlay draws a point at each stop, choosing progress or disabled bitmaps from currentIndex
 * and the enabled state. Line and point tops are shifted down by lineOffset.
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

import hik.com.hui.huiseekbar.log.HuiLogger;

/**
 * 离散的的进度条
 */
public class HuiDiscreteSeekBar extends HuiSeekBar {

    public HuiDiscreteSeekBar(Context context) {
        this(context, null);
    }


    /**
     * 刻度标签
     */
    private String[] labels = {"0", "25", "50", "75", "100"};
    /**
     * 刻度值
     */
    private int[] labelValues = {0, 25, 50, 75, 100};
    /**
     * Pixel x of each stop, refilled on every measure; findNearestIndex and notifyTouchUp read it,
     * so they rely on a measure pass having run first.
     */
    private int[] pointPositions;
    private Paint labelPaint;
    /**
     * Index into labelValues of the stop nearest the last touch; starts at the first stop.
     */
    private int currentIndex = 0;
    private int lineOffset = 20;

    Drawable currentNodeDrawable;
    Drawable disabledPointDrawable;
    Bitmap disabledPointBitmap;

    public HuiDiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        extraHeight = 80;

        currentNodeDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_current_node);
        drawableToBitmap(currentNodeDrawable);
        disabledPointDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_point_disable);
        disabledPointBitmap = drawableToBitmap(disabledPointDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculatePointPositions();
    }

    /**
     * Same linear mapping as the drawing code: with trackWidth 400, range 0..100 and the default
     * values, the stops fall at 30, 130, 230, 330 and 430.
     */
    private void calculatePointPositions() {
        pointPositions = new int[labelValues.length];

        int trackWidth = viewWidth - 2 * edgeMargin;
        for (int i = 0; i < labelValues.length; i++) {
            pointPositions[i] = trackWidth * (labelValues[i] - minValue) / (maxValue - minValue) + edgeMargin;
        }
    }

    /**
     * Linear scan for the closest stop. The strict comparison keeps the lower index on a tie, so x
     * = 180, equally far from 130 and 230, gives index 1.
     */
    private int findNearestIndex(int x) {
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = 0;
        for (int i = 0; i < labelValues.length; i++) {
            if (minDistance > Math.abs(x - pointPositions[i])) {
                minDistance = Math.abs(x - pointPositions[i]);
                nearestIndex = i;
            }
        }
        return nearestIndex;
    }

    private void drawLabelTexts(Canvas canvas) {
        int trackWidth = viewWidth - 2 * edgeMargin;
        Rect boundsMin = new Rect();
        for (int i = 0; i < labelValues.length; i++) {
            if (labelValues[i] < minValue || labelValues[i] > maxValue) {
                continue;
            }
            float x = trackWidth * (labelValues[i] - minValue) / (maxValue - minValue) + edgeMargin;
            labelPaint.getTextBounds(labels[i], 0, labels[i].length(), boundsMin);
            int w = boundsMin.width();
            // The first label starts at its point, the last ends at it and middle ones are
            // centered, keeping the end labels inside the track; every baseline is at y = 50.
            if (i == 0) {
                canvas.drawText(labels[i], x, 50, labelPaint);
            } else if (labelValues.length - 1 == i) {
                canvas.drawText(labels[i], x - w, 50, labelPaint);
            } else {
                canvas.drawText(labels[i], x - w / 2, 50, labelPaint);
            }
        }
    }

    private void drawEnabledPoints(Canvas canvas) {
        canvas.save();
        int trackWidth = viewWidth - 2 * edgeMargin;
        for (int i = 0; i < labelValues.length; i++) {
            if (labelValues[i] < minValue || labelValues[i] > maxValue) {
                continue;
            }
            float x = trackWidth * (labelValues[i] - minValue) / (maxValue - minValue) + edgeMargin;
            int pointWidth = disabledPointDrawable.getIntrinsicWidth();
            // Stops before the current one count as reached and use the progress bitmap.
            if (i < currentIndex) {
                canvas.drawBitmap(progressBitmap, x - pointWidth / 2, getPointTop(), new Paint());
            } else if (i == currentIndex) {
                // The current stop shows as reached only once thumbX has got to its position, so
                // while the thumb is just short of it, it stays drawn as disabled.
                if (thumbX < pointPositions[i]) {
                    canvas.drawBitmap(disabledPointBitmap, x - pointWidth / 2, getPointTop(), new Paint());
                } else {
                    canvas.drawBitmap(progressBitmap, x - pointWidth / 2, getPointTop(), new Paint());
                }
            } else {
                canvas.drawBitmap(disabledPointBitmap, x - pointWidth / 2, getPointTop(), new Paint());
            }
        }
        canvas.restore();
    }

    @Override
    protected void drawBackground(Canvas canvas) {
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

    @Override
    protected void drawOverlay(Canvas canvas) {
        // A disabled bar highlights only the current stop; an enabled one also marks the stops
        // already passed.
        if (!isEnabled()) {
            drawDisabledPoints(canvas);
        } else {
            drawEnabledPoints(canvas);
        }
    }

    @Override
    protected void notifyTouchUp() {
        // Snaps the thumb onto the nearest stop before the base touch-up runs, so the release
        // lands exactly on a stop.
        thumbX = pointPositions[currentIndex];
        invalidate();
        super.notifyTouchUp();
    }

    @Override
    protected void moveThumb(int x) {
        super.moveThumb(x);
        // The index is taken from the raw touch x, not from thumbX after the base move.
        currentIndex = findNearestIndex(x);
        HuiLogger.log("curPosition " + currentIndex);
    }

    void initPaint() {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.parseColor("#B3000000"));
    }

    protected void drawDisabledPoints(Canvas canvas) {
        canvas.save();
        int trackWidth = viewWidth - 2 * edgeMargin;
        for (int i = 0; i < labelValues.length; i++) {
            if (labelValues[i] < minValue || labelValues[i] > maxValue) {
                continue;
            }
            float x = trackWidth * (labelValues[i] - minValue) / (maxValue - minValue) + edgeMargin;
            // Uses the base class's disabled point resources rather than this class's
            // disabledPointDrawable.
            int pointWidth = pointDisableDrawable.getIntrinsicWidth();
            if (i == currentIndex) {
                canvas.drawBitmap(progressBitmap, x - pointWidth / 2, getPointTop(), new Paint());
            } else {
                canvas.drawBitmap(pointDisableBitmap, x - pointWidth / 2, getPointTop(), new Paint());
            }
        }
        canvas.restore();
    }
}
