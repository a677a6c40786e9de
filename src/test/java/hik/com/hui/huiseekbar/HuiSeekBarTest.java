package hik.com.hui.huiseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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

/** L7: dragging a seek bar reports its progress. */
@RunWith(RobolectricTestRunner.class)
public class HuiSeekBarTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(1060, 1920));
    }

    private void show(View view) {
        root.addView(view, new FrameLayout.LayoutParams(1060, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(View.MeasureSpec.makeMeasureSpec(1060, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1060, 1920);
    }

    private static void drag(View view, float... xs) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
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
        drag(bar, 30, 530, 2000);
        assertEquals("[0, 50, 100, up]", events.toString());
        assertEquals(View.INVISIBLE, bubble.getVisibility());

        bar.setEnabled(false);
        drag(bar, 530);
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
        drag(bar, 300);
        assertEquals(27, (int) values.get(0));
        assertEquals(280, bar.thumbX);
    }

    @Test
    public void intervalSeekBarMovesTheNearerThumbWithinTheOther() {
        HuiIntervalSeekBar bar = new HuiIntervalSeekBar(activity, Robolectric.buildAttributeSet().build());
        final List<Integer> positions = new ArrayList<>();
        final boolean[] up = {false};
        bar.setProcessCallBack(new HuiIntervalSeekBar.ProcessCallback() {
            @Override public void onTouchUp() {
                up[0] = true;
            }
            @Override public void onValueChanged(int value) {
                positions.add(value);
            }
        });
        show(bar);
        drag(bar, 100, 200);
        drag(bar, 1000, 100);
        assertEquals("[100, 200, 1000, 200]", positions.toString());
        assertTrue(up[0]);
    }
}
