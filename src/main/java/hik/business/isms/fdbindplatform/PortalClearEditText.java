/*
 * Extends the AppCompat edit text with three things: a left icon that switches between a normal
 * and a selected drawable on focus, a right clear icon shown only while the field is focused and
 * non-empty, and an optional bottom line drawn in onDraw. The view registers itself as its own
 * focus and text listener. Its focus handler updates the focused flag, the left icon and the line
 * colour, then passes the event on to the optional FocusChangeListener.
 */
package hik.business.isms.fdbindplatform;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class PortalClearEditText extends AppCompatEditText
    implements View.OnFocusChangeListener, TextWatcher {
    private Drawable leftNormalIcon;
    private Drawable leftSelectedIcon;
    /**
     * This drawable is re-applied as the left icon every time setClearIconVisible rebuilds the
     * compound drawables.
     */
    private Drawable currentLeftIcon;
    private Drawable clearIcon;
    private FocusChangeListener focusListener;
    private Paint linePaint;
    private int lineColor;
    private boolean bottomLineVisible = true;
    /**
     * Mirrors the last onFocusChange value, so onTextChanged shows the clear icon only while the
     * field has focus.
     */
    private boolean focused;

    public PortalClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public PortalClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    private void initView(Context context,
        AttributeSet attrs) {

        linePaint = new Paint();
        linePaint.setStrokeWidth(3.0F);

        lineColor =
            getResources().getColor(R.color.isms_fdbindplatform_hint_text_gray);

        // Index 2 of the compound drawables is the right one (order: left, top, right, bottom). A
        // drawableRight set in the layout therefore replaces the default clear icon.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                R.drawable.isms_fdbindplatform_icon_edittext_clear);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
            clearIcon.getIntrinsicHeight());

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.isms_fdbindplatform_EditText);

        leftNormalIcon = typedArray
            .getDrawable(R.styleable.isms_fdbindplatform_EditText_isms_fdbindplatform_left_normal);

        leftSelectedIcon = typedArray
            .getDrawable(R.styleable.isms_fdbindplatform_EditText_isms_fdbindplatform_left_selected);

        typedArray.recycle();

        if (leftNormalIcon != null) {
            leftNormalIcon.setBounds(0, 0, leftNormalIcon.getIntrinsicWidth(),
                leftNormalIcon.getIntrinsicHeight());
        }

        if (leftSelectedIcon != null) {
            leftSelectedIcon.setBounds(0, 0, leftSelectedIcon.getIntrinsicWidth(),
                leftSelectedIcon.getIntrinsicHeight());
        }

        currentLeftIcon = leftNormalIcon;
        // Starts with the normal left icon and no clear icon, because the view is not focused yet.
        setClearIconVisible(false);
        // Setting another OnFocusChangeListener from outside would replace this one and stop the
        // icon and colour updates. setCustomerFocusChangeListener exists for outside listeners.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomLineVisible) {
            linePaint.setColor(lineColor);
            int visibleLeft = this.getScrollX();
            // The line runs from x = 0 to scrollX plus the measured width, so after horizontal
            // scrolling it still reaches the visible right edge. It lies on the last pixel row
            // with a 3 px stroke.
            int visibleRight = visibleLeft + this.getMeasuredWidth();
            canvas.drawLine(0.0F, this.getHeight() - 1, visibleRight,
                this.getHeight() - 1, linePaint);
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            currentLeftIcon = leftSelectedIcon;
            // On gaining focus the clear icon follows the current text. An empty field keeps it
            // hidden until onTextChanged sees the first character.
            setClearIconVisible(getText().length() > 0);
            setColor(getResources()
                .getColor(R.color.isms_fdbindplatform_white_alpha80));
        } else {
            currentLeftIcon = leftNormalIcon;
            setClearIconVisible(false);
            setColor(getResources()
                .getColor(R.color.isms_fdbindplatform_white_alpha20));
        }

        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before,
        int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean touchable;
        // 1 is MotionEvent.ACTION_UP; every other action goes straight to the superclass.
        if (event.getAction() != 1) {
            return super.onTouchEvent(event);
        }

        Drawable drawableRight = getCompoundDrawables()[2];
        // The hit area is the strip between the total right padding and the plain right padding.
        // Example: with width 600, paddingRight 20 and totalPaddingRight 60, a touch-up at x
        // between 540 and 580 clears the text.
        touchable =
            drawableRight != null && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight();

        if (touchable) {
            this.setText("");
        }

        return super.onTouchEvent(event);
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        this.bottomLineVisible = bottomLineVisible;
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearIcon : null;
        // The top and bottom drawables are kept; only the left and right ones are replaced.
        setCompoundDrawables(currentLeftIcon, getCompoundDrawables()[1],
            rightDrawable, getCompoundDrawables()[3]);
    }

    public void setColor(int color) {
        lineColor = color;
        // invalidate makes onDraw run again, so the bottom line repaints in the new colour.
        this.invalidate();
    }

    public void setCustomerFocusChangeListener(FocusChangeListener focusChangeListener) {
        focusListener = focusChangeListener;
    }

    public interface FocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }
}
