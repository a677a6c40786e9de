/*
 * Tag label built on a text view. The attribute constructor reads deletability, style code, corner
 * type and height type. It then paints a GradientDrawable background from ThemeManager colours for
 * that style and installs a click handler that flips a selected flag and reports it to the
 * listener. Styles 4 and 5 also attach a 16dp icon through setDrawble. On every measure pass,
 * onMeasure fixes height, padding and text size for the height type.
 */
package com.dalsabex.hui.view.huitagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsabex.hui.view.huitagview.util.TagUtils;
import com.dalsabex.huicommon.ThemeManager;

public class HuiTagView extends AppCompatTextView {


    /**
     * Read with default true. It decides whether the style-5 icon is a delete icon on the right or
     * a camera icon on the left, and whether a click hides the view.
     */
    private boolean deleteable;


     /**
      * Only 0 gives 2dp corners; any other value, including the default -1, gives 32dp.
      */
     private int round;
    private int heightType;//大小

    /**
     * Style code 0 to 5 from XML. setDrawble reads this field, so it must be set before the style
     * is applied.
     */
    private int labelStyle;
    private String tag="HuiTagView";
    /**
     * Flipped on every click and overwritten by setSelectedState; it does not change the
     * appearance.
     */
    private boolean selected;
    private OnSelectListener listener;



    /**
     * Without attributes, no style, background or click listener is set up.
     */
    public HuiTagView(Context context) {
        super(context);
    }

    public HuiTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLaybel);
        deleteable = a.getBoolean(R.styleable.CustomLaybel_deleteable, true);
        labelStyle = a.getInt(R.styleable.CustomLaybel_laybel_style, 0);
        round = a.getInt(R.styleable.CustomLaybel_round, -1);
        heightType = a.getInt(R.styleable.CustomLaybel_height_type, -1);

        // Runs after deleteable, labelStyle, round and heightType are read, because
        // setLaybelCorner and setDrawble branch on those fields.
        setLabelStyle(labelStyle);

        a.recycle();

        setupClickListener();
    }

    public HuiTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupClickListener(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips even with no listener, but the early return then skips the
                // visibility change.
                selected = !selected;
                if (listener == null) return;
                listener.onSelected((HuiTagView) v,selected);
                // INVISIBLE hides the tag but keeps its space in the layout.
                if (deleteable){
                    setVisibility(INVISIBLE);
                }else{
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    private int getLaybelStyle() {
        return labelStyle;
    }

    /**
     * Values 0 to 5 pass straight through. Any other value builds no background, so the view keeps
     * its default one.
     */
    private void setLabelStyle(int labelStyle) {
        switch (labelStyle){
            case 0:
                setLaybelCorner(0);
                break;
            case 1:
                setLaybelCorner(1);
                break;
            case 2:
                setLaybelCorner(2);
                break;
            case 3:
                setLaybelCorner(3);
                break;
            case 4:
                setLaybelCorner(4);
                break;
            case 5:
                setLaybelCorner(5);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a fresh GradientDrawable on each call and colours it from the current theme's hex
     * strings via Color.parseColor.
     */
    private void setLaybelCorner(int roundstyle) {
        GradientDrawable drawable = new GradientDrawable();
        switch (roundstyle) {
            case 0://边框型描黑
                drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                                   Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralLight()));
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralStrong()));
                break;
            case 1://次要型
                drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                                   Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralLight()));
                drawable.setColor(
                        Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralSubtle()));
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralStrong()));
                break;
            case 2://边框型红色
                String color = ThemeManager.getInstance().getColor(getContext()).getBrand();
                drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                                   Color.parseColor(color));
                // Fill is the brand colour at 8% alpha: 255 × 0.08 = 20.4, truncated to 20, which
                // is hex 14. The default brand therefore gives #14E62428.
                drawable.setColor(Color.parseColor(TagUtils.percentToArgb(8,color,color)));
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getBrand()));
                break;
            case 3://红色型
                drawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getBrand()));
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralLightest()));
                break;
            case 4://圆点可替换成其他的图片
                // Style 4 sets no stroke or fill, so the background is transparent apart from its
                // corner radius.
                setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdot));
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralStrong()));
                break;
            case 5:
                if (deleteable){
                    // The solid colour that setDrawble applies here is replaced by setBackground
                    // at the end of this method.
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdelete));
                    //边框型描黑
                    drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                                       Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralLight()));
                    drawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralSubtle()));

                }else{
                    //无删除型不增加背景
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagcamera));
                }
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralStrong()));
                break;
            default:
                break;
        }
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_2dp));

        if (round==0){
            //文本标签
            drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_2dp));
        }else{
            //实体按钮
            drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_32dp));
        }
        setBackground(drawable);
    }

    /**
     * Lets the superclass measure first to keep its width. For heightType 0, 1 or 2 it then forces
     * the height to 20, 24 or 32dp with matching padding and text size; other values keep the
     * measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightType==0){
            setMeasuredDimension(getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen.height_20dp));
            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_4dp),0,getResources().getDimensionPixelSize(R.dimen.padding_4dp),0);
            // setTextSize(float) takes sp, so the pixel dimension is converted back. At
            // scaledDensity 3, a 30px value gives 30 / 3 + 0.5 = 10.5, truncated to 10.
            setTextSize(TagUtils.pxToSp(getContext(),getResources().getDimensionPixelSize(R.dimen.text_size_10sp)));

        }else if(heightType==1){
            setMeasuredDimension(getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen
                                                                                                  .height_24dp));
            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_8dp),0,getResources().getDimensionPixelSize(R.dimen.padding_8dp),0);
            setTextSize(TagUtils.pxToSp(getContext(),getResources().getDimensionPixelSize(R.dimen.text_size_12sp)));

        }else if(heightType==2){
            setMeasuredDimension(getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen
                                                                                                  .height_32dp));
            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_12dp),0,getResources().getDimensionPixelSize(R.dimen.padding_12dp),0);
            setTextSize(TagUtils.pxToSp(getContext(),getResources().getDimensionPixelSize(R.dimen.text_size_14sp)));

        }


    }

    /**
     * Does nothing unless labelStyle is 4 or 5, so callers must set the style first.
     */
    public void setDrawble(Drawable drawble) {
        if (labelStyle==4||labelStyle==5){
            // setCompoundDrawables uses the drawable's own bounds, so they are fixed to 16dp
            // square here.
            drawble.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.drawble_16dp),
                              getResources().getDimensionPixelSize(R.dimen.drawble_16dp));
            setClickable(true);
            setGravity(Gravity.CENTER_VERTICAL);//垂直居中
            setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_8dp));
            if (deleteable){
                setCompoundDrawables(null, null, drawble, null);
                setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getNeutralSubtle()));
            }else{
                setCompoundDrawables(drawble, null, null, null);
            }
        }
    }

    /**
     * The listener is reached only from the click handler that the attribute constructor installs.
     */
    public void setOnSelectListener(OnSelectListener listener){
        this.listener = listener;
    }

    /**
     * Updates the flag silently: there is no listener call and no visual change.
     */
    public void setSelectedState(boolean selecet){
        this.selected = selecet;
    }

    /**
     * Called after the flag flips, with the new selection state.
     */
    public interface OnSelectListener{
        void onSelected(HuiTagView view, boolean selected);
    }
}
