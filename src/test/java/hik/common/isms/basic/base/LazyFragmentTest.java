/*
 * Checks that LazyFragment calls onVisibilityChanged only when the visibility actually flips. A
 * subclass records each call while the fragment is added, given user-visible hints, hidden and
 * paused.
 */
package hik.common.isms.basic.base;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    public static class RecordingFragment extends LazyFragment {
        /**
         * Holds each reported visibility in the order it was reported.
         */
        final List<Boolean> changes = new ArrayList<>();

        @Override
        protected void onVisibilityChanged(boolean isVisible) {
            // super runs first so the base class's handling stays unchanged; only the recording is
            // added.
            super.onVisibilityChanged(isVisible);
            changes.add(isVisible);
        }
    }

    @Test
    public void reportsEachChangeOfVisibilityOnce() {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        RecordingFragment fragment = new RecordingFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // Adding reported true. A false hint then gives false and a true hint gives true. Hiding
        // gives false. Pausing while already hidden gives nothing more, so the list ends with four
        // entries.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        controller.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        controller.pause();

        assertEquals(java.util.Arrays.asList(true, false, true, false), fragment.changes);
    }
}
