/*
 * Builds the basic widgets inside a fresh 1080×1920 ViewHost for each test, mostly from
 * Robolectric attribute sets where a layout would set them. Each test then checks what a widget
 * shows or does after its setters or touch input. Some checks read internal state directly: the
 * title bar's RelativeLayout rules, the ViewPager's private mScroller through reflection, and the
 * GradientDrawable behind the round text view.
 */
package hik.common.isms.basic.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hik.common.isms.basic.R;
import hik.common.isms.basic.ViewHost;
import hik.common.isms.basic.utils.ProgressDialogUtils;
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.common.isms.basic.widget.viewpager.CardPageTransformer;
import hik.common.isms.basic.widget.viewpager.ViewPagerScroller;

/** L9: the basic widgets, built from XML attributes where a layout would set them. */
@RunWith(RobolectricTestRunner.class)
public class BasicWidgetsTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        ViewHost host = new ViewHost(1080, 1920);
        activity = host.activity;
        root = host.root;
    }

    /**
     * Converts dp to pixels at the test display's density, rounded to the nearest pixel, so the
     * result can be compared with sizes the widgets set in pixels.
     */
    private int dp(float dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void titleBarShowsItsAttributesAndMakesRoomForTheSecondRightButton() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isms_common_titlebar_title_text, "Persons")
                .addAttribute(R.attr.isms_common_titlebar_right2_visible, "true")
                .build();
        IsmsCommonTitleBar bar = new IsmsCommonTitleBar(activity, attrs);
        TextView right1 = bar.findViewById(R.id.isms_common_titlebar_right1_tv);
        TextView right2 = bar.findViewById(R.id.isms_common_titlebar_right2_tv);

        assertEquals("Persons", bar.getCenterView().getText().toString());
        // With the second right button visible, the title gets a fixed width of 180 dp.
        assertEquals(dp(180), bar.getCenterView().getLayoutParams().width);
        assertEquals(View.VISIBLE, right2.getVisibility());
        // right2 is anchored LEFT_OF right1. Once right1 is hidden the rule reads 0, which in
        // RelativeLayout means no anchor.
        assertEquals(R.id.isms_common_titlebar_right1_tv,
                ((android.widget.RelativeLayout.LayoutParams) right2.getLayoutParams())
                        .getRules()[android.widget.RelativeLayout.LEFT_OF]);

        bar.setRightTextViewVisible(false);
        assertEquals(View.GONE, right1.getVisibility());
        assertEquals(0, ((android.widget.RelativeLayout.LayoutParams) right2.getLayoutParams())
                .getRules()[android.widget.RelativeLayout.LEFT_OF]);

        boolean[] clicked = {false};
        // A one-element array lets the lambda set a flag, because locals captured by a lambda must
        // be effectively final.
        bar.setLeftViewOnClickListener(v -> clicked[0] = true);
        bar.getLeftView().performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void emptyViewStartsInTheStateItsXmlNamesAndSwitches() {
        // "error" in isms_show selects the state the view starts in.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isms_show, "error")
                .build();
        ISMSEmptyView view = new ISMSEmptyView(activity, attrs);
        TextView error = view.findViewById(R.id.error_text);
        TextView empty = view.findViewById(R.id.empty_text);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.isms_load_error_resume), error.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        // Each show call makes its own view visible and hides the others.
        view.showEmpty();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.isms_no_data), empty.getText().toString());
        assertEquals(View.GONE, error.getVisibility());

        view.showLoading();
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void loadingViewSwitchesBetweenProgressAndFailure() {
        ISMSCommonLoadingView view = new ISMSCommonLoadingView(activity);

        view.showLoading("Uploading");
        assertEquals(View.VISIBLE, view.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.icon_image).getVisibility());

        view.showError("Failed");
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.icon_image).getVisibility());
        assertEquals("Failed", ((TextView) view.findViewById(R.id.tip_text)).getText().toString());
    }

    @Test
    public void progressDialogShowsOneBoxAtATime() {
        // The second dialog is opened while the first is still showing.
        ProgressDialogUtils.showProgressDialogWithTip(activity, R.string.isms_no_data);
        Dialog first = ShadowDialog.getLatestDialog();
        ProgressDialogUtils.showProgressDialogCancelOnTouchOutside(activity, R.string.isms_no_data, false);
        Dialog second = ShadowDialog.getLatestDialog();

        // Opening the second dialog closes the first, so at most one is shown at a time.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // Dismissal needs no reference to a dialog; it closes whichever one is showing.
        ProgressDialogUtils.dismissProgressDialog();
        assertFalse(second.isShowing());
    }

    @Test
    public void pathRecyclerViewReportsTheTappedRegionUnlessControlIsForbidden() {
        PathRecyclerView path = new PathRecyclerView(activity);
        root.addView(path, new FrameLayout.LayoutParams(1080, dp(48)));
        List<Integer> selected = new ArrayList<>();
        path.setOnItemSelectedListener(selected::add);
        // Three path segments; the index reported on a tap is the segment's position.
        path.setRecyclerViewAdapterData(new ArrayList<>(Arrays.asList("Root", "Area", "Building")));
        // The adapter is notified and the view is laid out so that getChildAt finds bound
        // children.
        path.getAdapter().notifyDataSetChanged();
        ViewHost.layout(path, 1080, dp(48));

        TextView area = path.getChildAt(1).findViewById(R.id.resource_window_organize_name_tv);
        assertEquals("Area", area.getText().toString());
        area.performClick();
        assertEquals(Arrays.asList(1), selected);

        // Laid out again before the next tap; with control forbidden the tap on the third segment
        // adds nothing, and the list stays [1].
        path.setForbidControl(true);
        ViewHost.layout(path, 1080, dp(48));
        path.getChildAt(2).findViewById(R.id.resource_window_organize_name_tv).performClick();
        assertEquals(Arrays.asList(1), selected);
    }

    @Test
    public void cardTransformerStacksPagesBehindTheCurrentOne() {
        // Worked example at position −2: the scale is 0.9² = 0.81. translationX is 2×1000 (the
        // page width) minus 2×16 = 1968. translationY is −2×25 = −50.
        CardPageTransformer transformer = CardPageTransformer.getBuilder()
                .setScalePercent(90)
                .setHorizontalOffset(16)
                .setVerticalOffset(25)
                .create();
        View page = new View(activity);
        ViewHost.layout(page, 1000, 1000);

        transformer.transformPage(page, -2f);
        assertEquals(0.81f, page.getScaleX(), 0.001f);
        assertEquals(2000f - 32f, page.getTranslationX(), 0.001f);
        assertEquals(-50f, page.getTranslationY(), 0.001f);

        // The current page at position 0 is left unscaled and unmoved.
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 0.001f);
        assertEquals(0f, page.getTranslationX(), 0.001f);
    }

    @Test
    public void scrollerSetsThePagersSwitchTime() throws Exception {
        ViewPager pager = ViewHost.pager(activity, "1", "2", "3");
        root.addView(pager, new FrameLayout.LayoutParams(1080, 1000));
        ViewHost.layout(pager, 1080, 1000);
        ViewPagerScroller scroller = new ViewPagerScroller(activity);
        // The duration is set before attachTo, and the smooth scroll below uses this scroller.
        scroller.setScrollDuration(200);
        scroller.attachTo(pager);

        pager.setCurrentItem(1, true);

        // mScroller is private in ViewPager, so reflection is the only way to confirm the
        // replacement and its duration.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        assertTrue(field.get(pager) == scroller);
        assertEquals(200, ((Scroller) field.get(pager)).getDuration());
    }

    @Test
    public void clearEditTextShowsItsIconWhileFocusedWithTextAndTappingItClears() {
        ClearEditText edit = new ClearEditText(activity, null);
        root.addView(edit);
        ViewHost.layout(edit, 500, 100);
        // The clear icon, at compound drawable index 2 (the right-hand one), needs both focus and
        // non-empty text.
        edit.requestFocus();
        edit.setText("abc");
        assertNotNull(edit.getCompoundDrawables()[2]);

        // An ACTION_UP one pixel left of the right padding edge of the 500 px field clears the
        // text; with the text empty, the icon is removed.
        float x = 500 - edit.getPaddingRight() - 1;
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));

        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void fractionLayoutSlidesByItsFractionOfTheScreenWidth() {
        FractionTranslateFrameLayout layout = new FractionTranslateFrameLayout(activity);
        root.addView(layout);
        ViewHost.layout(layout, 1080, 1000);
        // The display width is used, not the 1080 px layout width, because the fraction is taken
        // of the screen.
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        layout.setFractionX(0.5f);
        assertEquals(width * 0.5f, layout.getX(), 0.5f);
        // A fraction of −1 moves the layout a full screen to the left, where it is fully
        // transparent.
        layout.setFractionX(-1f);
        assertEquals(0f, layout.getAlpha(), 0f);
    }

    @Test
    public void pagerAndScrollViewsHandleDragsAsConfigured() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pager.setPagerEnabled(false);
        long now = SystemClock.uptimeMillis();
        // With paging disabled, the pager does not consume even a down event.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        ConflictScrollView scroll = new ConflictScrollView(activity);
        // The down sets the starting point; the 190 px vertical move that follows is intercepted.
        scroll.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0)));

        MarqueeTextView marquee = new MarqueeTextView(activity);
        // The view counts as focused without requestFocus, which TextView needs before it runs a
        // MARQUEE ellipsis.
        assertTrue(marquee.isFocused());
        assertEquals(android.text.TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
    }

    @Test
    public void roundTextViewDrawsTheBackgroundItsAttributesGive() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isms_bg_color, "#FF112233")
                .addAttribute(R.attr.isms_radiusTopLeft, "8px")
                .build();
        ISMSRoundTextView view = new ISMSRoundTextView(activity, attrs);
        android.graphics.drawable.GradientDrawable bg =
                (android.graphics.drawable.GradientDrawable) view.getBackground();

        assertEquals(0xFF112233, bg.getColor().getDefaultColor());
        // Corner radii come in x,y pairs starting at top-left and going clockwise: index 0 is the
        // top-left corner that was set, and index 2, top-right, stays 0.
        assertEquals(8f, bg.getCornerRadii()[0], 0f);
        assertEquals(0f, bg.getCornerRadii()[2], 0f);
    }
}
