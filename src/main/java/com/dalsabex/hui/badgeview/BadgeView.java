/*
 * A TextView drawn as a rounded badge that can be laid over another view. setTargetView puts the
 * badge into the target's FrameLayout parent, or swaps the target for a new FrameLayout holding
 * the target and then the badge, so the badge is drawn on top. Every text change passes through
 * the overridden setText, which switches between a fixed 8 dp dot and the normal count form,
 * keeping the count background in countBackground while the dot is shown. The margin and gravity
 * helpers cast the layout params to FrameLayout.LayoutParams, which initDefaults installs when the
 * view has params of another type or none.
 */
package com.dalsabex.hui.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small count badge drawn over another view. A count of 99 or more than 99 is shown as "99+". When
 * hideOnNull is set, a null or "0" text turns the badge into an 8 dp dot; a later count gives it
 * its size and background back.
 */
public class BadgeView extends AppCompatTextView {

    //隐藏"0"时徽章的View状态
    private boolean hideOnNull = true;
    // The badge's background while it is a dot, given back with the next count.
    private Drawable countBackground;

    public BadgeView(Context context, AttributeSet attributeSet) {
        // Passes the platform textViewStyle attribute so the usual TextView defaults apply before
        // initDefaults overrides colour, size and padding.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initDefaults();
    }

    //默认样式
    public BadgeView(Context context) {
        this(context, null);
    }

    //初始化
    private void initDefaults(){
        // A view built in code has no layout params yet, so this installs FrameLayout params; the
        // casts in setMargins, getBadgeMargin and the gravity methods depend on the params staying
        // of that type.
        if(!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.NO_GRAVITY));
        }

        setTextColor(Color.WHITE);      //设置显示文字颜色
        setTypeface(Typeface.DEFAULT_BOLD);     //设置加粗
        setTextSize(TypedValue.COMPLEX_UNIT_SP,10);     //默认文字大小为10

        //设置内边距
        int paddingPixels = dp2px(4);
        int rightPaddingPixels = dp2px(4);
        // 4 dp left and right and 1 dp top and bottom, each converted with dp2px.
        setPadding(paddingPixels,dp2px(1),rightPaddingPixels,dp2px(1));

        // Red rounded rectangle with a 9 dp corner radius.
        setRoundBackground(9,Color.parseColor("#d3321b"));     //默认背景色
        setGravity(Gravity.CENTER);     //文字居中
    }

    /**
     * dp像素转换成px像素
     *
     * @param dp 需要转换成px像素的dp
     * @return 转换完成后的px像素
     */
    private int dp2px(float dp){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 4 dp gives
        // 11.0 + 0.5 = 11.5, cast to 11; 1 dp gives 3.25, cast to 3.
        return (int)(dp * scale + 0.5f);
    }

    /**
     * 背景形状
     * @param dp 圆角弧度
     * @param color 背景色
     */
    public void setRoundBackground(int dp, int color){
        int radius = dp2px(dp);
        // Eight values, an x and y radius for each of the four corners, all equal, so every corner
        // has the same curve.
        float[] outerRadius = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
        // Null inset and inner radii make a solid rounded rectangle with no hole.
        RoundRectShape shape = new RoundRectShape(outerRadius,null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        setBackground(shapeDrawable);
    }

    public boolean isHideOnNull() {
        return hideOnNull;
    }

    /**
     * 隐藏状态时的徽章View状态
     * @param hideOnNull 是否隐藏
     */
    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Sets the current text again so the dot or count form follows the new flag at once.
        setText(getText());
    }

    /**
     * 设置徽章外边距
     * @param left 左边距
     * @param top 上边距
     * @param right 右边距
     * @param bottom 下边距
     */
    public void setMargins(int left, int top, int right, int bottom){
        // Margins are given in dp and converted here; the cast needs FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dp2px(left);
        params.topMargin = dp2px(top);
        params.rightMargin = dp2px(right);
        params.bottomMargin = dp2px(bottom);
        setLayoutParams(params);
    }

    /**
     * 获取计数
     * @return 计数，无法解析时为null
     */
    public Integer getBadgeCount() {
        Integer count;

        if(getText() == null) {
            return null;
        }
        String text = getText().toString();
        try {
            // Text that is not a plain integer, such as "99+", makes this return null; "0" shown
            // as a dot still returns 0.
            count = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
        return count;
    }

    /**
     * 获取徽章位置
     * @return 徽章位置
     */
    public int getBadgeGravity() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        return params.gravity;
    }

    /**
     * 获取徽章边距
     * @return 徽章边距
     */
    public int[] getBadgeMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        return new int[] {params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
    }

    /**
     * 设置计数
     * @param count 计数
     * */
    public void setBadgeCount(int count) {
        // Only values above 99 are capped: 99 shows "99" and 100 shows "99+". Negative counts are
        // shown as they are, e.g. -1 becomes "-1".
        if(count > 99) {
            setText("99+");
        } else {
            // A count of 0 becomes "0", which setText turns into a dot while hideOnNull is true.
            setText(String.valueOf(count));
        }
    }

    /**
     * 设置徽章的位置
     * @param gravity 位置
     */
    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * 设置徽章边距
     * @param dp 边距
     */
    public void setBadgeMargin(int dp) {
        setMargins(dp,dp,dp,dp);
    }

    /**
     * 设置显示内容
     * @param text 显示内容
     */
    public void setBadgeText(String text) {
        setText(text);
    }

    /**
     * 设置徽章是附加的控件
     * @param target 被附加的View控件
     */
    public void setTargetView(View target) {
        // Detaches from any current parent first, so calling again moves the badge and a null
        // target just removes it.
        if(getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if(target == null) {
            return;
        }

        // An existing FrameLayout parent can hold the badge directly; it is added last so it draws
        // above the target.
        if(target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target.getParent();
            // The index is kept so the new container takes the target's exact place among its
            // siblings.
            int index = group.indexOfChild(target);
            group.removeView(target);

            FrameLayout container = new FrameLayout(getContext());

            // The container takes over the target's old layout params, so it sits in the parent as
            // the target did.
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            container.setLayoutParams(lp);

            // -1 is MATCH_PARENT, so the target fills the container and the badge lies over it.
            target.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            group.addView(container, index, lp); //代替target

            container.addView(target); //作为第一个子控件
            container.addView(this);  //作为第二个子控件
        } else if(target.getParent() == null) {
            // A target without a parent is only logged; the badge is not attached anywhere.
            Log.e(BadgeView.class.getSimpleName(),"ParentView is needed");
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Change the view when the text is null or '0'.
        if (isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0"))) {
            // The background is saved only on the first switch to a dot, so repeated dot updates
            // keep the count background instead of saving the circle.
            if (countBackground == null) {
                countBackground = getBackground();
            }
            // setWidth and setHeight fix both the minimum and maximum size, which is why the count
            // branch resets all four limits.
            setWidth(dp2px(8));
            setHeight(dp2px(8));
            setBackground(getResources().getDrawable(R.drawable.circle));
        } else {
            // Only restores when a dot was shown, so ordinary count updates leave size and
            // background alone.
            if (countBackground != null) {
                setMinWidth(0);
                setMaxWidth(Integer.MAX_VALUE);
                setMinHeight(0);
                setMaxHeight(Integer.MAX_VALUE);
                setBackground(countBackground);
                countBackground = null;
            }
            // The count branch makes the badge visible; the dot branch does not touch visibility.
            setVisibility(VISIBLE);
        }

        // Runs in both branches, so the text is stored even while the badge is a dot.
        super.setText(text, type);
    }
}
