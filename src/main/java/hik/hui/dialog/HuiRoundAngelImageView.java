/*
 * An image view that clips its drawing to a rectangle with separately sized rounded corners. Radii
 * come from styled attributes, and any corner left at 0 takes the shared radius; onLayout records
 * the size and onDraw builds a clip path from it before the image is drawn. Below API 18 the view
 * draws in a software layer, since canvas clipPath is not hardware accelerated there.
 */
package hik.hui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class HuiRoundAngelImageView extends AppCompatImageView {

    private int   width;                        //控件宽度
    private int   height;                       //控件高度
    private int   leftTopRadius;                //左上圆角半径
    private int   rightTopRadius;               //右上圆角半径
    private int   leftBottomRadius;             //左下圆角半径
    private int   rightBottomRadius;            //右下圆角半径

    private Path  clipPath;                     //裁减路径

    public HuiRoundAngelImageView(Context context) {
        this(context, null);
    }

    public HuiRoundAngelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        clipPath = new Path();
        if(Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuiRoundAngelImageView);
        //读取整体窗口圆角
        int radius = typedArray.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_radius, 0);
        //左上圆角半径
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_left_top_radius, 0);
        //右上圆角半径
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_right_top_radius, 0);
        //左下圆角半径
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_left_bottom_radius, 0);
        //右下圆角半径
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_right_bottom_radius, 0);
        typedArray.recycle();

        //各圆角无特殊设置时，取radius值
        leftTopRadius = (leftTopRadius == 0) ? radius : leftTopRadius;
        // Example: a radius of 8dp with only the left top set to 4dp gives 4dp there and 8dp at
        // the other three corners; an explicit 0 also becomes the shared radius.
        rightTopRadius = (rightTopRadius == 0) ? radius : rightTopRadius;
        leftBottomRadius = (leftBottomRadius == 0) ? radius : leftBottomRadius;
        rightBottomRadius = (rightBottomRadius == 0) ? radius : rightBottomRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sums of the larger radii, e.g. radii 10, 20, 5, 15 (left top, right top, left bottom,
        // right bottom) give needHeight max(10,5)+max(15,20)=30 and needWidth
        // max(10,20)+max(5,15)=35.
        int needHeight = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightBottomRadius, rightTopRadius);
        int needWidth = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);

        // When the test fails no clip is set and the image draws unclipped, which also covers the
        // zero size before the first layout.
        if(width > needHeight && height > needWidth) {
            clipPath.reset();
            //左上角
            clipPath.moveTo(leftTopRadius, 0);
            //右上角
            clipPath.lineTo(width - rightTopRadius, 0);
            // Each corner is a quadratic curve with the corner point as control, which
            // approximates rather than matches a circular arc.
            clipPath.quadTo(width, 0, width, rightTopRadius);
            //右下角
            clipPath.lineTo(width, height - rightBottomRadius);
            clipPath.quadTo(width, height, width - rightBottomRadius, height);
            //左下角
            clipPath.lineTo(leftBottomRadius, height);
            clipPath.quadTo(0, height, 0, height - leftBottomRadius);
            //左上角
            clipPath.lineTo(0, leftTopRadius);
            clipPath.quadTo(0, 0, leftTopRadius, 0);

            // The clip must be set before super.onDraw so the image is drawn inside the path.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here for onDraw, which reads the size on every draw.
        width = getWidth();
        height = getHeight();
    }
}
