/*
 * A fixed-size text label naming one weekday: the constructor styles it, and setWeekday, which can
 * also be called later, stores the index and shows the matching string resource.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.format.WeekdayDefaults;
import hik.hui.calendar.util.ColorResources;

/**
 * Week view
 */
@SuppressLint("ViewConstructor")
class WeekdayView extends AppCompatTextView {
    /**
     * Weekday
     */
    private int weekday;

    public WeekdayView(Context context, final int weekday) {
        super(context);
        WeekdayDefaults defaults = WeekdayDefaults.DEFAULT;
        setGravity(Gravity.CENTER);
        // setTextAlignment exists only from JELLY_BEAN_MR1 on, so older releases rely on the
        // gravity alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setTextSize(12);
        setTextColor(ColorResources.neutral40Color(context));
        setWeekday(weekday);
    }

    /**
     * Get the week text according to the week index
     *
     * @return text
     */
    private int getWeekdayString() {
        // Maps java.util.Calendar weekday numbers, 1 for Sunday through 7 for Saturday, to string
        // resource ids; any other value falls back to the Sunday string.
        if (weekday == 1) {
            return R.string.hui_calendar_sun;
        }
        if (weekday == 2) {
            return R.string.hui_calendar_mon;
        }
        if (weekday == 3) {
            return R.string.hui_calendar_tue;
        }
        if (weekday == 4) {
            return R.string.hui_calendar_wen;
        }
        if (weekday == 5) {
            return R.string.hui_calendar_thur;
        }
        if (weekday == 6) {
            return R.string.hui_calendar_fri;
        }
        if (weekday == 7) {
            return R.string.hui_calendar_sat;
        }
        return R.string.hui_calendar_sun;
    }

    /**
     * Setting Week Display
     *
     * @param weekday weekday
     */
    public void setWeekday(int weekday) {
        this.weekday = weekday;
        // setText receives a resource id here, so TextView resolves the text from resources.
        setText(getWeekdayString());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width keeps an exact parent size, otherwise it uses the hui_calendar_32dp dimension, and
        // it is never below that; height is always the hui_calendar_40dp dimension, and both are
        // passed on as exact specs.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            widthSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
        }
        int heightSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_40dp);

        widthSize = Math.max(widthSize, getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp));
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
