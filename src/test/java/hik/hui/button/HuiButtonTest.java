package hik.hui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L1: a HUI button inflated with its attrs shows a colour per state and reports clicks. */
@RunWith(RobolectricTestRunner.class)
public class HuiButtonTest {

    private static final int ENABLED = android.R.attr.state_enabled;

    private static int colorFor(StateListDrawable background, int... state) {
        background.setState(state);
        return ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void primaryButtonShowsStateColoursAndLaterSettersAndClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btn_primaryColor, "#80336699")
                .addAttribute(R.attr.btn_primaryTextColor, "#FF00FF00")
                .build();
        HUIPrimaryButton button = new HUIPrimaryButton(activity, attrs);

        StateListDrawable background = (StateListDrawable) button.getBackground();
        assertEquals(0xFF336699, colorFor(background, ENABLED));
        // normal is made opaque, pressed is 90 % of each channel, disabled raises the alpha
        assertEquals(0xFF2D5B89, colorFor(background, ENABLED, android.R.attr.state_pressed));
        assertEquals(0xE6336699, colorFor(background));
        assertEquals(0xFF00FF00, button.getCurrentTextColor());

        // a colour set after construction and the selected state both show
        button.setBackgroundColors(0xFF112233, 0xFF445566, 0x66778899);
        button.setActiviedBackground(0xFFAA0000);
        background = (StateListDrawable) button.getBackground();
        assertEquals(0xFF112233, colorFor(background, ENABLED));
        assertEquals(0xFFAA0000, colorFor(background, ENABLED, android.R.attr.state_selected));

        ColorDrawable image = new ColorDrawable(0xFF00AA00);
        button.setNormalBackgroundImg(image);
        background = (StateListDrawable) button.getBackground();
        background.setState(new int[]{ENABLED});
        assertSame(image, background.getCurrent());

        button.setActiviedTextColor(0xFF0000AA);
        assertEquals(0xFF0000AA, button.getTextColors().getColorForState(
                new int[]{ENABLED, android.R.attr.state_selected}, 0));

        final boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        assertTrue(button.performClick());
        assertTrue(clicked[0]);
    }
}
