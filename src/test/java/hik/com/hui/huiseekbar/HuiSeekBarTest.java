/*
 * Checks three seek bar widgets by sending touch sequences through ViewHost.drag into a 1060×1920
 * host and recording what each ProcessCallback receives. The bubble bar should report values while
 * it is dragged and then a touch-up, and it should ignore touches when disabled. The discrete bar
 * should snap its thumb to a node. The interval bar should move the thumb nearer the touch without
 * letting it pass the other one.
 */
package hik.com.hui.huiseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.common.isms.basic.ViewHost;

/** L7: dragging a seek bar reports its progress. */
@RunWith(RobolectricTestRunner.class)
public class HuiSeekBarTest {

    /**
     * Rebuilt in setUp, so each test gets its own activity and root.
     */
    private ViewHost host;
    private Activity activity;

    @Before
    public void setUp() {
        host = new ViewHost(1060, 1920);
        activity = host.activity;
    }

    /**
     * The width is fixed at 1060 px so the pixel-to-value mapping asserted below stays the same;
     * the height wraps content.
     */
    private void show(View view) {
        host.root.addView(view, new FrameLayout.LayoutParams(1060, ViewGroup.LayoutParams.WRAP_CONTENT));
        host.layout();
    }

    @Test
    public void bubbleSeekBarReportsValuesWhileDraggingAndTheRelease() {
        HuiBubbleSeekBar bubbleBar = new HuiBubbleSeekBar(activity, Robolectric.buildAttributeSet().build());
        final List<String> events = new ArrayList<>();
        bubbleBar.setProcessCallBack(new HuiSeekBar.ProcessCallback() {
            @Override public void onTouchUp() {
                events.add("up");
            }
            @Override public void onValueChanged(int value) {
                events.add(String.valueOf(value));
            }
            @Override public void onRangeChanged(int position, int length) { }
        });
        show(bubbleBar);
        HuiSeekBar bar = bubbleBar.findViewById(R.id.hui_seek_bar);
        HuiBubble bubble = bubbleBar.findViewById(R.id.hui_seek_bubble);

        // the line runs from 30 to 1030 px: 1000 px for 0..100
        ViewHost.drag(bar, 30, 530, 2000);
        // Down at 30 is the start of the line and gives 0. Moving to 530 is (530−30)/1000×100 =
        // 50. Moving to 2000 lies past the line's end at 1030 and is held at 100. Lifting adds
        // "up".
        assertEquals("[0, 50, 100, up]", events.toString());
        // The bubble is hidden again once the finger lifts.
        assertEquals(View.INVISIBLE, bubble.getVisibility());

        // While disabled, the drag adds no events, so the count stays at the four from the first
        // drag.
        bar.setEnabled(false);
        ViewHost.drag(bar, 530);
        assertEquals(4, events.size());
    }

    @Test
    public void discreteSeekBarSnapsToTheNearestNode() {
        HuiDiscreteSeekBar bar = new HuiDiscreteSeekBar(activity, Robolectric.buildAttributeSet().build());
        final List<Integer> values = new ArrayList<>();
        bar.setProcessCallBack(new HuiSeekBar.ProcessCallback() {
            @Override public void onTouchUp() { }
            @Override public void onValueChanged(int value) {
                values.add(value);
            }
            @Override public void onRangeChanged(int position, int length) { }
        });
        show(bar);
        ViewHost.drag(bar, 300);
        // The reported value is 27, while thumbX is 280 rather than the touched 300: the thumb
        // sits on a node, not under the finger.
        assertEquals(27, (int) values.get(0));
        assertEquals(280, bar.thumbX);
    }

    @Test
    public void intervalSeekBarMovesTheNearerThumbWithinTheOther() {
        HuiIntervalSeekBar bar = new HuiIntervalSeekBar(activity, Robolectric.buildAttributeSet().build());
        final List<Integer> positions = new ArrayList<>();
        final boolean[] up = {false};
        // This ProcessCallback belongs to HuiIntervalSeekBar and has no onRangeChanged, unlike
        // HuiSeekBar's.
        bar.setProcessCallBack(new HuiIntervalSeekBar.ProcessCallback() {
            @Override public void onTouchUp() {
                up[0] = true;
            }
            @Override public void onValueChanged(int value) {
                positions.add(value);
            }
        });
        show(bar);
        // The first drag reports the down at 100 and the move to 200. The second drag starts at
        // 1000, nearer the other thumb, so that thumb reports 1000.
        ViewHost.drag(bar, 100, 200);
        ViewHost.drag(bar, 1000, 100);
        // The second drag's move to 100 is reported as 200, where the first thumb now sits, so one
        // thumb cannot cross the other.
        assertEquals("[100, 200, 1000, 200]", positions.toString());
        // The array element lets the anonymous callback set a flag that the test can read
        // afterwards.
        assertTrue(up[0]);
    }
}
