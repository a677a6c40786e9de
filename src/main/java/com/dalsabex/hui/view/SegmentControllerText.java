/*
 * Builds a row of text tabs, each a TextView over a theme-colored GradientDrawable wrapped in a
 * LayerDrawable, with colors from ThemeManager. The init overrides create the tabs. A tap notifies
 * the TextSelectListener, restyles every enabled tab as unselected via refreshTabs, then inverts
 * the tapped tab's colors. The tap handlers never change the selected flags, which applyVisibility
 * reads to decide which disabled tabs keep their text color.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.huicommon.ThemeManager;
import ui.common.utils.display.UiUtils;

/**
 * Segmented control of two or three text tabs. selectedFirst, selectedSecond and
 * selectedThird give the initial selection.
 */
public class SegmentControllerText extends SegmentBase{

    private String tag = "SegmentControllerText";

    /**
     * 标签文字
     */
    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;
    /**
     * Labels are kept apart from the views so refreshTabs and setTabEnabled can re-apply them;
     * these defaults show until a setText method runs.
     */
    private String leftText = "分段1";
    private String middleText = "分段2";
    private String rightText = "分段3";
    /**
     * 标签背景
     */
    private GradientDrawable leftDrawable;
    private GradientDrawable middleDrawable;
    private GradientDrawable rightDrawable;

    /**
     * 监听标签点击
     */
    private TextSelectListener selectListener;

    public SegmentControllerText(Context context) {
        super(context);
    }

    public SegmentControllerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControllerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the unselected look: theme-colored text on a theme-background fill with a 1dp theme
     * outline, on one line cut with an ellipsis. It also installs fresh layout params on each call
     * (height from height_32dp, weight 1), so the tabs split the row.
     */
    private void styleTextTab(TextView mTextView, GradientDrawable mDrawable) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_32dp), 1);
        mTextView.setLayoutParams(params);
        mTextView.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mDrawable.setColor(Color.parseColor(
                ThemeManager.getInstance().getColor(getContext()).getBackgroundColor()));
        mDrawable.setStroke(UiUtils.dp2px(getContext(), 1),
                Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        mTextView.setGravity(Gravity.CENTER);
    }

    private void refreshTabs() {
        if (enableFirst) {
            //左标签
            styleTextTab(leftTextView, leftDrawable);
        }

        if (enableSecond && tabCounts == 3) {
            //对于中间标签，三个标签才有
            styleTextTab(middleTextView, middleDrawable);
            middleTextView.setText(middleText);
        }

        if (enableThird) {
            //右标签
            styleTextTab(rightTextView, rightDrawable);
        }
        // These two labels are rewritten whether or not their tabs are enabled, while the middle
        // label is rewritten only when that tab is restyled.
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
    }

    /**
     * setTabEnable
     * @param enable 标签是否可用
     * @param mDrawable 标签背景
     * @param mTextview 标签文字
     * @param text 标签显示文字
     * @param selected 标签是否被选择
     */
    private void setTabEnabled(boolean enable, GradientDrawable mDrawable, TextView mTextview, String text, boolean selected) {
        // Only disabling does anything; a true flag restores nothing.
        if (!enable) {
            String disColor = UiUtils.getAlphaColor(40,
                    ThemeManager.getInstance().getColor(getContext()).getThemeColor(),
                    "");

            String message = "setSegmentEnable: " + mDrawable;
            mTextview.setText(text);
            mTextview.setGravity(Gravity.CENTER);
            // Sets the bare GradientDrawable as the background, replacing the LayerDrawable and
            // its negative insets built in the init method.
            mTextview.setBackground(mDrawable);
            message = "textView: " + mTextview.getBackground();
            if (mTextview.getBackground() != null) {
                mTextview.getBackground().setAlpha(40);
            }
            // A selected tab keeps its background-colored text; the others get the theme color at
            // alpha 40 from UiUtils.
            if (!selected) {
                mTextview.setTextColor(Color.parseColor(disColor));
            }

            // A disabled view no longer passes taps to its click listener, so this tab can't be
            // selected by touch.
            mTextview.setEnabled(false);
        }
    }

    /**
     * Inverts the unselected colors: the text takes the background color and the fill takes the
     * theme color; the outline is left as it was.
     */
    private void setTabSelected(TextView mTextView, GradientDrawable mDrawable) {
        mTextView.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getBackgroundColor()));
        mDrawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
    }

    /**
     * Builds the left tab and marks it selected when selectedFirst is set.
     */
    @Override
    void initLeftTab() {
        leftTextView = new TextView(getContext());
        leftTextView.setText(leftText);
        leftDrawable = new GradientDrawable();
        styleTextTab(leftTextView, leftDrawable);

        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // left corners get corner_4dp.
        leftDrawable.setCornerRadii(new float[]{getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                0,0,
                0,0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp)});
        if (selectedFirst) {
            //设为选中状态
            setTabSelected(leftTextView, leftDrawable);
        }

        Drawable[] arrayDrawable = {leftDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        // The negative right inset stretches the drawable one pixel past the right edge, toward
        // the next tab.
        layerDrawable.setLayerInset(0, 0, 0, -1, 0);
        leftTextView.setBackground(layerDrawable);
        addView(leftTextView);
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener changes nothing. The listener runs first, then every
                // enabled tab is reset and the tapped one is marked, so it is the only enabled tab
                // that looks selected.
                if (selectListener != null) {
                    selectListener.onSelect(leftTextView, 0);

                    refreshTabs();

                    setTabSelected(leftTextView, leftDrawable);
                }
            }
        });
    }

    @Override
    void initMiddleTab() {
        middleTextView = new TextView(getContext());
        // Repeats the settings of styleTextTab inline but adds no corner radii, so the middle
        // tab's corners stay square.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_32dp), 1);
        middleTextView.setLayoutParams(params);

        middleDrawable = new GradientDrawable();
        middleDrawable.setStroke(UiUtils.dp2px(getContext(), 1),
                Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        middleDrawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getBackgroundColor()));
        middleTextView.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        middleTextView.setText(middleText);
        middleTextView.setEllipsize(TextUtils.TruncateAt.END);
        middleTextView.setSingleLine();
        middleTextView.setGravity(Gravity.CENTER);
        if (selectedSecond) {
            setTabSelected(middleTextView, middleDrawable);
        }

        Drawable[] arrayDrawable = {middleDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        // Insets of -1 on both sides stretch the middle background into each neighbor.
        layerDrawable.setLayerInset(0, -1, 0, -1, 0);
        middleTextView.setBackground(layerDrawable);
        addView(middleTextView);

        middleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(middleTextView, 1);

                    refreshTabs();
                    setTabSelected(middleTextView, middleDrawable);
                }
            }
        });
    }

    @Override
    void initRightTab() {
        rightTextView = new TextView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_32dp), 1);
        rightTextView.setLayoutParams(params);
        rightDrawable = new GradientDrawable();
        rightDrawable.setStroke(UiUtils.dp2px(getContext(), 1),
                Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));

        rightDrawable.setCornerRadii(new float[]{
                0,0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                0,0
        });
        rightDrawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getBackgroundColor()));
        rightTextView.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));

        // Unlike the other tabs, the right label is not set to a single line or ellipsized here;
        // it gets those only when refreshTabs restyles it.
        rightTextView.setText(rightText);
        rightTextView.setGravity(Gravity.CENTER);
        if (selectedThird) {
            setTabSelected(rightTextView, rightDrawable);
        }

        Drawable[] arrayDrawable = {rightDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        layerDrawable.setLayerInset(0, -1, 0, 0, 0);
        rightTextView.setBackground(layerDrawable);
        addView(rightTextView);

        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(rightTextView, 2);

                    refreshTabs();
                    setTabSelected(rightTextView, rightDrawable);
                }
            }
        });
    }

    @Override
    public void applyVisibility(boolean enableLeft, boolean enableMiddle, boolean enableRight) {
        this.enableFirst = enableLeft;
        this.enableSecond = enableMiddle;
        this.enableThird = enableRight;

        setTabEnabled(enableLeft, leftDrawable, leftTextView, leftText, selectedFirst);

        if (tabCounts == 3) {
            setTabEnabled(enableMiddle, middleDrawable, middleTextView, middleText, selectedSecond);
        }

        setTabEnabled(enableRight, rightDrawable, rightTextView, rightText, selectedThird);
    }

    /**
     * Returns the live view; text set directly on the left or right view is overwritten by the
     * stored label on the next tap.
     */
    public TextView getTextviewLeft() {
        return leftTextView;
    }

    public TextView getTextviewMiddle() {
        return middleTextView;
    }

    public TextView getTextviewRight() {
        return rightTextView;
    }

    public void setOnSelectListener(TextSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Requires initLeftTab to have run. The stored text is also re-applied by refreshTabs.
     */
    public void setTextLeft(String text) {
        leftText = text;
        leftTextView.setText(text);
    }

    /**
     * middleTextView is null unless initMiddleTab has run, so the text is always stored but shown
     * only if the view exists.
     */
    public void setTextMiddle(String text) {
        middleText = text;
        if (middleTextView != null) {
            middleTextView.setText(text);
        }
    }

    public void setTextRight(String text) {
        rightText = text;
        rightTextView.setText(text);
    }

    /**
     * Receives the tapped TextView and its index (0 left, 1 middle, 2 right) before the row
     * restyles.
     */
    public interface TextSelectListener {
        /**
         * onSelect
         * @param textView 标签标题
         * @param pos 标签位置
         */
        void onSelect(TextView textView, int pos);
    }
}
