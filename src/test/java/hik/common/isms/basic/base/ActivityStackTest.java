/*
 * Checks ActivityStack by creating BaseActivity and subclass instances through Robolectric and
 * asking the stack to finish them by class, by instance, or all at once. Activities built from
 * BaseActivity are expected to be in the stack after setup, and a destroyed one is expected to
 * have left it. Because the stack is a singleton, tearDown finishes everything so entries do not
 * carry over into the next test.
 */
package hik.common.isms.basic.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /**
     * A second class that lets the test show that finishing by class matches this class and leaves
     * BaseActivity alone.
     */
    public static class OtherActivity extends BaseActivity {
    }

    @After
    public void tearDown() {
        // Clears the shared stack; without this, activities from one test would still be listed in
        // the next.
        ActivityStack.getInstance().finishAllActivities();
    }

    @Test
    public void finishByClassClosesEveryScreenOfThatClassOnly() {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        OtherActivity other1 = Robolectric.buildActivity(OtherActivity.class).setup().get();
        OtherActivity other2 = Robolectric.buildActivity(OtherActivity.class).setup().get();

        // Both OtherActivity instances must close, so matching by class covers every instance, not
        // just the first or the last.
        ActivityStack.getInstance().finishActivity(OtherActivity.class);

        assertTrue(other1.isFinishing());
        assertTrue(other2.isFinishing());
        assertFalse(base.isFinishing());
    }

    @Test
    public void finishByInstanceClosesThatScreen() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // Only the given instance closes, even though the other one has the same class.
        ActivityStack.getInstance().finishActivity(second);

        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void finishAllClosesOpenScreensAndADestroyedOneLeavesTheStack() {
        ActivityController<BaseActivity> destroyed = Robolectric.buildActivity(BaseActivity.class).setup();
        // Driven all the way to destroy, which should take it off the stack before
        // finishAllActivities runs.
        destroyed.pause().stop().destroy();
        List<FragmentActivity> open = new ArrayList<>();
        open.add(Robolectric.buildActivity(BaseActivity.class).setup().get());
        open.add(Robolectric.buildActivity(OtherActivity.class).setup().get());

        ActivityStack.getInstance().finishAllActivities();

        for (FragmentActivity activity : open) {
            assertTrue(activity.isFinishing());
        }
        // the destroyed screen was taken off the stack and is not finished again
        assertFalse(destroyed.get().isFinishing());
    }
}
