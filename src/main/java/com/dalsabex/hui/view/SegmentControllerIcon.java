/*
 * Builds a row of icon tabs, each a LinearLayout holding one ImageView over a rounded
 * GradientDrawable, with colors taken from ThemeManager. The initLeftTab, initMiddleTab and
 * initRightTab overrides create the tabs. A tap notifies the IconSelectListener, resets every
 * enabled tab to its unselected icon and outline via refreshTabs, then fills the tapped tab and
 * shows its selected icon. applyVisibility records which tabs are enabled and dims the disabled
 * ones, and the image setters swap icon resources for either state.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsabex.huicommon.ThemeManager;
import ui.common.utils.display.UiUtils;

/**
 * Segmented control of two or three icon tabs. selectedFirst acts as the left tab's selected
 * flag.
 */
public class SegmentControllerIcon extends SegmentBase {

    private String tag = "SegmentControllerIcon";

    /**
     * 左标签图标
     */
    private int leftSelectedImage;
    /**
     * Paired with leftSelectedImage; refreshTabs shows this one whenever the left tab is reset.
     */
    private int leftUnSelectedImage;
    /**
     * 中间标签图标
     */
    private int middleSelectedImage;
    private int middleUnSelectedImage;
    /**
     * 右标签图标
     */
    private int rightSelectedImage;
    private int rightUnSelectedImage;

    /**
     * 图标选择监听事件
     */
    private IconSelectListener selectListener;

    /**
     * Per-tab views and backgrounds created by the init methods; the middle three stay null unless
     * initMiddleTab has run.
     */
    ImageView leftImage;
    GradientDrawable leftDrawable;
    LinearLayout leftLayout;

    ImageView middleImage;
    GradientDrawable middleDrawable;
    LinearLayout middleLayout;

    ImageView rightImage;
    GradientDrawable rightDrawable;
    LinearLayout rightLayout;

    public SegmentControllerIcon(Context context) {
        super(context);
    }

    public SegmentControllerIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControllerIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the passed layout and returns a fresh one, so callers must assign the result. Weight
     * 1 with wrap_content width lets the tabs share the row's spare width, and the height comes
     * from the height_32dp dimension.
     */
    private LinearLayout createTab(LinearLayout mLeftLayout) {
        mLeftLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.height_32dp), 1);
        mLeftLayout.setLayoutParams(params);
        mLeftLayout.setGravity(Gravity.CENTER);
        return mLeftLayout;
    }

    /**
     * Gives the unselected look: a theme background fill with a 1dp theme-colored outline. Only
     * the drawable changes, so the layout keeps the LayerDrawable built in its init method.
     */
    private void applyTabStyle(LinearLayout layout, GradientDrawable mLeftDrawable) {
        mLeftDrawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getBackgroundColor()));
        mLeftDrawable.setStroke(UiUtils.dp2px(getContext(), 1),
                Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        layout.setGravity(Gravity.CENTER);
    }

    private void refreshTabs() {
        // Only enabled tabs are reset and have their flag cleared, so a disabled tab keeps
        // whatever selected flag and look it had.
        if (enableFirst) {
            //-----左标签-----
            applyTabStyle(leftLayout, leftDrawable);
            leftImage.setImageResource(leftUnSelectedImage);
            selectedFirst = false;
        }

        if (enableSecond) {
            //-----中间标签-----
            if (tabCounts == 3) {
                applyTabStyle(middleLayout, middleDrawable);
                middleImage.setImageResource(middleUnSelectedImage);
            }
            selectedSecond = false;
        }

        if (enableThird) {
            //-----右标签-----
            applyTabStyle(rightLayout, rightDrawable);
            rightImage.setImageResource(rightUnSelectedImage);
            selectedThird = false;
        }
    }

    /**
     * applyDisabledState
     * @param enable 是否可用
     * @param mLayout 标签布局
     * @param mImageView 标签图标
     */
    private void applyDisabledState(boolean enable, LinearLayout mLayout, ImageView mImageView) {
        // Only disabling does anything: passing true neither restores the alpha nor re-enables the
        // layout. The background alpha of 40 out of 255 is about 16% opacity, the icon drops to
        // 40%, and a disabled layout no longer passes taps to its click listener.
        if (!enable) {
            if (mLayout.getBackground() != null) {
                mLayout.getBackground().setAlpha(40);
                mImageView.setAlpha(0.4f);
            }
            mLayout.setEnabled(false);
        }
    }

    /**
     * setTabState
     * @param state  true=将此标签设置为选中状态      false=此标签为未选中状态
     */
    private void setTabState(boolean state, GradientDrawable mRightDrawable, ImageView mImageView,
                             int selectedImage, int unselectedImage) {
        // Used for the initial look. The true branch fills with the theme color and shows the
        // selected icon; the false branch sets the unselected icon and outline but no fill color.
        if (state) {
            mRightDrawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
            mImageView.setImageResource(selectedImage);
            mRightDrawable.setStroke(UiUtils.dp2px(getContext(), 1),
                    Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        } else {
            mImageView.setImageResource(unselectedImage);
            mRightDrawable.setStroke(UiUtils.dp2px(getContext(), 1),
                    Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        }
    }

    /**
     * Applies the selected look after refreshTabs has reset the row: a theme-colored fill plus the
     * selected icon chosen by index (0 left, 1 middle, 2 right). It reads child 0, which works
     * because each init method adds the ImageView as the layout's only child.
     */
    private void updateTabIcon(LinearLayout mLayout, GradientDrawable mDrawable, int tabIndex) {
        mDrawable.setColor(Color.parseColor(ThemeManager.getInstance().getColor(getContext()).getThemeColor()));
        if (tabIndex == 0) {
            ImageView imageView = (ImageView) mLayout.getChildAt(0);
            imageView.setImageResource(leftSelectedImage);
        } else if (tabIndex == 1) {
            ImageView imageView = (ImageView) mLayout.getChildAt(0);
            imageView.setImageResource(middleSelectedImage);
        } else if (tabIndex == 2) {
            ImageView imageView = (ImageView) mLayout.getChildAt(0);
            imageView.setImageResource(rightSelectedImage);
        }
    }
    /**
     * Builds the left tab. Its initial look follows selectedFirst.
     */
    @Override
    void initLeftTab() {
        leftLayout = createTab(leftLayout);
        leftDrawable = new GradientDrawable();

        Log.e(tag, "initLeftTab: "+selectedFirst);
        leftImage = new ImageView(getContext());
        setTabState(selectedFirst, leftDrawable, leftImage, leftSelectedImage, leftUnSelectedImage);

        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two left corners are rounded by corner_4dp.
        leftDrawable.setCornerRadii(new float[] {
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),0,0,
                0,0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp)});

        Drawable[] arrayDrawable = {leftDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        // The negative right inset stretches the drawable one pixel past the tab's right edge,
        // toward the neighboring tab.
        layerDrawable.setLayerInset(0, 0, 0, -1, 0);
        leftLayout.setBackground(layerDrawable);
        leftLayout.addView(leftImage);

        addView(leftLayout);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap changes nothing, not even the selection. The listener
                // runs before refreshTabs, so inside onSelect isLeftSelected and the other getters
                // still report the previous selection.
                if (selectListener !=null) {
                    selectListener.onSelect(leftLayout, 0);

                    refreshTabs();
                    updateTabIcon(leftLayout, leftDrawable, 0);
                    // Set last because refreshTabs, called just above, clears it for an enabled
                    // tab.
                    selectedFirst = true;
                }
            }
        });
    }

    @Override
    void initMiddleTab() {
        middleLayout = createTab(middleLayout);

        middleDrawable = new GradientDrawable();
        middleImage = new ImageView(getContext());

        setTabState(selectedSecond, middleDrawable, middleImage, middleSelectedImage, middleUnSelectedImage);

        Drawable[] middleArrayDrawable = {middleDrawable};
        LayerDrawable middleLayerDrawable = new LayerDrawable(middleArrayDrawable);
        // Negative insets on both sides stretch the middle background one pixel into each
        // neighbor; it gets no corner radii, so its corners stay square.
        middleLayerDrawable.setLayerInset(0, -1, 0, -1, 0);
        middleLayout.setBackground(middleLayerDrawable);
        middleLayout.addView(middleImage);

        addView(middleLayout);
        middleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener !=null) {
                    selectListener.onSelect(middleLayout, 1);
                    refreshTabs();
                    updateTabIcon(middleLayout, middleDrawable, 1);
                    selectedSecond = true;
                }
            }
        });
    }

    @Override
    void initRightTab() {
        rightLayout = createTab(rightLayout);

        rightDrawable = new GradientDrawable();
        rightImage = new ImageView(getContext());

        setTabState(selectedThird, rightDrawable, rightImage, rightSelectedImage, rightUnSelectedImage);

        // Rounds only the top-right and bottom-right corners, mirroring the left tab.
        rightDrawable.setCornerRadii(new float[]{0,0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                0,0});
        Drawable[] rightArrayDrawable = {rightDrawable};
        LayerDrawable rightLayerDrawable = new LayerDrawable(rightArrayDrawable);
        rightLayerDrawable.setLayerInset(0, -1, 0, 0, 0);
        rightLayout.setBackground(rightLayerDrawable);
        rightLayout.addView(rightImage);

        addView(rightLayout);
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener !=null) {
                    selectListener.onSelect(rightLayout, 2);
                    refreshTabs();
                    updateTabIcon(rightLayout, rightDrawable, 2);
                    selectedThird = true;
                }
            }
        });
    }

    @Override
    public void applyVisibility(boolean enableLeft, boolean enableMiddle, boolean enableRight) {
        this.enableFirst = enableLeft;
        this.enableSecond = enableMiddle;
        this.enableThird = enableRight;

        applyDisabledState(enableLeft, leftLayout, leftImage);

        if (tabCounts == 3) {
            applyDisabledState(enableMiddle, middleLayout, middleImage);
        }

        applyDisabledState(enableRight, rightLayout, rightImage);

    }

    /**
     * Returns the selected-state resource only, whatever state the tab is in.
     */
    public int getImageLeft() {
        return leftSelectedImage;
    }

    public int getImageMiddle() {
        return middleSelectedImage;
    }

    public int getImageRight() {
        return rightSelectedImage;
    }

    public boolean isLeftSelected() {
        return selectedFirst;
    }

    public boolean isMiddleSelected() {
        return selectedSecond;
    }

    public boolean isRightSelected() {
        return selectedThird;
    }

    /**
     * Replaces the icon for the tab's current state and shows it at once. For example, on an
     * unselected left tab this sets leftUnSelectedImage, and the next tap on that tab switches to
     * leftSelectedImage instead.
     */
    public void setImageLeft(int resLeftImageID) {
        if (isLeftSelected()) {
            //左边标签是选择状态
            leftSelectedImage = resLeftImageID;
        } else {
            leftUnSelectedImage = resLeftImageID;
        }
        leftImage.setImageResource(resLeftImageID);
    }

    /**
     * Always stores the id but shows it only while the tab is selected; otherwise it first appears
     * after the next tap on the tab.
     */
    public void setImageLeftSelected(int resLeftImageID) {
        leftSelectedImage = resLeftImageID;
        if (isLeftSelected()) {
            leftImage.setImageResource(resLeftImageID);
        }
    }

    public void setImageLeftUnSelected(int resLeftImageID) {
        leftUnSelectedImage = resLeftImageID;
        if (!isLeftSelected()) {
            leftImage.setImageResource(resLeftImageID);
        }
    }

    public void setImageMiddle(int resMiddleImageID) {
        if (isMiddleSelected()) {
            middleSelectedImage = resMiddleImageID;
        } else {
            middleUnSelectedImage = resMiddleImageID;
        }
        // The middle image exists only after initMiddleTab, so the middle setters still record the
        // id when it is null.
        if (middleImage != null) {
            middleImage.setImageResource(resMiddleImageID);
        }
    }

    public void setImageMiddleSelected(int resMiddleImageID) {
        middleSelectedImage = resMiddleImageID;
        if (isMiddleSelected() && middleImage != null) {
            middleImage.setImageResource(resMiddleImageID);
        }
    }

    public void setImageMiddleUnSelected(int resMiddleImageID) {
        middleUnSelectedImage = resMiddleImageID;
        if (!isMiddleSelected() && middleImage != null) {
            middleImage.setImageResource(resMiddleImageID);
        }
    }

    public void setImageRight(int resRightImageID) {
        if (isRightSelected()) {
            rightSelectedImage = resRightImageID;
        } else {
            rightUnSelectedImage = resRightImageID;
        }
        // No null check here, so initRightTab must have run.
        rightImage.setImageResource(resRightImageID);
    }

    public void setImageRightSelected(int resRightImageID) {
        rightSelectedImage = resRightImageID;
        if (isRightSelected()) {
            rightImage.setImageResource(resRightImageID);
        }
    }

    public void setImageRightUnSelected(int resRightImageID) {
        rightUnSelectedImage = resRightImageID;
        if (!isRightSelected()) {
            rightImage.setImageResource(resRightImageID);
        }
    }

    public void setOnSelectListener(IconSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Receives the tapped tab's layout and its index (0 left, 1 middle, 2 right); it is called
     * before the row updates its selection look.
     */
    public interface IconSelectListener {
        /**
         * onSelect
         * @param layout 标签布局
         * @param position 标签位置
         */
        void onSelect(LinearLayout layout, int position);
    }

}
