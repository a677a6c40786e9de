/*
 * Draws an asterisk marker beside a text label when the label is marked as required. Each draw
 * measures the label text and the asterisk with the view's text size. If the text and paddings
 * fill the measured width, the asterisk goes at a fixed edge; otherwise it is placed relative to
 * the text. requireGravity picks between the two positions in each case.
 */
package hik.hui.edittext.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.R;

public class HuiTextViewAndTip extends AppCompatTextView {

    private Paint paint;
    private Rect textBounds;
    private Rect tipBounds;
    /**
     * False by default; while false, nothing beyond the normal text is drawn.
     */
    private boolean inputRequire;
    /**
     * A value of 1 selects one placement branch; any other value, including the default 0, selects
     * the other.
     */
    private int requireGravity;

    public HuiTextViewAndTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HuiTextViewAndTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    private void drawRequireTip(Canvas canvas) {
        // 当文本的宽度加上左右内边距 >= 当前View的宽度
        if (textBounds.width() + getPaddingLeft() + getPaddingRight() >= getMeasuredWidth()) {
            drawTipBeforeText(canvas);
        } else {
            drawTipAfterText(canvas);
        }
    }

    /**
     * 绘制必填星号
     *
     * @param canvas 画布
     * @param left   星号绘制的x坐标
     */
    private void drawRequireStar(Canvas canvas, float left) {
        paint.setTextSize(getTextSize());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hui_edittext_require_tip_text_color));
        // The asterisk's baseline sits 2dp above the text baseline.
        canvas.drawText("*", left, getBaseline() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), paint);
        // Clears size, colour and style, so onDraw sets them again before each measurement.
        paint.reset();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiTextViewAndTip);
        inputRequire = a.getBoolean(R.styleable.HuiTextViewAndTip_hui_edittext_input_require, false);
        requireGravity = a.getInt(R.styleable.HuiTextViewAndTip_hui_edittext_input_require_gravity, 0);
        a.recycle();
        paint = new Paint();
        textBounds = new Rect();
        tipBounds = new Rect();
    }

    private void drawTipBeforeText(Canvas canvas) {
        if (!inputRequire) return;
        float left;
        if(requireGravity == 1) {
            // E.g. width 400, right padding 16 and asterisk width 8 give left = 376, just inside
            // the right padding.
            int startSpace = getPaddingRight() + tipBounds.width();
            left = getWidth() - startSpace;
        } else {
            // E.g. left padding 10 and asterisk width 8 give left = 2, inside the left padding
            // before the text.
            left = getPaddingLeft() + (-tipBounds.width());
        }
        drawRequireStar(canvas, left);
    }

    private void drawTipAfterText(Canvas canvas) {
        if (!inputRequire) return;
        float left;
        if(requireGravity == 1) {
            // Just after the measured text, with a 2dp gap.
            left = getPaddingLeft() + textBounds.width() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
        } else {
            left = getPaddingLeft() + (-tipBounds.width()) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
        }
        drawRequireStar(canvas, left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No asterisk is drawn for empty text, even when required.
        if (TextUtils.isEmpty(getText().toString())) {
            return;
        }
        paint.setTextSize(getTextSize());
        // Measured on every draw, so the position follows text and size changes.
        paint.getTextBounds(getText().toString(), 0, getText().length(), textBounds);
        paint.getTextBounds("*", 0, 1, tipBounds);
        paint.setColor(getTextColors().getDefaultColor());
        paint.setStyle(Paint.Style.STROKE);
        drawRequireTip(canvas);
    }

    public void setInputRequire(boolean inputRequire) {
        this.inputRequire = inputRequire;
        invalidate();
    }

    public void setInputRequireGravity(int requireGravity) {
        this.requireGravity = requireGravity;
        invalidate();
    }
}
