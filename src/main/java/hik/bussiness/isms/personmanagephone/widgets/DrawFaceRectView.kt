/*
 * Shows an image and outlines a face rectangle over it with a red, anti-aliased, 5-pixel stroke.
 * setFaceRect stores the rectangle and invalidates the view, and onDraw strokes it after the image
 * is drawn.
 */
package hik.bussiness.isms.personmanagephone.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class DrawFaceRectView : AppCompatImageView {
    private var paint: Paint = Paint()
    private var faceRect: RectF = RectF()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0) {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5.0F
    }

    fun setFaceRect(faceRectF: RectF) {
        // Keeps the caller's RectF itself, so later changes to that object appear at the next
        // redraw without another call.
        faceRect = faceRectF
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRect(faceRect, paint)
    }
}
