/*
 * A fixed-height bar with a tip text and an icon button that can hide itself after a number of
 * seconds. Constructors read styled attributes, inflate the layout into this view and push the
 * values into the two text views; setters then update the stored field and the view together. The
 * countdown runs on a Handler and is started from setVisibility(VISIBLE) and from onDraw when
 * visibility has become VISIBLE since the last draw. Hiding the view or cancelling clears every
 * pending hide, and the bar consumes touches that reach it, forwarding the click listener to the
 * button only.
 */
package hik.hui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 非模态对话框<br>
 * <p>
 * 对应属性：
 * {@link R.styleable#HuiNonModalDialog_hui_dialog_tip_text}
 * {@link R.styleable#HuiNonModalDialog_hui_dialog_tip_text_color}
 * {@link R.styleable#HuiNonModalDialog_hui_dialog_button_text}
 * {@link R.styleable#HuiNonModalDialog_hui_dialog_button_text_color}
 * {@link R.styleable#HuiNonModalDialog_hui_dialog_button_ic}
 * {@link R.styleable#HuiNonModalDialog_hui_dialog_auto_dismiss_time}
 * </p>
 */
public class HuiNonModalDialog extends RelativeLayout {

    /**
     * Delay in seconds; 0 or less keeps the bar up. It is kept while hidden, so the next showing
     * restarts the countdown.
     */
    private int autoDismissTime;

    private Drawable buttonDrawable;

    private int buttonTextColor;
    private String buttonText;
    private int tipTextColor;

    /**
     * Visibility seen at the previous draw; starting at GONE makes the first draw of a visible bar
     * start the countdown.
     */
    private int lastVisibility = GONE;

    private String tipText;
    private TextView tipView;
    private TextView buttonView;

    /**
     * Created lazily by setAutoDismiss on the calling thread's looper; null until a positive delay
     * is first applied while visible.
     */
    private Handler handler;


    public HuiNonModalDialog(Context context) {
        this(context, null);
    }

    public HuiNonModalDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HuiNonModalDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A view group skips onDraw unless told otherwise, and onDraw starts the countdown.
        setWillNotDraw(false);
        // Attributes are read before applyContent uses them, and the views must be inflated before
        // applyContent touches them.
        readAttributes(attrs);
        inflateViews();
        applyContent();
    }

    @SuppressLint("WrongConstant")
    private void inflateViews() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.hui_dialog_nonmodal_layout, this, true);
        tipView = findViewById(R.id.hui_dialog_nonmodal_tip_view);
        buttonView = findViewById(R.id.hui_dialog_nonmodal_button_view);
    }

    private void readAttributes(AttributeSet attrs) {
        // Absent attributes leave both texts and the icon null, both colors at hui_dialog_90_f and
        // the delay at 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HuiNonModalDialog);
        //获取tip内容
        tipText = typedArray.getString(R.styleable.HuiNonModalDialog_hui_dialog_tip_text);
        //获取tip文字颜色
        tipTextColor = typedArray.getColor(R.styleable.HuiNonModalDialog_hui_dialog_tip_text_color, ContextCompat.getColor(getContext(), R.color.hui_dialog_90_f));
        //获取按钮显示内容
        buttonText = typedArray.getString(R.styleable.HuiNonModalDialog_hui_dialog_button_text);
        //获取按钮文字颜色
        buttonTextColor = typedArray.getColor(R.styleable.HuiNonModalDialog_hui_dialog_button_text_color, ContextCompat.getColor(getContext(), R.color.hui_dialog_90_f));
        //获取按钮图标
        buttonDrawable = typedArray.getDrawable(R.styleable.HuiNonModalDialog_hui_dialog_button_ic);
        //自动关闭时间
        autoDismissTime = typedArray.getInt(R.styleable.HuiNonModalDialog_hui_dialog_auto_dismiss_time, 0);
        typedArray.recycle();
        //设置图片大小
        setDrawableBounds(buttonDrawable);
    }

    /**
     * The 4dp gap between icon and text applies only when there is text; with empty or null text
     * the gap is 0.
     */
    private void updateButtonPadding() {
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.hui_dialog_4dp));
        } else {
            buttonView.setCompoundDrawablePadding(0);
        }
    }

    private void applyContent() {
        tipView.setTextColor(tipTextColor);
        tipView.setText(tipText);

        buttonView.setTextColor(buttonTextColor);
        buttonView.setText(buttonText);
        buttonView.setCompoundDrawablesWithIntrinsicBounds(buttonDrawable, null, null, null);
        updateButtonPadding();
    }

    private void setDrawableBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Bounds match the drawable's intrinsic size; a null icon is skipped.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 取消自动关闭
     */
    public void cancelAutoDismiss() {
        // Zeroing the delay stops later showings from restarting the countdown, not just the
        // pending hide.
        autoDismissTime = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int visibility = getVisibility();
        // Starts the countdown only on a change to VISIBLE, e.g. GONE at the last draw and VISIBLE
        // now; redraws while still visible leave the running timer alone.
        if (lastVisibility != visibility && visibility == VISIBLE) {
            setAutoDismiss(autoDismissTime);
        }
        lastVisibility = visibility;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes touches that reach the bar so they don't fall through to views
        // underneath.
        return true;
    }

    /**
     * 必须固定高度为44dp
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an exact 44dp, whatever the layout params ask
        // for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.hui_dialog_44dp), MeasureSpec.EXACTLY));
    }

    /**
     * 设置几秒后消失，单位：s<br>
     *
     * @param time 自动消失时间，设置为0则不执行关闭操作
     */
    public void setAutoDismiss(int time) {
        autoDismissTime = time;
        // With time 0 or less this cancels instead; while not visible the time is kept and the
        // countdown starts when the bar is shown.
        if (time > 0 && getVisibility() == VISIBLE) {
            if (handler == null) {
                handler = new Handler();
            }
            // A new delay replaces any pending hide.
            handler.removeCallbacksAndMessages(null);
            // Seconds become milliseconds, e.g. 3 gives a 3000 ms delay; the hide goes through
            // setVisibility(GONE), which clears the handler again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, time * 1000);
        } else if (time <= 0) {
            cancelAutoDismiss();
        }
    }

    /**
     * 设置按钮图标
     *
     * @param drawable 按钮图标
     */
    public void setButtonDrawable(Drawable drawable) {
        // Padding follows the current text, so a new icon keeps the 4dp gap only while text is
        // set.
        buttonDrawable = drawable;
        updateButtonPadding();
        setDrawableBounds(buttonDrawable);
        buttonView.setCompoundDrawablesWithIntrinsicBounds(buttonDrawable, null, null, null);
    }

    /**
     * 设置按钮字体颜色
     *
     * @param color 按钮字体颜色
     */
    public void setButtonTextColor(int color) {
        buttonTextColor = color;
        buttonView.setTextColor(color);
    }

    /**
     * 设置按钮内容
     *
     * @param text 按钮内容
     */
    public void setButtonTextStr(String text) {
        buttonText = text;
        buttonView.setText(text);
        updateButtonPadding();
    }

    /**
     * 设置监听
     *
     * @param l 点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the button view gets the listener; clicks elsewhere on the bar are consumed by
        // onTouchEvent.
        buttonView.setOnClickListener(l);
    }

    /**
     * 设置提示字体颜色
     *
     * @param color 提示字体颜色
     */
    public void setTipTextColor(int color) {
        tipTextColor = color;
        tipView.setTextColor(color);
    }

    /**
     * 设置提示字符串
     *
     * @param text 提示字符串
     */
    public void setTipTextStr(String text) {
        tipText = text;
        tipView.setText(text);
    }

    /**
     * 设置视图可见性<br>
     * 当设置为{@code View.INVISIBLE}或{@code View.GONE}，若之前设置了自动关闭，则立即停止计时
     *
     * @param visibility 可见性
     */
    @Override
    public void setVisibility(int visibility) {
        // Every visibility change drops the pending hide; showing again posts the full delay, and
        // the onDraw check that follows reposts it, replacing the earlier post.
        super.setVisibility(visibility);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (visibility == VISIBLE) {
            setAutoDismiss(autoDismissTime);
        }
    }
}
