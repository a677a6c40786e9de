/*
 * TextView whose background is a GradientDrawable built once in the constructor from XML
 * attributes: fill colour, an optional border, and either corner radii or one radius for all
 * corners. setRoundBackgroundColor later recolours that same drawable in place, keeping its border
 * and corners.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import hik.common.isms.basic.R;

/**
 * 功能描述：带圆角背景的TextView
 */
public class ISMSRoundTextView extends AppCompatTextView {

    public ISMSRoundTextView(Context context) {
        this(context, null);
    }

    public ISMSRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISMSRoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ISMSRoundTextView);
        // Pixel sizes are rounded to whole pixels, while the single radius below keeps its
        // fraction through getDimension.
        int border_width = typedArray.getDimensionPixelSize(R.styleable.ISMSRoundTextView_isms_border_width, 0);
        int border_color = typedArray.getColor(R.styleable.ISMSRoundTextView_isms_border_color, Color.TRANSPARENT);
        float border_radius = typedArray.getDimension(R.styleable.ISMSRoundTextView_isms_radius, 0);
        int bg_color = typedArray.getColor(R.styleable.ISMSRoundTextView_isms_bg_color, Color.TRANSPARENT);
        int radius_top_left = typedArray.getDimensionPixelSize(R.styleable.ISMSRoundTextView_isms_radiusTopLeft, 0);
        int radius_top_right = typedArray.getDimensionPixelSize(R.styleable.ISMSRoundTextView_isms_radiusTopRight, 0);
        int radius_bottom_left = typedArray.getDimensionPixelSize(R.styleable.ISMSRoundTextView_isms_radiusBottomLeft, 0);
        int radius_bottom_right = typedArray.getDimensionPixelSize(R.styleable.ISMSRoundTextView_isms_radiusBottomRight, 0);
        typedArray.recycle();

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bg_color);
        // A border is added only for a positive width, so the default 0 draws none.
        if (border_width > 0) {
            gd.setStroke(border_width, border_color);
        }
        // Any corner above zero takes precedence: the single radius is then ignored and unset
        // corners stay square.
        if (radius_top_left > 0 || radius_top_right > 0 || radius_bottom_left > 0 || radius_bottom_right > 0) {
            // setCornerRadii needs eight values, x then y per corner, in the order top left, top
            // right, bottom right, bottom left; e.g. top left 8 and the rest 0 give
            // {8,8,0,0,0,0,0,0}.
            float[] radii = {radius_top_left, radius_top_left, radius_top_right, radius_top_right,
                radius_bottom_right, radius_bottom_right, radius_bottom_left, radius_bottom_left};
            gd.setCornerRadii(radii);
        } else {
            gd.setCornerRadius(border_radius);
        }
        // Replaces any background set in XML.
        this.setBackground(gd);

    }


    public void setRoundBackgroundColor(int color) {
        // The cast holds only while the background is still the GradientDrawable set in the
        // constructor; a background of another type set later makes it throw ClassCastException.
        GradientDrawable background = (GradientDrawable) getBackground();
        background.setColor(color);
    }
}
