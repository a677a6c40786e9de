/*
 * Opens HUI dialogs from a fresh Robolectric activity and checks their views through
 * ShadowDialog.getLatestDialog: ModalDialog's create/show form, its build/showDialog form, and
 * HuiNonModalDialog's texts, click listener and timed hide. The modal tests find texts and buttons
 * by view id, with one-button dialogs using the layout1 ids and two-button dialogs the layout2
 * ids. The notice-bar test advances the main looper's clock in steps that land just before and
 * just after each hide delay.
 */
package hik.hui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** L3: ModalDialog in both builder forms the app calls, and the non-modal notice bar. */
@RunWith(RobolectricTestRunner.class)
public class HuiDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A new activity per test, so getLatestDialog only sees dialogs this test opened.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The cast and getText fail if the id is missing from the dialog's layout.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void createFormShowsTitleMessageAndTwoButtonsThatReport() {
        ModalDialog.Builder builder = new ModalDialog.Builder(activity);
        builder.setTitle("Title");
        builder.setMessage("Message");
        builder.setItems("Cancel", "Confirm");
        final ModalDialog dialog = builder.create();
        dialog.show();
        final List<String> clicks = new ArrayList<>();
        // The listeners are set after show and still fire.
        dialog.setButtonClickListeners(v -> clicks.add("cancel"), v -> {
            clicks.add("confirm");
            // Only the confirm listener dismisses, so after both clicks the dialog is closed and
            // both clicks were recorded in order.
            dialog.dismiss();
        });

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Title", text(shown, R.id.hui_dialog_title));
        assertEquals("Message", text(shown, R.id.hui_dialog_content));
        assertEquals("Cancel", text(shown, R.id.hui_dialog_layout2_button1));
        // The input field stays hidden when none is asked for.
        assertEquals(View.GONE, shown.findViewById(R.id.hui_dialog_input).getVisibility());

        shown.findViewById(R.id.hui_dialog_layout2_button1).performClick();
        shown.findViewById(R.id.hui_dialog_layout2_button2).performClick();
        assertEquals("[cancel, confirm]", clicks.toString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void buildFormWithContentButtonTextAndColourWorksTheSame() {
        ModalDialog.Builder builder = new ModalDialog.Builder(activity);
        builder.setContent("Session lost");
        builder.setButtonText("OK");
        builder.setButtonTextColor(0xFFFF0000);
        final ModalDialog dialog = builder.build();
        final boolean[] clicked = {false};
        dialog.setOnButtonClickListener(v -> {
            clicked[0] = true;
            dialog.dismissDialog();
        });
        dialog.showDialog();

        Dialog shown = ShadowDialog.getLatestDialog();
        TextView button = shown.findViewById(R.id.hui_dialog_layout1_button1);
        assertEquals("OK", button.getText().toString());
        assertEquals(0xFFFF0000, button.getCurrentTextColor());
        assertEquals("Session lost", text(shown, R.id.hui_dialog_content));
        // No title was set, so the title view is GONE.
        assertEquals(View.GONE, shown.findViewById(R.id.hui_dialog_title).getVisibility());
        button.performClick();
        assertTrue(clicked[0]);
        assertFalse(shown.isShowing());

        ModalDialog two = new ModalDialog.Builder(activity).setButtonTexts("No", "Yes").build();
        final List<Integer> order = new ArrayList<>();
        two.setOnButtonClickListeners(v -> order.add(1), v -> order.add(2));
        two.showDialog();
        // Only the second button is clicked, so only the second listener reports.
        ShadowDialog.getLatestDialog().findViewById(R.id.hui_dialog_layout2_button2).performClick();
        assertEquals("[2]", order.toString());
    }

    @Test
    public void noticeBarFromXmlShowsItsTextsAndHidesItselfAfterTheDelay() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_dialog_tip_text, "Saved")
                .addAttribute(R.attr.hui_dialog_button_text, "Undo")
                .addAttribute(R.attr.hui_dialog_auto_dismiss_time, "2")
                .build();
        HuiNonModalDialog bar = new HuiNonModalDialog(activity, attrs);
        activity.setContentView(bar);
        assertEquals("Saved", ((TextView) bar.findViewById(R.id.hui_dialog_nonmodal_tip_view)).getText().toString());
        final boolean[] clicked = {false};
        bar.setOnClickListener(v -> clicked[0] = true);
        bar.findViewById(R.id.hui_dialog_nonmodal_button_view).performClick();
        assertTrue(clicked[0]);

        bar.setVisibility(View.VISIBLE);
        // Worked: the attribute delay is 2 s; at 1900 ms the bar still shows, and 200 ms later, at
        // 2100 ms, it is hidden.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        // a delay set while hidden starts counting when the bar is shown
        bar.setAutoDismiss(1);
        bar.setVisibility(View.VISIBLE);
        // The 1 s delay counts from this show, so 1100 ms is past it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        // a longer delay set while shown replaces the pending hide
        bar.setVisibility(View.VISIBLE);
        bar.setAutoDismiss(3);
        // A 1 s hide would have fired by 1500 ms; the bar still shows, so the 3 s delay took over.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // a bar shown by its layout alone starts counting when it is first drawn
        HuiNonModalDialog laidOut = new HuiNonModalDialog(activity, attrs);
        activity.setContentView(laidOut);
        // Posted work from setContentView runs before the decor view is drawn.
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().draw(new Canvas());
        // 2100 ms is past the 2 s delay from the attributes, counted from the draw.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, laidOut.getVisibility());
    }
}
