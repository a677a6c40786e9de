/*
 * Text field with an underline, a clear icon on the right, and a left icon that changes with
 * focus. The clear icon shows only while the field is focused and holds text. The view listens to
 * its own focus and text changes. On a focus change it picks the left drawable, sets the clear
 * icon through setClearIconVisible, recolors the underline, and then passes the event to an
 * optional FocusChangeListener. A tap released over the right drawable empties the text, and
 * onDraw draws a 3px line along the bottom.
 */
package hik.bussiness.isms.facedetectportal.widget;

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

import hik.bussiness.isms.facedetectportal.R;

/**
 * description:自定义文本输入
 */
public class PortalClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    //清除按钮图片
    private Drawable clearIcon;
    //Drawable左侧
    private Drawable leftDrawable;
    //默认左侧图片
    private Drawable leftNormalDrawable;
    //选择之后的左侧图片
    private Drawable leftSelectedDrawable;
    //是否有焦点
    private boolean hasFocus;
    //是否需要底部线条
    private boolean bottomLineVisible = true;
    //下面线条画笔
    private Paint linePaint;
    //线条颜色
    private int color;
    //自定义焦点变化监听器
    private PortalClearEditText.FocusChangeListener focusChangeListener;

    public PortalClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PortalClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Bounds are set on every drawable here because setCompoundDrawables uses the bounds a
     * drawable already has and does not size it.
     */
    private void init(Context context, AttributeSet attrs) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(3);
        color = getResources().getColor(R.color.isms_facedetectportal_hint_text_gray);
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.isms_facedetectportal_icon_edittext_clear);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // Reads the optional normal and selected left icons from the view's XML attributes; either
        // may be null, which leaves no left icon for that state.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PortalClearEditText);
        leftNormalDrawable = array.getDrawable(R.styleable.PortalClearEditText_drawable_left_normal);
        leftSelectedDrawable = array.getDrawable(R.styleable.PortalClearEditText_drawable_left_selected);
        array.recycle();

        if(leftNormalDrawable != null) {
            leftNormalDrawable.setBounds(0, 0, leftNormalDrawable.getIntrinsicWidth(), leftNormalDrawable.getIntrinsicHeight());
        }
        if(leftSelectedDrawable != null) {
            leftSelectedDrawable.setBounds(0, 0, leftSelectedDrawable.getIntrinsicWidth(), leftSelectedDrawable.getIntrinsicHeight());
        }
        // The field starts in the unfocused state, showing the normal left icon.
        leftDrawable = leftNormalDrawable;

        // Rebuilding the compound drawables here applies leftDrawable and hides the right icon,
        // including any right drawable set in XML, until focus and text bring it back.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomLineVisible) {
            linePaint.setColor(color);
            // Adding scrollX lets the line reach the visible right edge when horizontally scrolled
            // text has shifted the canvas.
            int width = getMeasuredWidth() + getScrollX();
            canvas.drawLine(0, getHeight() - 1, width, getHeight() - 1, linePaint);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            leftDrawable = leftSelectedDrawable;
            // On gaining focus, the clear icon shows only if text is already present.
            setClearIconVisible(getText().length() > 0);
            setColor(getResources().getColor(R.color.isms_facedetectportal_white_alpha80));

        } else {
            leftDrawable = leftNormalDrawable;
            setClearIconVisible(false);
            setColor(getResources().getColor(R.color.isms_facedetectportal_white_alpha20));
        }

        // The external listener is called after the icons and color are updated, so it sees the
        // new state.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only toggles while focused, so text changes made while unfocused keep the icon hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This reads the right drawable currently shown, so taps do nothing special while the
            // clear icon is hidden.
            Drawable drawable = getCompoundDrawables()[2];
            //没有图片的话直接返回
            if (drawable == null) {
                return super.onTouchEvent(event);
            }

            // 点击落在清除图标区域内时清空文本
            if (event.getX() > (getWidth() - getTotalPaddingRight()) &&
                    event.getX() < (getWidth() - getPaddingRight())) {
                // Emptying the text fires onTextChanged, which hides the icon while the field is
                // focused.
                this.setText("");
            }
        }
        // The event always reaches the superclass, so normal cursor and focus handling still runs
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * Does not invalidate, so the change shows on the next redraw.
     */
    public void setBottomLineVisible(boolean bottomVisible) {
        this.bottomLineVisible = bottomVisible;
    }

    //设置删除图片是否显示
    protected void setClearIconVisible(boolean visible) {
        // Top and bottom drawables are passed through unchanged, and the left one is always reset
        // to the current leftDrawable.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(leftDrawable, getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * Expects a resolved color value, not a resource id; the invalidate redraws the underline.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /****************************自定义焦点变化监听器**************************/
    public interface FocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    /**
     * Holds one listener; a new call replaces the previous one and null stops forwarding.
     */
    public void setCustomerFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
