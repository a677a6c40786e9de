/*
 * Builds a radio box holding three buttons from attribute sets and drives it both through real
 * touch dispatch and through checkButton. The buttons get ids 100 to 102, so each checked id is
 * 100 plus the button's index. A listener collects the reported ids in order, and those ids are
 * checked against getCheckedRadioButtonId and each button's selected state.
 */
package hik.hui.radiobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.hui.radiobox.view.HuiRadioBox;
import hik.hui.radiobox.view.HuiRadioButton;

/** L5: a radio box keeps one button checked and reports each change. */
@RunWith(RobolectricTestRunner.class)
public class HuiRadioBoxTest {

    /**
     * A tap goes through dispatchTouchEvent, not performClick, so the view's own touch handling
     * runs, including whether a disabled view ignores it.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share the same down time, so they form one gesture at (5, 5) in the view's
        // coordinates, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tappingAButtonChecksItAloneAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuiRadioBox box = new HuiRadioBox(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.huiType, "0")
                .addAttribute(R.attr.huiDividerHeight, "1")
                .build());
        HuiRadioButton[] buttons = new HuiRadioButton[3];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new HuiRadioButton(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.huiText, "Option " + i)
                    .addAttribute(R.attr.huiChecked, i == 0 ? "true" : "false")
                    .build());
            // Explicit ids are needed because the box reports checked buttons by view id.
            buttons[i].setId(100 + i);
            box.addView(buttons[i]);
        }
        activity.setContentView(box);
        final List<Integer> reported = new ArrayList<>();
        // The listener is added after the initial check, so the list starts with the first tap's
        // change.
        box.setOnCheckedChangeListener((group, checkedId) -> reported.add(checkedId));

        assertEquals(100, box.getCheckedRadioButtonId());
        tap(buttons[2]);
        assertEquals(102, box.getCheckedRadioButtonId());
        assertTrue(buttons[2].isSelected());
        assertFalse(buttons[0].isSelected());
        assertFalse(buttons[1].isSelected());

        // A change made by id is reported too: after the tap and this call the list holds 102,
        // then 101.
        box.checkButton(101);
        assertTrue(buttons[1].isSelected());
        assertFalse(buttons[2].isSelected());
        assertEquals(101, box.getCheckedRadioButtonId());
        assertEquals("[102, 101]", reported.toString());

        // a disabled button ignores taps
        buttons[0].setEnabled(false);
        // Button 0 is disabled, so the tap must leave 101 checked.
        tap(buttons[0]);
        assertEquals(101, box.getCheckedRadioButtonId());

        // a tap on the checked button unchecks it, and it can be checked again
        tap(buttons[1]);
        assertFalse(buttons[1].isSelected());
        assertEquals(-1, box.getCheckedRadioButtonId());
        box.checkButton(101);
        assertTrue(buttons[1].isSelected());
    }
}
