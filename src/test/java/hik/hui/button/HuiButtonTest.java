/*
 * Builds HUI buttons in Robolectric activities and checks what they show: HUIPrimaryButton's state
 * colours and setters, and what HUIIconButton draws. colorFor drives a background
 * StateListDrawable through a state set and reads the colour of the GradientDrawable it selects.
 * TextCanvas captures the last drawText call, so draw can report an icon button's painted text,
 * baseline and colour. The icon test runs a ViewHost layout pass after each change before it
 * draws.
 */
package hik.hui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hik.common.isms.basic.ViewHost;

/** L1: a HUI button inflated with its attrs shows a colour per state and reports clicks. */
@RunWith(RobolectricTestRunner.class)
public class HuiButtonTest {

    /**
     * A state set holding only this is the normal state; a set without it is the disabled state.
     */
    private static final int ENABLED = android.R.attr.state_enabled;

    private static int colorFor(StateListDrawable background, int... state) {
        // setState selects the child drawable for the given states; the cast holds only while that
        // child is a GradientDrawable, which is why the image check reads getCurrent directly.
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
        // The attribute colour 0x80336699 comes back with its 0x80 alpha replaced by 0xFF.
        assertEquals(0xFF336699, colorFor(background, ENABLED));
        // normal is made opaque, pressed is 90 % of each channel, disabled raises the alpha
        assertEquals(0xFF2D5B89, colorFor(background, ENABLED, android.R.attr.state_pressed));
        // An empty state set is the disabled state; its alpha is 0xE6 where the attribute had
        // 0x80.
        assertEquals(0xE6336699, colorFor(background));
        assertEquals(0xFF00FF00, button.getCurrentTextColor());

        // a colour set after construction and the selected state both show
        button.setBackgroundColors(0xFF112233, 0xFF445566, 0x66778899);
        button.setActiviedBackground(0xFFAA0000);
        // The background is fetched again after each setter rather than reusing the earlier
        // StateListDrawable.
        background = (StateListDrawable) button.getBackground();
        assertEquals(0xFF112233, colorFor(background, ENABLED));
        assertEquals(0xFFAA0000, colorFor(background, ENABLED, android.R.attr.state_selected));

        ColorDrawable image = new ColorDrawable(0xFF00AA00);
        button.setNormalBackgroundImg(image);
        background = (StateListDrawable) button.getBackground();
        background.setState(new int[]{ENABLED});
        // assertSame checks that the enabled state shows the very drawable passed in.
        assertSame(image, background.getCurrent());

        button.setActiviedTextColor(0xFF0000AA);
        assertEquals(0xFF0000AA, button.getTextColors().getColorForState(
                new int[]{ENABLED, android.R.attr.state_selected}, 0));

        final boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        // performClick returns true once a click listener is set, and the listener runs
        // synchronously.
        assertTrue(button.performClick());
        assertTrue(clicked[0]);
    }

    /** Records the last text an icon button draws: the text, its baseline and its colour. */
    private static final class TextCanvas extends Canvas {
        /**
         * Each drawText call overwrites these, so they hold the last text drawn.
         */
        String text;
        float y;
        int colour;

        TextCanvas() {
            // The canvas is backed by a 1080 by 300 bitmap so the button's drawing calls have a
            // target.
            super(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
            this.y = y;
            colour = paint.getColor();
        }
    }

    private static TextCanvas draw(HUIIconButton button) {
        TextCanvas canvas = new TextCanvas();
        button.draw(canvas);
        return canvas;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconButtonDrawsItsCurrentTextFittedToItsWidthInItsColour() {
        ViewHost host = new ViewHost(1080, 1920);
        // text beside the icon, in a fixed size
        HUIIconButton beside = new HUIIconButton(host.activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btn_textAlign, "3")
                .build());
        beside.setText("Save");
        host.root.addView(beside, new FrameLayout.LayoutParams(600, 150));
        // A layout pass runs before the icon is set, so the icon test covers a change made after
        // layout.
        host.layout();
        // an icon given in code, a new text and a new colour all show
        beside.setIcon(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        // Each change is followed by a layout pass before the next draw.
        host.layout();
        assertEquals("Save", draw(beside).text);
        beside.setText("Send");
        beside.setPrimaryTextColor(0xFF0000FF);
        host.layout();
        TextCanvas drawn = draw(beside);
        assertEquals("Send", drawn.text);
        assertEquals(0xFF0000FF, drawn.colour);
        // the text is centred in the fixed height
        Paint paint = new Paint();
        paint.setTextSize(beside.getTextSize());
        // ascent is negative and descent positive, so the baseline plus half their sum is the
        // middle of the glyph box, which must sit within 2 px of 75, half the 150 px height.
        assertEquals(75, drawn.y + (paint.ascent() + paint.descent()) / 2, 2);

        // text under the icon, as wide as its content allows
        HUIIconButton stacked = new HUIIconButton(host.activity);
        stacked.setIcon(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        stacked.setText("A label too long for a narrow box");
        FrameLayout box = new FrameLayout(host.activity);
        // The button asks for its content width inside a box, and the box itself gets 300 px from
        // the root.
        box.addView(stacked, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 200));
        host.root.removeAllViews();
        host.root.addView(box, new FrameLayout.LayoutParams(300, 300));
        host.layout();
        // The label needs more than 300 px, so the measured width stops at the box width.
        assertEquals(300, stacked.getMeasuredWidth());
        assertTrue(draw(stacked).text.endsWith("..."));
        // a wider box gives the whole label back
        box.setLayoutParams(new FrameLayout.LayoutParams(1080, 300));
        host.layout();
        assertEquals("A label too long for a narrow box", draw(stacked).text);
    }
}
