/*
 * A single option, shown as a row or as a grid cell, whose visible children are created only when
 * the parent box calls setType. Types 0 and 1 get a text view plus a right-aligned icon; type 2
 * gets a centered single-line label. Selection lives in the selected flag. A tap flips it, then
 * notifies the external CheckedChangeListener and then the parent's ChildCheckedListener, which
 * may reset it through setSelect. updateBackground, updateIconStyle and updateLabelStyle turn the
 * flag and the enabled state into colors, icons and borders; they run on every layout pass and
 * whenever the parent calls them.
 */
package hik.hui.radiobox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.huicommon.ThemeManager;

import hik.hui.radiobox.R;
import hik.hui.radiobox.state.ButtonState;
import hik.hui.radiobox.util.ResourceHelper;

/**
 * 单选框按钮/子项<p>
 *
 */

public class HuiRadioButton extends RelativeLayout {
    private Context context;
    /**
     * Holds the enabled state apart from selection. Only DISABLE changes behavior: it blocks taps
     * and uses the disabled background. Taps never update this field.
     */
    private ButtonState state = ButtonState.NOMAL; //按钮状态

    private ImageView iconView;
    private TextView textView;
    private String text;//单选框的文字提示
    private int backgroundColor;
    private int disabledColor;
    private int selectTextColor;//单选框选中时文字的颜色
    private int unSelectTextColor;//单选框未选中时文字的颜色
    private int textColorForCheckBox;
    /**
     * Share of the row width given to the text in types 0 and 1; the rest leaves room for the
     * icon.
     */
    private float textWidthRatio = 0.65f;//文字占有的比例
    private int type = 0; //单选框布局类型：0 MainItem，1 ListItem，2 GridView，默认type为MainItem类型
    private boolean touchHandled = false;
    /**
     * Holds the selection. isSelected returns this flag, not View's own selected state, and
     * HuiRadioBox.addView reads it to find buttons checked in XML.
     */
    private boolean selected = false;

    private int majorTextSize;
    private int minorTextSize;

    private TextView labelView; //type为GridView类型时的文字部分
    private CheckedChangeListener checkedChangeListener;  //（外部传入，执行监听到checkbox的状态变化后的动作）
    private ChildCheckedListener childCheckedChangeListener;//（父容器的属性，监听child状态变化）
    /**
     * The constructor sets bundled defaults for these icon and border resources; the parent may
     * replace them through the protected setters.
     */
    private int resId;    //单选框样式是Main_Item时，选中时的Item图标
    private int checkedResId,uncheckedResId;//单选框样式是ListItem时，item图标
    private int selectBorder,unSelectBorder;//单选框样式是GridItem时，item背景资源

    public interface CheckedChangeListener {
        /**
         * Notify of a change in checked state of the button.
         *
         * @param button  The button whose checked state has changed.
         * @param isSelected The new checked state of the button.
         */
        void onCheckedChanged(HuiRadioButton button, boolean isSelected);
    }

    protected interface ChildCheckedListener {
        void onChildCheckedChanged(HuiRadioButton button, boolean isSelected);
    }

    public HuiRadioButton(Context context) {
        this(context, null);
    }

    public HuiRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Theme values are read first as defaults; XML attributes below may override the text
        // colors.
        disabledColor = Color.parseColor(ThemeManager.getInstance().getColor(context).getDisabledColor());
        backgroundColor = Color.parseColor(ThemeManager.getInstance().getColor(context).getBackgroundColor());
        selectTextColor = Color.parseColor(ThemeManager.getInstance().getColor(context).getSelectedTextColor());
        unSelectTextColor = Color.parseColor(ThemeManager.getInstance().getColor(context).getTextColor());
        textColorForCheckBox = Color.parseColor(ThemeManager.getInstance().getColor(context).getTextColor());
        majorTextSize = ThemeManager.getInstance().getFont(context).getMajorTextTitle();
        minorTextSize = ThemeManager.getInstance().getFont(context).getMinorTextTitle();
        resId=R.mipmap.hui_radiobox_icon_nomal_checked;
        checkedResId = R.mipmap.hui_radiobox_icon_nomal_selected;
        uncheckedResId=R.mipmap.hui_radiobox_icon_nomal_unselected;
        selectBorder=R.mipmap.hui_radiobutton_border;
        unSelectBorder=R.mipmap.hui_radiobutton_border_unchecked;
        text = "";
        this.context = context;
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.hui_radiobutton);
        text = arr.getString(R.styleable.hui_radiobutton_huiText);
        if (text == null) {
            text = "";
        }
        selectTextColor = arr.getColor(R.styleable.hui_radiobutton_huiSelectedTextColor, selectTextColor);
        unSelectTextColor = arr.getColor(R.styleable.hui_radiobutton_huiTextColor,unSelectTextColor);
        // Type 1 uses this one color for both selected and unselected text; it reads the same
        // attribute as the unselected color.
        textColorForCheckBox = arr.getColor(R.styleable.hui_radiobutton_huiTextColor, textColorForCheckBox);
        // huiChecked sets both the flag and the state before any parent sees the button.
        selected = arr.getBoolean(R.styleable.hui_radiobutton_huiChecked, false);
        if (selected) {
            state = ButtonState.SELECTED;
        }
        arr.recycle();

        makeClickable();
    }

    /**
     * The grid label fills the whole cell, starts with the unselected border and cuts long text
     * with an ellipsis on one line. HuiRadioBox.layoutColumns later sets its width.
     */
    private void addLabelView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        labelView = new TextView(context);
        labelView.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        labelView.getPaint().setTextSize(ResourceHelper.dp2px(context, minorTextSize));
        labelView.setText(text);
        labelView.setPadding(ResourceHelper.dp2px(context, 14), 0, ResourceHelper.dp2px(context, 14), 0);
        labelView.setMaxLines(1);
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setGravity(Gravity.CENTER);
        labelView.setLayoutParams(layoutParams);
        labelView.setBackgroundResource(unSelectBorder);
        addView(labelView);
    }

    /**
     * setType passes 0, so the width falls back to the screen width and the text starts at 65% of
     * it. onSizeChanged later recomputes it from the real row width, for example 650px for a
     * 1000px row.
     */
    private void addTextView(int w) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setMaxLines(1);
        int width = w;
        if (width <= 0){
            width = ResourceHelper.getScreenWidth(this.context);
        }
        LayoutParams params = new LayoutParams((int) (width * textWidthRatio), LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        textView.setLayoutParams(params);
        textView.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textView.getPaint().setTextSize(ResourceHelper.dp2px(context, majorTextSize));
        setPadding(ResourceHelper.dp2px(context, 16), ResourceHelper.dp2px(context, 12), ResourceHelper.dp2px(context, 16), ResourceHelper.dp2px(context, 12));
        addView(textView);
    }

    /**
     * Adds a 24dp square icon, pinned to the right edge, opposite the left-aligned text.
     */
    private void addIconView(int id) {
        iconView = new ImageView(context);
        iconView.setImageResource(id);
        LayoutParams params = new LayoutParams(ResourceHelper.dp2px(context,24),
                ResourceHelper.dp2px(context,24));
        params.addRule(ALIGN_PARENT_RIGHT);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setPadding(ResourceHelper.dp2px(context, 16), ResourceHelper.dp2px(context, 12), ResourceHelper.dp2px(context, 16), ResourceHelper.dp2px(context, 12));
        addView(iconView);
    }

    private void makeClickable() {
        setClickable(true);
    }

    /**
     * Must be called before any styling. Each call adds new child views. Type 1 starts with the
     * unchecked icon. Type 0 starts with its checked icon, which updateIconStyle hides while the
     * button is unselected.
     */
    protected void setType(int radio_type, int column) {
        type = radio_type;

        if (radio_type == 2) {
            addLabelView();
        } else if(radio_type == 0){
            addTextView(0);
            addIconView(resId);
        } else if(radio_type == 1){
            addTextView(0);
            addIconView(uncheckedResId);
        }
    }

    /**
     * Returns early for types 0 and 1, which never create a label.
     */
    protected void updateLabelStyle() {
        if (null == labelView) {
            return;
        }
        if (selected) {
            labelView.setBackgroundResource(selectBorder);
            labelView.setTextColor(selectTextColor);
        } else {
            labelView.setBackgroundResource(unSelectBorder);
            labelView.setTextColor(unSelectTextColor);
        }
    }

    /**
     * Type 0 shows its icon only while selected and switches the text color. Type 1 always shows
     * an icon, swapping the checked and unchecked images, and keeps one text color. Nothing
     * happens in type 2, where the text and icon views stay null.
     */
    protected void updateIconStyle() {
        if (null == iconView || null == textView) {
            return;
        }
        iconView.setVisibility(VISIBLE);
        if (type == 0) {
            if (selected) {
                iconView.setImageResource(resId);
                textView.setTextColor(selectTextColor);
            } else {
                iconView.setVisibility(INVISIBLE);
                textView.setTextColor(unSelectTextColor);
            }
        } else if(type == 1){
            if(selected){
                iconView.setImageResource(checkedResId);
                textView.setTextColor(textColorForCheckBox);
            }else{
                iconView.setImageResource(uncheckedResId);
                textView.setTextColor(textColorForCheckBox);
            }
        }
    }

    public int getChecked_resId() {
        return checkedResId;
    }

    public int getResId() {
        return resId;
    }

    public int getSelectBorder() {
        return selectBorder;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public int getTextColorForCheckBox() {
        return textColorForCheckBox;
    }

    public int getUnSelectBorder() {
        return unSelectBorder;
    }

    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    public int getUnchecked_resId() {
        return uncheckedResId;
    }

    /**
     * Normal and selected buttons share one background; only the disabled state changes the color.
     */
    protected void updateBackground() {
        if (state == ButtonState.NOMAL) {
            setBackgroundColor(backgroundColor);
        } else if (state == ButtonState.SELECTED) {
            setBackgroundColor(backgroundColor);
        } else if (state == ButtonState.DISABLE) {
            setBackgroundColor(disabledColor);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Restyling on each layout pass means a flag changed by setSelect or setEnabled shows up at
     * the next layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateBackground();
        updateIconStyle();
        updateLabelStyle();
        Log.e("HuiRadioButton-->", "HuiRadioButton onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, ResourceHelper.dp2px(context, 48));
        Log.e("HuiRadioButton-->", "HuiRadioButton onMeasure width = " + widthMeasureSpec);
    }

    /**
     * Keeps the text at 65% of the new row width so the icon keeps its space.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != textView
                && (type == 1 || type == 0)) {
            //调整TextView宽度
            final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) (w * textWidthRatio);
            textView.setLayoutParams(layoutParams);
        } else if (null != labelView && type == 2) {
            final ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
            labelView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Consumes every event, so a disabled button swallows taps without reacting. In types 0 and 1
     * the background turns to the disabled color while pressed and is restored on release. On
     * release the selected flag flips; the external listener is called first, then the parent. A
     * second tap on a selected button therefore unselects it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == ButtonState.DISABLE) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getRawX();
            event.getRawY();
            if (type == 1 || type == 0) {
                setBackgroundColor(disabledColor);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            event.getRawX();
            event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (type == 1 || type == 0) {
                setBackgroundColor(backgroundColor);
            }
            // The flag is flipped before either listener runs, so both receive the new value and
            // the parent may still override it.
            if ((Math.abs(0f)) < 50 && (Math.abs(0f)) < 50 &&!touchHandled) {
                touchHandled = true;
                selected = !selected;
                if (null != checkedChangeListener) {
                    checkedChangeListener.onCheckedChanged(this,
                            selected);
                }
                if (null != childCheckedChangeListener) {
                    childCheckedChangeListener.onChildCheckedChanged(this,
                            selected);
                }
                touchHandled = false;
            }
        }
        return true;
    }

    protected void setChecked_resId(int id) {
        checkedResId = id;
    }

    /**
     * Sets only the state, from the selected flag at the time of the call. The disabled background
     * appears when updateBackground next runs during layout.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            state = ButtonState.DISABLE;
        } else {
            if (selected) {
                state = ButtonState.SELECTED;
            } else {
                state = ButtonState.NOMAL;
            }
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    protected void setOnChildCheckedChangeListener(ChildCheckedListener listener) {
        childCheckedChangeListener = listener;
    }

    protected void setResId(int id) {
        resId = id;
    }

    /**
     * Changes only the flag. Callers must then call updateIconStyle or updateLabelStyle, as
     * HuiRadioBox does, or wait for the next layout pass to see it.
     */
    protected void setSelect(boolean isSelect) {
        Log.e("HuiRadioButton-->", "setSelect isSelect = " + isSelect);
        selected = isSelect;
    }

    protected void setSelectBorder(int drawable_id) {
        selectBorder = drawable_id;
    }

    protected void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    protected void setTextColorForCheckBox(int color) {
        textColorForCheckBox = color;
    }

    protected void setUnSelectBorder(int drawable_id) {
        unSelectBorder = drawable_id;
    }

    protected void setUnSelectTextColor(int color) {
        unSelectTextColor = color;
    }

    protected void setUnchecked_resId(int id) {
        uncheckedResId = id;
    }
}
