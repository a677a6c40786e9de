/*
 * Shows one month number (the day's date formatted with the pattern "M") as a centered text cell
 * and paints a state background behind the text. onLayout computes a centered square of side 2 ×
 * radius, and the circle and ring drawables take those bounds when they are first built during
 * drawing. setInRange sets visibility and enabled state. setEnabled and setSelected recompute the
 * text color through resolveTextColor, which reads the current day, so setDay should run before
 * them.
 */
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
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.util.ColorResources;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

class CalendarDayView extends AppCompatTextView {

    /**
     * Centered circle area, recomputed in onLayout and given to each background drawable when it
     * is created.
     */
    private final Rect bounds = new Rect();
    /**
     * Pattern "M" yields the month number without padding, so March shows as "3".
     */
    private Format monthFormat = new SimpleDateFormat("M", Locale.getDefault());
    private CalendarDay day;
    /**
     * Half of the 32dp dimension in pixels; the background oval's radius.
     */
    private int radius;
    /**
     * Whether the day lies in the allowed range; updateState turns it into visibility and enabled
     * state.
     */
    private boolean inRange;

    private int selectedColor, todayColor;

    private Drawable selectedDrawable;
    private Drawable todayDrawable;

    public CalendarDayView(Context context) {
        this(context, null);
    }

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Filled oval without a stroke, drawn behind a selected cell.
     */
    private static Drawable createCircleDrawable(int color) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Oval with only a 1dp outline and no fill, marking the current month.
     */
    private Drawable createRingDrawable(int color) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1, getResources().getDisplayMetrics()), color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(bounds);
        return drawable;
    }

    private void drawBackground(Canvas canvas) {
        // Selection takes priority over the current-month ring; a selected but disabled cell falls
        // through to the ring check.
        if (isSelected() && isEnabled()) {
            if (selectedDrawable == null) {
                selectedDrawable = createCircleDrawable(selectedColor);
                selectedDrawable.setBounds(bounds);
            }
            selectedDrawable.draw(canvas);
        } else {
            drawToday(canvas);
        }
    }

    private void drawToday(Canvas canvas) {
        if (!isToday()) return;
        if (todayDrawable == null) {
            todayDrawable = createRingDrawable(todayColor);
            todayDrawable.setBounds(bounds);
        }
        todayDrawable.draw(canvas);
    }

    private void init() {
        selectedColor = ColorResources.brandColor(getContext());
        todayColor = ColorResources.brandColor(getContext());
        // E.g. at density 2 the 32dp dimension is 64px, giving a radius of 32px.
        radius = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) / 2;
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setTextSize(14);
        // Defaults to today so isToday and resolveTextColor have a day before setDay is called.
        day = CalendarDay.today();
    }

    /**
     * Compares only month and year, so every day of the current month counts; CalendarDay.today()
     * is built twice per call.
     */
    private boolean isToday() {
        return day.getMonth() == CalendarDay.today().getMonth() && day.getYear() == CalendarDay.today().getYear();
    }

    private void updateState() {
        boolean enabled = inRange;
        // INVISIBLE rather than GONE keeps the cell's slot in the grid.
        setVisibility(enabled ? VISIBLE : INVISIBLE);
        setEnabled(enabled);
    }

    public CalendarDay getDay() {
        return day;
    }

    protected String formatDay(CalendarDay day){
        return monthFormat.format(day.getDate());
    }

    /**
     * Priority: disabled gives neutral 20, then selected gives neutral F, then current month gives
     * the brand color, otherwise neutral 70.
     */
    protected int resolveTextColor() {
        if (!isEnabled()) {
           return ColorResources.neutral20Color(getContext());
        }
        return isSelected() ? ColorResources.neutralFColor(getContext())
            :  isToday() ? ColorResources.brandColor(getContext()) : ColorResources.neutral70Color(getContext());
    }

    public void setDay(CalendarDay day) {
        this.day = day;
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        updateState();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // The filter turns on anti-aliasing and bitmap filtering so the oval edges are smooth.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Background first so the text drawn by super.onDraw lands on top.
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // E.g. width 100, height 96 and radius 32 give bounds (18, 16, 82, 80).
        final int width = Math.abs(right - left);
        final int height = Math.abs(bottom - top);
        bounds.set(width / 2 - radius, height / 2 - radius, width / 2 + radius,
            height / 2 + radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int widthMeasureMode = View.MeasureSpec.getMode(widthMeasureSpec);

        final int heightSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);

        // Width is the exact size if given, else 32dp, never below 32dp; height is always 48dp. At
        // density 2: exact 100 stays 100, exact 50 becomes 64, AT_MOST 300 becomes 64.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                    Math.max(widthMeasureMode != View.MeasureSpec.EXACTLY ? heightSize : widthSize,
                        getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp)),
                View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(
                getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp),
                View.MeasureSpec.EXACTLY));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // An unchanged state changes nothing, including the text color, so callers that change the
        // day refresh the color themselves with resolveTextColor.
        if (enabled == this.isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if (!enabled) {
            setTextColor(ColorResources.neutral20Color(getContext()));
        } else {
            setTextColor(resolveTextColor());
        }
    }


    @Override
    public void setSelected(boolean selected) {
        // Same early return as setEnabled; only a real change re-resolves the text color.
        if (selected == isSelected()) {
            return;
        }
        super.setSelected(selected);
        setTextColor(resolveTextColor());
    }

}
