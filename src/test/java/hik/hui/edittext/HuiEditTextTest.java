/*
 * Robolectric tests that build each edit text widget from an attribute set instead of a layout
 * file, attach it to a bare activity, then focus it, type into it and check labels, hints, length
 * limits, icons and the bottom line. Each test attaches the view before requesting focus, because
 * focus is only asserted on views in the activity's content. Text is set only after focus in each
 * check that depends on focus.
 */
package hik.hui.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.hui.edittext.widget.HuiEditText;

/** L4: edit texts take typing within their limits, show labels, and clear with their icon. */
@RunWith(RobolectricTestRunner.class)
public class HuiEditTextTest {

    /**
     * Rebuilt by setUp before every test, so no view or focus state carries from one test to the
     * next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // hold content views and give them focus.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void extendEditTextShowsLabelLimitsInputAndClearsWithItsIcon() {
        // Attribute values are strings here, so the widget parses the limit "5" itself.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_edittext_left_text, "Name")
                .addAttribute(R.attr.hui_edittext_input_text_hint, "Type a name")
                .addAttribute(R.attr.hui_edittext_input_maxLength, "5")
                .build();
        HuiExtendEditText field = new HuiExtendEditText(activity, attrs);
        activity.setContentView(field);

        TextView label = field.findViewById(R.id.hui_extend_edittext_left_text);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Name", label.getText().toString());
        HuiEditText input = field.getEditText();
        assertEquals("Type a name", input.getHint().toString());

        input.requestFocus();
        // Eight characters against a maximum of five: only the first five, "abcde", may remain.
        input.setText("abcdefgh");
        assertEquals("abcde", input.getText().toString());
        // The clear icon shows while the focused field holds text.
        View clear = field.findViewById(R.id.hui_extend_edittext_clear_ic);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // A click empties the field and hides the icon as GONE, which also frees its space in the
        // row.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void plainEditTextShowsItsLeftIconAndItsClearIconOnlyWhileFocusedWithText() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_edittext_clear_ic, "@drawable/hui_edittext_ic_empty_grey_24")
                .addAttribute(R.attr.hui_edittext_left_nor_ic, "@drawable/hui_searchbar_ic_empty_grey_24")
                .build();
        HuiEditText input = new HuiEditText(activity, attrs);
        // the normal left icon shows on an enabled field that is neither pressed nor focused
        Drawable left = input.getCompoundDrawables()[0];
        // With only state_enabled set (neither pressed nor focused), getCurrent returns the
        // drawable chosen for that state, so a non-null result shows the normal left icon matched.
        left.setState(new int[]{android.R.attr.state_enabled});
        assertNotNull(left.getCurrent());
        activity.setContentView(input);
        // Text is first set while unfocused, then changed after focus, so the right icon is
        // checked after a change made while focused.
        input.setText("abc");
        input.requestFocus();
        input.setText("abcd");
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the clear icon sits.
        assertNotNull(input.getCompoundDrawables()[2]);
        input.setText("");
        assertNull(input.getCompoundDrawables()[2]);

        // an opaque focus colour is the bottom line's colour while focused
        input.setBottomLineColors(0xFF888888, 0xFF2080F0);
        input.setBottomLineVisible(true);
        // A one-element array lets the anonymous Canvas hand a value back to the test. The field
        // stays 0 if no line is drawn, and the assertion then fails.
        final int[] line = {0};
        // Each drawLine call overwrites the recorded colour, so the last line drawn decides the
        // result. The field is still focused, so 0xFF2080F0 is expected rather than 0xFF888888.
        input.draw(new Canvas() {
            @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                line[0] = paint.getColor();
            }
        });
        assertEquals(0xFF2080F0, line[0]);
    }

    @Test
    public void longEditTextCutsFocusedInputAtItsMaximum() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_edittext_input_max_num, "10")
                .build();
        EditText input = new HuiLongEditText(activity, attrs);
        activity.setContentView(input);
        input.requestFocus();
        // Thirteen characters against a maximum of ten: "0123456789" must remain and "ABC" is cut.
        input.setText("0123456789ABC");
        assertEquals("0123456789", input.getText().toString());
    }
}
