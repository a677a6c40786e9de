/*
 * Base class for the portal tests. Before each test it starts a PlatformServer, makes io and
 * main-thread Rx work synchronous and routes computation work to a hand-driven TestScheduler. It
 * also resets the process-wide PortalInfoCache and binds BindPlatformInfoCache to the server.
 * Subclasses then launch activities, type, click and follow started intents through the helpers;
 * each helper idles the main looper so posted work has run before the next check. Dialog and toast
 * text are found by walking view trees, since the dialogs and toasts used carry their own views.
 */
package hik.bussiness.isms.facedetectportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.stub.server.PlatformServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the portal tests: the stand-in platform server on 127.0.0.1, bound the way a
 * user's bind leaves it; network calls made synchronous; timers driven by hand.
 */
public abstract class PortalTestSupport {
    /**
     * A fresh server per test, started on a free port and stopped in tearDownPortal.
     */
    protected PlatformServer server;
    /** Drives Observable.timer / interval (the splash's 2 s, the SMS countdown). */
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void setUpPortal() throws Exception {
        // Trampolines run io and main-thread work at once on the calling thread, and computation
        // work goes to clock, so timers fire only when elapse advances it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = PlatformServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // the caches are process-wide: every test starts from a known state
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.clearUserInfo();
        cache.setServerAddress("");
        cache.setServerPort("");
        // These defaults hide the privacy dialog, count the agreement as accepted and start in
        // phone login mode; tests that need otherwise change them after this runs.
        cache.setShowPrivateDialog(false);
        cache.setAllowPrivate(true);
        cache.setPhoneLoginType(true);
        // A subclass @Before runs after this one and can replace the bind, as BindPlatformJobsTest
        // does.
        bindPlatform("127.0.0.1", String.valueOf(server.getPort()));
    }

    @After
    public void tearDownPortal() {
        // no keep-alive of this test's session may outlive its server
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
        // The Rx hooks are reset after the server stops, so overrides from one test do not carry
        // into the next.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** What BindPlatformActivity stores once a user bound a platform. */
    protected static void bindPlatform(String address, String port) {
        BindPlatformInfoCache.getInstance().setServerAddress(address);
        BindPlatformInfoCache.getInstance().setServerPort(port);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, and idle then runs anything
        // those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity that {@code from} started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        // Only the component's class name is compared; the intent itself, extras included, is what
        // gets launched.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    protected void elapse(long seconds) {
        // Advancing the clock fires due timers on the calling thread, and idle then runs what they
        // posted to the main looper.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done} holds (work done off the main thread comes back through it). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s and returns quietly on timeout, leaving the failure to
        // the caller's assertion.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // idle after the click runs what the click posted, such as an activity start.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view showing {@code text} in the latest showing dialog that has it. */
    protected static void clickInDialog(String text) {
        View view = inDialog(text);
        assertNotNull("no dialog showing '" + text + "'", view);
        view.performClick();
        idle();
    }

    protected static View inDialog(String text) {
        // The list is walked from the newest dialog back, and dialogs no longer showing are
        // skipped.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? findText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    protected static View findText(View view, String text) {
        // Only a TextView whose whole text equals the given string matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last (ToastUtils shows it in a view of its own). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast shown in this test, the result is null.
        if (toast == null) {
            return null;
        }
        TextView view = firstText(toast.getView());
        // A toast without a TextView in its view falls back to the text Robolectric recorded for
        // it.
        return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        // The loop condition also checks the view is a group, so a plain view ends the search at
        // once and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
