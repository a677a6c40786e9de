/*
 * Wraps a Material TabLayout, inflated into this frame, and restyles each tab's custom view
 * whenever the selection changes. The selected tab gets the selected text color, size and optional
 * bold, plus a bottom line sized to its text or icon; unselected tabs go back to the normal style
 * with the line hidden. Styles come first from XML attributes and can be changed later through the
 * setters, each of which restyles the tab at selectedPosition. readAttributes must run before
 * initView, which needs tabMode and gravity. PagerTabSelectedListener records selectedPosition,
 * restyles tabs, keeps an optional ViewPager in step and forwards each event to the external
 * listener, while pageChangeListener moves the tab selection when the page changes.
 */
package hik.hui.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public class HuiTabLayoutView extends FrameLayout {
    /**
     * 1 gives fixed tabs; any other value, including the default 0, gives scrollable tabs.
     */
    private int tabMode;
    // 指示器宽度
    private int indicatorWidth;
    // 指示器高度
    private int indicatorHeight;
    // Normal状态文字颜色
    private int normalTextColor;
    // Selected状态文字颜色
    private int selectedTextColor;
    // Normal状态文字大小
    private float normalTextSize;
    /**
     * Both text sizes are plain numbers read with getFloat and handed to TextView.setTextSize,
     * which takes them as sp.
     */
    private float selectedTextSize;
    // 指示器颜色
    private int indicatorColor;
    // 选中字体是否粗体
    private boolean selectedTextBold;
    // 外部监听器
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    // tab内容对齐方式
    private int gravity;
    // 默认内部边距
    private int paddingStart;
    /**
     * Together with paddingStart, subtracted from a TextView's max width to size the line when the
     * text is cut off.
     */
    private int paddingEnd;
    // 颜色数组
    private int[][] stateLists;
    /**
     * Written by PagerTabSelectedListener on every selection; the setters restyle the tab at this
     * index, which is 0 until a tab is first selected.
     */
    private int selectedPosition;

    /**
     * Assigned in initView; setGravity and the setters dereference it, so they rely on initView
     * having run.
     */
    private TabLayout tabLayout;

    public HuiTabLayoutView(Context context) {
        this(context, null);
    }

    public HuiTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Truncates toward zero: 1.5 dp at density 1.5 is 2.25 px, giving 2.
     */
    private int dpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        // attachToRoot true puts the inflated views under this frame, so findViewById on the next
        // line can reach the TabLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.hui_tablayout_tabs_layout, this, true);
        tabLayout = findViewById(R.id.hui_tablayout_tablayout);
        // Installed with no pager so that selection styling works even if setupWithViewPager is
        // never called.
        tabLayout.setOnTabSelectedListener(new PagerTabSelectedListener(null, this));
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        setGravity(gravity);
    }

    private void readAttributes(AttributeSet attributeSet) {
        // Attributes missing from XML fall back to the defaults given in each call below.
        TypedArray attr = getContext().obtainStyledAttributes(attributeSet, R.styleable.HuiTabLayoutView);
        selectedTextColor = attr.getColor(R.styleable.HuiTabLayoutView_tab_text_selected_color, ContextCompat.getColor(getContext(), R.color.hui_brand));
        selectedTextSize = attr.getFloat(R.styleable.HuiTabLayoutView_tab_text_selected_size, 16f);
        selectedTextBold = attr.getBoolean(R.styleable.HuiTabLayoutView_tab_text_selected_bold, false);
        normalTextColor = attr.getColor(R.styleable.HuiTabLayoutView_tab_text_normal_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        normalTextSize = attr.getFloat(R.styleable.HuiTabLayoutView_tab_text_normal_size, 16f);
        indicatorColor = attr.getColor(R.styleable.HuiTabLayoutView_tab_indicator_color, ContextCompat.getColor(getContext(), R.color.hui_brand));
        // Default 1.5 dp, for example 3 px at density 2.
        indicatorHeight = attr.getDimensionPixelSize(R.styleable.HuiTabLayoutView_tab_indicator_height, dpToPx(1.5f));
        indicatorWidth = attr.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_indicator_width, -1);
        // 0 start, 1 center horizontal, 2 end, as mapped in setGravity.
        gravity = attr.getInt(R.styleable.HuiTabLayoutView_tab_gravity, 0);
        attr.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_minWidth, dpToPx(48f));
        tabMode = attr.getInt(R.styleable.HuiTabLayoutView_tab_mode, 0);
        paddingStart = attr.getDimensionPixelSize(R.styleable.HuiTabLayoutView_tab_padding_start, getResources().getDimensionPixelSize(R.dimen.hui_margin));
        paddingEnd = attr.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_padding_end, getResources().getDimensionPixelSize(R.dimen.hui_margin));
        attr.recycle();
        // 初始化颜色数组
        stateLists = new int[3][];
        stateLists[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateLists[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        // A negative attribute id in a state set matches when that state is absent, so this entry
        // stands for disabled.
        stateLists[2] = new int[]{-android.R.attr.state_enabled};
    }

    /**
     * Makes the custom view's bottom line visible in indicatorColor and sizes it; the width
     * argument is the measured text or icon width, used only when the configured width is
     * negative.
     */
    private void updateIndicator(View customView, HuiTabLayoutView tabLayoutView, int indicatorWidth) {
        int indicatorHeight = tabLayoutView.indicatorHeight;
        // 设置下划线indicator
        View bottomLine = customView.findViewById(R.id.hui_tablayout_bottom_line);
        bottomLine.setVisibility(View.VISIBLE);
        bottomLine.setBackgroundColor(tabLayoutView.indicatorColor);
        // The cast requires the bottom line's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        if (tabLayoutView.indicatorWidth < 0) {
            lp.width = indicatorWidth;
        } else if (tabLayoutView.indicatorWidth > 0) {
            lp.width = tabLayoutView.indicatorWidth;
        }
        lp.height = indicatorHeight;
        bottomLine.setLayoutParams(lp);
    }

    /**
     * A visible TextView marks a text tab; otherwise the tab is styled as an icon tab. Null tabs
     * and tabs without a custom view are left untouched.
     */
    private void updateSelectedTab(TabLayout.Tab tab, HuiTabLayoutView tabLayoutView) {
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView textView = customView.findViewById(R.id.hui_tablayout_content_view);
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setTextColor(tabLayoutView.selectedTextColor);
            textView.setTextSize(tabLayoutView.selectedTextSize);
            TextPaint paint = textView.getPaint();
            // Bold is only switched on here; resetUnselectedTab switches it off.
            if (tabLayoutView.selectedTextBold) {
                paint.setFakeBoldText(true);
            }
            if (tabLayoutView.indicatorHeight <= 0) {
                return;
            }
            // Measures the whole text at the new size, since setTextSize ran above.
            int itemWidth = (int) paint.measureText(textView.getText().toString());
            // Example: a max width of 300 px with paddings of 16 and 16 gives a 268 px line for
            // any text measuring 300 or more.
            if (itemWidth >= textView.getMaxWidth()) {
                // TextView文字过多被最大宽度截断，修改宽度
                itemWidth = textView.getMaxWidth() - paddingStart - paddingEnd;
            }
            updateIndicator(customView, tabLayoutView, itemWidth);
        } else {
            ImageView imageView = customView.findViewById(R.id.hui_tablayout_img_view);
            // Pressed and selected states drive any state-list image the icon uses.
            imageView.setPressed(true);
            imageView.setSelected(true);
            // Without a background there is no intrinsic width to size the line from, so the line
            // is left as it was.
            if (tabLayoutView.indicatorHeight <= 0 || imageView.getBackground() == null) {
                return;
            }
            int intrinsicWidth = imageView.getBackground().getIntrinsicWidth();
            updateIndicator(customView, tabLayoutView, intrinsicWidth);
        }
    }

    /**
     * Hides the line with INVISIBLE, so the tab keeps its layout space. Icon states are always
     * cleared; bold, color and size are restored only for text tabs.
     */
    private void resetUnselectedTab(View customView, HuiTabLayoutView tabLayoutView) {
        ImageView imageView = customView.findViewById(R.id.hui_tablayout_img_view);
        imageView.setPressed(false);
        imageView.setSelected(false);
        TextView textView = customView.findViewById(R.id.hui_tablayout_content_view);
        View bottomLine = customView.findViewById(R.id.hui_tablayout_bottom_line);
        bottomLine.setVisibility(View.INVISIBLE);
        if (textView.getVisibility() != View.VISIBLE) {
            return;
        }
        textView.getPaint().setFakeBoldText(false);
        textView.setTextColor(tabLayoutView.normalTextColor);
        textView.setTextSize(tabLayoutView.normalTextSize);
    }

    /**
     * The listener restyles only on selection changes, so a change to the normal style must be
     * pushed to existing unselected tabs here.
     */
    private void resetUnselectedTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && !tab.isSelected() && tab.getCustomView() != null) {
                resetUnselectedTab(tab.getCustomView(), this);
            }
        }
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 设置tab内容的对齐方式
     * @param gravity 对齐方式
     */
    public void setGravity(int gravity) {
        // The cast needs the TabLayout's parent to give FrameLayout params, as this frame does for
        // a direct child. Values other than 0, 1 and 2 leave the current gravity unchanged.
        LayoutParams lp = (LayoutParams) tabLayout.getLayoutParams();
        if (gravity == 0) {
            lp.gravity = Gravity.START;
        } else if (gravity == 1) {
            lp.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (gravity == 2) {
            lp.gravity = Gravity.END;
        }
        tabLayout.setLayoutParams(lp);
    }

    /**
     * 选中状态监听器
     * @param onTabSelectedListener 监听器
     */
    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * 设置指示器颜色
     * @param indicatorColor 颜色
     */
    public void setTabIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Only the tab at selectedPosition is restyled; other tabs pick up the change when they
        // are next selected.
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * 设置指示器高度
     * @param indicatorHeight 高度
     */
    public void setTabIndicatorHeight(int indicatorHeight) {
        // Taken in pixels, unlike setTabIndicatorWidth, which takes dp.
        this.indicatorHeight = indicatorHeight;
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * 设置指示器宽度
     * @param indicatorWidth 宽度
     */
    public void setTabIndicatorWidth(int indicatorWidth) {
        // Converted from dp: 20 at density 3 becomes 60 px. A negative value stays negative and so
        // follows content width; 0 keeps the layout's width.
        this.indicatorWidth = dpToPx(indicatorWidth);
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * 设置Tab Mode
     * @param tabMode    1: 固定, 其他: 可滚动
     */
    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 设置Tab正常状态文字颜色
     * @param normalTextColor 颜色
     */
    public void setTabTextNormalColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
        // Unselected tabs carry the normal style, so all of them are restyled as well.
        resetUnselectedTabs();
    }

    /**
     * 设置Tab正常状态文字大小
     * @param normalTextSize 大小
     */
    public void setTabTextNormalSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
        resetUnselectedTabs();
    }

    /**
     * 设置Tab选中状态文字加粗
     * @param selectedTextBold 是否加粗
     */
    public void setTabTextSelectedBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * 设置Tab选中状态文字颜色
     * @param selectedTextColor 颜色
     */
    public void setTabTextSelectedColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * 设置Tab选中状态文字大小
     * @param selectedTextSize 大小
     */
    public void setTabTextSelectedSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        updateSelectedTab(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * setup HuiTabLayoutView viewPager
     * @param viewPager 关联的ViewPager，可为null
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Replaces the listener set in initView. A null pager means tab clicks do not change
        // pages. With a pager, the tabs are made from its adapter's page titles, and made again
        // when the adapter changes.
        tabLayout.setOnTabSelectedListener(new PagerTabSelectedListener(viewPager, this));
        if (viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Removing before adding keeps one registration when this method runs more than once
            // with the same pager.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Kept as one instance so that setupWithViewPager can remove it before adding it again.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                // Selecting the tab runs PagerTabSelectedListener, which restyles it and asks the
                // pager for the page it already shows.
                tab.select();
            }
        }
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(final int state) {}
    };

    /**
     * As an inner class it writes the outer selectedPosition directly, but reads styles and the
     * external listener through the weak reference. Once that reference is cleared, nothing is
     * restyled or forwarded, though onTabSelected still records the position and moves the pager.
     */
    private class PagerTabSelectedListener implements TabLayout.BaseOnTabSelectedListener {
        /**
         * Null when installed by initView or by setupWithViewPager(null); page changes are then
         * skipped.
         */
        private final ViewPager pager;
        // 弱引用持有外部视图
        private final WeakReference<HuiTabLayoutView> viewRef;

        PagerTabSelectedListener(ViewPager pager, HuiTabLayoutView tabLayoutView) {
            this.pager = pager;
            viewRef = new WeakReference<>(tabLayoutView);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedPosition = tab.getPosition();
            if (pager != null) {
                pager.setCurrentItem(tab.getPosition());
            }
            HuiTabLayoutView tabLayoutView = viewRef.get();
            if (tabLayoutView == null) {
                return;
            }
            updateSelectedTab(tab, tabLayoutView);
            if (tabLayoutView.onTabSelectedListener != null) {
                tabLayoutView.onTabSelectedListener.onTabSelected(tab);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Only tabs with a custom view are restyled; every tab is forwarded, as onTabSelected
            // does.
            View customView = tab.getCustomView();
            HuiTabLayoutView tabLayoutView = viewRef.get();
            if (tabLayoutView == null) {
                return;
            }
            if (customView != null) {
                resetUnselectedTab(customView, tabLayoutView);
            }
            if (tabLayoutView.onTabSelectedListener != null) {
                tabLayoutView.onTabSelectedListener.onTabUnselected(tab);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselection changes no style and is only forwarded.
            HuiTabLayoutView tabLayoutView = viewRef.get();
            if (tabLayoutView == null) {
                return;
            }
            if (tabLayoutView.onTabSelectedListener != null) {
                tabLayoutView.onTabSelectedListener.onTabReselected(tab);
            }
        }
    }
}
