package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.util.ColorResources;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Calendar date view
 */
@SuppressLint("ViewConstructor")
class DayView extends AppCompatTextView {
    /**
     * To display the given date
     */
    private CalendarDay date;
    /**
     * Filled circle drawn when the date is selected
     */
    private Drawable todayBackground;
    /**
     * Outlined circle drawn when the date is today
     */
    private Drawable selectedBackground;
    /**
     * Selected Color
     */
    private final int selectedColor;
    /**
     * Today color
     */
    private int todayColor;
    /**
     * Circle radius
     */
    private final int radius;
    /**
     * Date display format
     */
    private Format dateFormat;
    /**
     * Whether a date after today keeps its normal text color
     */
    private boolean allowPast;
    /**
     * Whether the date lies inside the selected range
     */
    private boolean inRange;
    /**
     * Whether the date belongs to the displayed month
     */
    private boolean enabledFlag;
    /**
     * Circle around the center
     */
    private final Rect bounds = new Rect();
    /**
     * Bounds from the left edge of the circle to the right edge of the view
     */
    private final Rect leftBounds = new Rect();
    /**
     * Bounds from the left edge of the view to the right edge of the circle
     */
    private final Rect rightBounds = new Rect();
    /**
     * Row bounds
     */
    private final Rect rowBounds = new Rect();
    /**
     * Circular bounds
     */
    private final Rect circleBounds = new Rect();
    /**
     * Range display pattern 0: not displayed 1: left 2:
     * right 3: entire row 4: single date
     */
    private int rangeStyle;
    /**
     * Whether the date lies within the allowed date range
     */
    private boolean inCurrentMonth;

    /**
     * New views start visible, enabled and dated today. The "d" pattern prints the day of month
     * without padding, e.g. 5 rather than 05.
     */
    public DayView(Context context) {
        super(context);
        this.rangeStyle = 0;
        inCurrentMonth = true;
        enabledFlag = true;
        allowPast = true;
        dateFormat = new SimpleDateFormat("d", Locale.getDefault());
        selectedColor = ColorResources.brandColor(context);
        todayColor = ColorResources.brandColor(context);
        // Radius is half of 32dp, so the selection and today circles are 32dp across.
        radius = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) / 2;
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setTextSize(14);
        this.date = CalendarDay.today();
    }

    /**
     * Draws the selected state
     *
     * @param canvas Canvas
     */
    private void drawSelected(Canvas canvas) {
        // The filled circle is drawn only for a selected, enabled date; otherwise the today
        // outline may be drawn instead. The drawable is created on first draw from the bounds at
        // that moment.
        if (isSelected() && isEnabled()) {
            if (todayBackground == null) {
                todayBackground = createCircleDrawable(selectedColor);
                todayBackground.setBounds(bounds);
            }
            todayBackground.draw(canvas);
        } else {
            drawToday(canvas);
        }
    }

    /**
     * Creates a filled solid circle
     *
     * @param color Color
     * @return Drawable
     */
    private static Drawable createCircleDrawable(@ColorInt int color) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Creates the today cover
     *
     * @param strokeColor stroke color
     */
    private Drawable createTodayDrawable(@ColorInt int strokeColor) {
        final GradientDrawable drawable = new GradientDrawable();
        // 1dp converted to pixels and truncated; at density 2.75 the stroke is 2px.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        drawable.setStroke(borderWidth, strokeColor);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(bounds);
        return drawable;
    }

    /**
     * Create range Drawable
     *
     * @param rangeStyle range
     */
    private Drawable createRangeDrawable(int rangeStyle) {
        // Style 0 draws nothing. Style 3 is a flat band across the row, 2 rounds only its right
        // end, 1 rounds only its left end, and 4 rounds both ends over the circle.
        if (rangeStyle == 0) return null;
        Drawable drawable = null;
        if (rangeStyle == 3) {
            drawable = createCornerDrawable(ColorResources.neutral8Color(getContext()), 0, 0, 0, 0);
            drawable.setBounds(rowBounds);
        } else {
            if (rangeStyle == 2) {
                drawable = createCornerDrawable(ColorResources.neutral8Color(getContext()), 0, 90, 0, 90);
                drawable.setBounds(rightBounds);
            } else if (rangeStyle == 1) {
                drawable = createCornerDrawable(ColorResources.neutral8Color(getContext()), 90, 0, 90, 0);
                drawable.setBounds(leftBounds);
            } else if (rangeStyle == 4) {
                drawable = createCornerDrawable(ColorResources.neutral8Color(getContext()), 90, 90, 90, 90);
                drawable.setBounds(circleBounds);
            }
        }
        return drawable;
    }

    /**
     * Create a rectangle Drawable with the given top-left, top-right, bottom-left and bottom-right radii
     *
     * @param color       fill color
     * @param topLeft     top left
     * @param topRight    top right
     * @param bottomLeft  bottom left
     * @param bottomRight bottom right
     * @return Drawable
     */
    private Drawable createCornerDrawable(@ColorInt int color, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float[] radius = new float[8];

        // GradientDrawable reads x/y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left.
        radius[0] = radius[1] = topLeft;
        radius[2] = radius[3] = topRight;
        radius[4] = radius[5] = bottomRight;
        radius[6] = radius[7] = bottomLeft;
        drawable.setCornerRadii(radius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Check if the specified date is today
     *
     * @return true if the date is today
     */
    private boolean isToday() {
        // Today is read on every call, so a view kept past midnight changes on its next draw.
        final CalendarDay today = CalendarDay.today();
        return today.equals(date);
    }

    /**
     * Setting date view visibility
     */
    private void updateVisibility() {
        boolean visible = true;
        // The cell is hidden when either flag is false. INVISIBLE keeps its grid slot, and the
        // enabled state follows visibility.
        if (!enabledFlag || !inCurrentMonth) {
            visible = false;
        }
        setVisibility(visible ? VISIBLE : INVISIBLE);
        setEnabled(visible);
    }

    /**
     * Drawing Today
     *
     * @param canvas Canvas
     */
    private void drawToday(Canvas canvas) {
        if (!isToday()) return;
        if (selectedBackground == null) {
            selectedBackground = createTodayDrawable(todayColor);
            selectedBackground.setBounds(bounds);
        }
        selectedBackground.draw(canvas);
    }

    /**
     * Check if the date is after today
     *
     * @return true if the date is after today
     */
    public boolean isPast() {
        // Returns true for dates after today, and false when no date is set.
        if (date == null) return false;
        return date.isAfter(CalendarDay.today());
    }

    /**
     * Get date
     *
     * @return CalendarDay
     */
    public CalendarDay getDate() {
        return date;
    }

    /**
     * Format date
     *
     * @param day CalendarDay
     * @return format string
     */
    public String formatDay(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }

    /**
     * Get text color based on current state
     *
     * @return color
     */
    public int getTextColorForState() {
        // Priority is disabled, then selected, then today, then normal.
        if (!isEnabled()) return ColorResources.neutral20Color(getContext());
        return isSelected()
                ? ColorResources.neutralFColor(getContext())
                : (isToday()
                    ? ColorResources.brandColor(getContext())
                    : ColorResources.neutral70Color(getContext())
                );
    }

    /**
     * Set whether a date after today keeps its normal text color
     *
     * @param allowPast true to keep the normal color
     */
    public void setAllowPast(boolean allowPast) {
        this.allowPast = allowPast;
    }

    /**
     * Setting range display type
     *
     * @param rangeStyle range 1: left 2: right 3: entire row 4: single date
     */
    public void setRangeStyle(int rangeStyle) {
        this.rangeStyle = rangeStyle;
    }

    /**
     * Set date
     *
     * @param date CalendarDay
     */
    public void setDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Anti-aliasing and bitmap filtering smooth the circle edges. The range band goes first
        // and super.onDraw last, so text sits on top.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (inRange && isEnabled()) {
            final Drawable rangeDrawable = createRangeDrawable(rangeStyle);
            if (rangeDrawable != null) {
                rangeDrawable.draw(canvas);
            }
        }
        drawSelected(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With w = h = 48 and radius 16: bounds (8,8,40,40), leftBounds (8,8,48,40), rightBounds
        // (0,8,40,40), rowBounds (0,8,48,40).
        final int w = Math.abs(right - left);
        final int h = Math.abs(bottom - top);
        bounds.set(w / 2 - radius, h / 2 - radius, w / 2 + radius, h / 2 + radius);
        leftBounds.set(w / 2 - radius, h / 2 - radius, w, h / 2 + radius);
        rightBounds.set(0, h / 2 - radius, w / 2 + radius, h / 2 + radius);
        rowBounds.set(0, h / 2 - radius, w, h / 2 + radius);
        circleBounds.set(w / 2 - radius, h / 2 - radius, w / 2 + radius, h / 2 + radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width is taken from the parent only when exact, and is never under 32dp. Height is
        // always 48dp whatever the spec says.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            widthSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
        }
        int heightSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp);

        widthSize = Math.max(widthSize, getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp));
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    /**
     * Setting range display
     *
     * @param inRange    if true: displays a range line
     * @param rangeStyle range display type
     */
    public void setRange(boolean inRange, int rangeStyle) {
        // Redraws only when something changed. setRangeStyle alone does not trigger a redraw.
        if (this.rangeStyle == rangeStyle && inRange == this.inRange) {
            return;
        }
        this.inRange = inRange;
        this.rangeStyle = rangeStyle;
        postInvalidate();
    }

    /**
     * Setting in-month state
     *
     * @param inCurrentMonth whether the date lies within the allowed date range
     * @param enabledFlag    whether the date belongs to the displayed month
     */
    public void setInMonth(boolean inCurrentMonth, boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        this.inCurrentMonth = inCurrentMonth;
        updateVisibility();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Colors are recomputed only on a real change. A date after today is greyed unless
        // allowPast is set, and if enabledFlag is false and inCurrentMonth is false the color is
        // left as is.
        if (enabled == isEnabled()) return;
        super.setEnabled(enabled);
        if (!enabled || (isPast() && !allowPast)) {
            setTextColor(ColorResources.neutral20Color(getContext()));
        } else if (!enabledFlag && inCurrentMonth) {
            setTextColor(ColorResources.neutral20Color(getContext()));
        } else if (enabledFlag) {
            setTextColor(getTextColorForState());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Only an actual change recolors the text.
        if (selected == isSelected()) return;
        super.setSelected(selected);
        setTextColor(getTextColorForState());
    }
}
