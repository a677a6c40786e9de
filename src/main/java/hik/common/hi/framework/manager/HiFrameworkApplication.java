/*
 * The app-wide Application that ties modules to the process lifecycle. onCreate publishes the
 * static instance, registers the activity tracker, loads the modules and then runs each delegate's
 * onCreate. The other Application callbacks go to the delegates the module manager lists at that
 * moment. ActivityTracker keeps the open activities and the resumed one under the list's lock, and
 * counts started activities so delegates hear when the app enters the foreground or background.
 */
package hik.common.hi.framework.manager;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: loads the modules (see {@link HiModuleManager}), forwards the Application callbacks to their
 * delegates, and tracks the open activities.
 */
public class HiFrameworkApplication extends Application {
    private static HiFrameworkApplication instance;

    /**
     * Activities created and not yet destroyed, oldest first; this list is also the lock that
     * guards currentActivity.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    /**
     * Only the lifecycle callbacks change this, and Android delivers them on the main thread, so
     * it has no lock.
     */
    private int startedActivities;

    public static HiFrameworkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the modules load, so code run from loadModules or from a delegate's onCreate
        // can already reach getInstance().
        instance = this;
        // Registered before any delegate runs; Application.onCreate runs before any activity is
        // created, so the tracker sees every activity.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        HiModuleManager.getInstance().loadModules(this);
        for (IHiApplicationDelegate delegate : delegates()) {
            delegate.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        // Delegates hear this before super. Android calls onTerminate only in emulated processes,
        // never on real devices.
        for (IHiApplicationDelegate delegate : delegates()) {
            delegate.onTerminate();
        }
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IHiApplicationDelegate delegate : delegates()) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IHiApplicationDelegate delegate : delegates()) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IHiApplicationDelegate delegate : delegates()) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    /** The activity the user sees last: the last resumed one, else the last created one still open. */
    public Activity getCurrentActivity() {
        synchronized (activities) {
            if (currentActivity != null) {
                return currentActivity;
            }
            // Fallback for the moments when nothing is resumed, e.g. between one activity's pause
            // and the next one's resume: the most recently created activity still open.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** Finishes every open activity. */
    public void killAllActivity() {
        List<Activity> open;
        synchronized (activities) {
            // The copy is taken under the lock and the activities are finished outside it. The
            // list shrinks later, in onActivityDestroyed, and the lock is not held across
            // finish().
            open = new ArrayList<>(activities);
        }
        for (Activity activity : open) {
            // Activities that are already finishing are skipped, so finish() is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Fetched anew on each callback, not cached, so delegates the module manager adds later are
     * reached.
     */
    private static List<IHiApplicationDelegate> delegates() {
        return HiModuleManager.getInstance().getApplicationDelegates();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the step from 0 to 1 started activities fires enterForeground, e.g. at the
            // first launch or on return from the background.
            if (startedActivities++ == 0) {
                for (IHiApplicationDelegate delegate : delegates()) {
                    delegate.enterForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (activities) {
                currentActivity = activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            synchronized (activities) {
                // Cleared only while this is still the current activity, so a late pause does not
                // wipe a newer resumed one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The step from 1 to 0 fires enterBackground, e.g. Home pressed with one activity
            // open. Recreating an activity on a configuration change also passes through 0, which
            // fires background and then foreground.
            if (--startedActivities == 0) {
                for (IHiApplicationDelegate delegate : delegates()) {
                    delegate.enterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                // Activities leave the list only here, so finishing ones stay listed until they
                // are destroyed.
                activities.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        }
    }
}
