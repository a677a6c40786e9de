/*
 * Shows an image and, after super.onDraw, draws a red, anti-aliased, 5-pixel outline rectangle
 * over it. Callers set the rectangle and the view redraws.
 */
package hik.bussiness.isms.facedetectphone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @Description: 绘制人脸框
 */
@SuppressLint("AppCompatCustomView")
public class DrawFaceRectView extends ImageView {

    private RectF rect = new RectF();
    private final Paint paint = new Paint();

    public DrawFaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
    }

    /**
     * Keeps the given RectF by reference, so later changes to that object show on the next redraw;
     * invalidate schedules onDraw. The rect must be non-null, because onDraw draws it.
     */
    public void setRect(RectF rect) {
        this.rect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
