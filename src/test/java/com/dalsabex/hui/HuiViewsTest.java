/*
 * Robolectric tests of the widgets: each test gets a fresh resumed Activity from setUp, builds a
 * widget, setting its required attributes through Robolectric.buildAttributeSet, drives it with
 * performClick, and then checks text, colours, listener calls and whether dialogs are showing. No
 * test depends on another's state.
 */
package com.dalsabex.hui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.hui.actionsheetview.ActionSheetDialog;
import com.dalsabex.hui.actionsheetview.ConfirmDialog;
import com.dalsabex.hui.badgeview.BadgeView;
import com.dalsabex.hui.paginationview.CirclePaginationView;
import com.dalsabex.hui.paginationview.PaginationException;
import com.dalsabex.hui.paginationview.TextPaginationView;
import com.dalsabex.hui.view.R;
import com.dalsabex.hui.view.SegmentControllerText;
import com.dalsabex.hui.view.huitagview.HuiTagView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** L8: badge, pagination, segment controller, tag view and the action sheets. */
@RunWith(RobolectricTestRunner.class)
public class HuiViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void badgeAttachesToItsTargetCapsTheCountAndComesBackFromTheDot() {
        LinearLayout row = new LinearLayout(activity);
        View icon = new View(activity);
        row.addView(icon);
        // The icon must already have a parent when setTargetView runs, since the test then expects
        // that parent to be a FrameLayout with the icon at index 0 and the badge at index 1.
        activity.setContentView(row);
        BadgeView badge = new BadgeView(activity);
        badge.setTargetView(icon);
        badge.setBadgeCount(120);

        ViewGroup wrapper = (ViewGroup) icon.getParent();
        assertTrue(wrapper instanceof FrameLayout);
        assertEquals(badge, wrapper.getChildAt(1));
        // 120 is above the cap, so the badge is expected to show "99+".
        assertEquals("99+", badge.getText().toString());

        // a count after the dot for 0 gets the badge's size and round background back
        badge.setBadgeCount(0);
        badge.setBadgeCount(5);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the badge takes its own preferred
        // size; that size is then compared with 8 dp in pixels.
        badge.measure(0, 0);
        assertTrue(badge.getMeasuredWidth() > 8 * activity.getResources().getDisplayMetrics().density);
        assertTrue(badge.getBackground() instanceof ShapeDrawable);
    }

    @Test
    public void paginationViewsFollowTheSelectedPage() throws PaginationException {
        TextPaginationView text = new TextPaginationView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.counts, "3").build());
        // Starting at position 1, one right tap shows "2/3" and two more stop at "3/3", so the
        // right button must not go past counts.
        text.setSelectPosition(1);
        TextView label = text.findViewById(R.id.tv_text);
        text.findViewById(R.id.rl_right).performClick();
        assertEquals("2/3", label.getText().toString());
        text.findViewById(R.id.rl_right).performClick();
        text.findViewById(R.id.rl_right).performClick();
        assertEquals("3/3", label.getText().toString());

        CirclePaginationView dots = new CirclePaginationView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.counts, "4").build());
        // Position 5 is beyond the 4 dots, yet child 1 is expected to carry the select colour and
        // child 0 the unselected colour.
        dots.setSelectPosition(5);
        // The dot colours are read from each GradientDrawable's colour state list and compared
        // with the parsed colour strings.
        int selected = ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor();
        int other = ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor();
        assertEquals(android.graphics.Color.parseColor(dots.getSelectColor()), selected);
        assertEquals(android.graphics.Color.parseColor(dots.getUnSelectColor()), other);

        // Building without counts must throw PaginationException; the AssertionError is reached
        // only when nothing is thrown, and since it is not caught it fails the test.
        try {
            new CirclePaginationView(activity, Robolectric.buildAttributeSet().build());
            throw new AssertionError("counts is required");
        } catch (PaginationException expected) {
            // the counts attribute is mandatory
        }
    }

    @Test
    public void segmentControllerReportsTheTappedSegment() {
        SegmentControllerText segments = new SegmentControllerText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tab_counts, "3").build());
        final List<Integer> picked = new ArrayList<>();
        // Tapping right and then middle of three segments must report positions 2 and then 1, so
        // positions count from 0 at the left.
        segments.setOnSelectListener((view, pos) -> picked.add(pos));
        segments.getTextviewRight().performClick();
        segments.getTextviewMiddle().performClick();
        assertEquals("[2, 1]", picked.toString());
    }

    @Test
    public void tagViewTogglesAndReportsItsSelection() {
        HuiTagView tag = new HuiTagView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.deleteable, "false")
                .addAttribute(R.attr.laybel_style, "1")
                .build());
        final List<Boolean> states = new ArrayList<>();
        tag.setOnSelectListener((view, selected) -> states.add(selected));
        // Two taps toggle the selection on and then off, and each change reaches the listener.
        tag.performClick();
        tag.performClick();
        assertEquals("[true, false]", states.toString());
        // With deleteable false, the taps must not hide the tag.
        assertEquals(View.VISIBLE, tag.getVisibility());
    }

    @Test
    public void actionSheetsReportTheirItemsAndCancelCloses() {
        ActionSheetDialog sheet = new ActionSheetDialog(activity);
        sheet.setTitleVisible(false);
        sheet.setFirstItemText("Take picture");
        sheet.setSecondItemText("From album");
        sheet.setCancelText("Cancel");
        sheet.setFirstItemTextColor("#B3000000");
        final List<String> items = new ArrayList<>();
        // The first listener only records its text, so the sheet must still be showing after that
        // tap; only the second listener dismisses it.
        sheet.setOnFirstItemClickListener(items::add);
        sheet.setOnSecondItemClickListener(text -> {
            items.add(text);
            sheet.dismiss();
        });
        sheet.show();
        assertEquals(sheet, ShadowDialog.getLatestDialog());
        // 0xB3000000 is the int ARGB value of "#B3000000", the colour given to
        // setFirstItemTextColor.
        assertEquals(0xB3000000, ((TextView) sheet.findViewById(R.id.tv_first_item)).getCurrentTextColor());
        sheet.findViewById(R.id.tv_first_item).performClick();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_second_item).performClick();
        assertEquals("[Take picture, From album]", items.toString());
        assertFalse(sheet.isShowing());

        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.buildView();
        confirm.setPositiveText("Delete");
        final List<String> confirmed = new ArrayList<>();
        confirm.setPositiveListener(confirmed::add);
        confirm.show();
        // The positive and cancel views are found on the dialog Robolectric last saw shown, and
        // the cancel tap is then expected to close confirm.
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.tv_positive).performClick();
        assertEquals("[Delete]", confirmed.toString());
        shown.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());
    }
}
