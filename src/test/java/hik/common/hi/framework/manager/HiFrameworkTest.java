/*
 * Exercises the framework singletons inside the Robolectric application. HiFrameworkApplication is
 * checked for loading the modules' delegates and passing its callbacks on to them. HiMenuManager
 * is checked for routing menu keys to added actions or to the modules' menu delegates, and for
 * filtering menus by a key list. The application's tracking of activities is checked last. Because
 * these singletons outlive a test, the callback test removes its recorder in a finally block and
 * the filter test resets the key list to null.
 */
package hik.common.hi.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import hik.bussiness.isms.personmanagephone.resource.ResourceActivity;
import hik.bussiness.isms.personmanagephone.resource.ResourceFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiFrameworkTest {

    @Test
    public void applicationLoadsTheListedModulesAndForwardsCallbacks() {
        // Robolectric creates the application from the manifest, so getInstance has to return that
        // same object.
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertSame(app.getApplicationContext(), HiModuleManager.getInstance().getApplicationContext());
        // The test adds its recorder to this list and expects it to be called, so it relies on
        // getting the manager's own list, not a copy.
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getApplicationDelegates();
        List<String> created = new ArrayList<>();
        // Names are collected in list order; the assertion below fixes that order.
        for (IHiApplicationDelegate delegate : delegates) {
            created.add(delegate.getClass().getName());
        }
        // the delegates the modules' HiApplicationDelegate$$HiProxy classes name
        assertEquals(Arrays.asList("hik.bussiness.isms.facedetectportal.framework.ApplicationDelegate",
                "hik.bussiness.isms.facedetectphone.framework.ApplicationDelegate",
                "hik.bussiness.isms.personmanagephone.framework.ApplicationDelegate",
                "hik.isms.dolphin.facetectportal.AppDelegate"), created);

        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records the name of every delegate method called on it. Returning null
        // suits void methods.
        IHiApplicationDelegate recorder = (IHiApplicationDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IHiApplicationDelegate.class},
                (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        delegates.add(recorder);
        // The try/finally removes the recorder even if a callback throws, so it does not stay in
        // the shared list for later tests.
        try {
            app.onConfigurationChanged(new Configuration());
            app.onLowMemory();
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
            // Starting an activity and then pausing and stopping it moves the app to the
            // foreground and back, which the recorder hears as enterForeground and then
            // enterBackground.
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
        } finally {
            // The last element is the recorder added just above.
            delegates.remove(delegates.size() - 1);
        }
        // The order follows the calls: the three application callbacks, then the two foreground
        // changes.
        assertEquals(Arrays.asList("onConfigurationChanged", "onLowMemory", "onTrimMemory",
                "enterForeground", "enterBackground"), heard);
    }

    @Test
    public void menuKeyReachesTheActionThatHandlesIt() {
        final Fragment fragment = new Fragment();
        final String[] started = new String[1];
        // This action answers only "test_menu". Returning null or false tells the manager that the
        // action does not handle other keys.
        HiMenuManager.getInstance().addMenuAction(new IHiMenuAction() {
            @Override
            public Fragment getMenuFragment(String menuKey) {
                return "test_menu".equals(menuKey) ? fragment : null;
            }

            @Override
            public boolean startMenuActivity(Context context, String menuKey) {
                if (!"test_menu".equals(menuKey)) {
                    return false;
                }
                started[0] = menuKey;
                return true;
            }
        });
        assertSame(fragment, HiMenuManager.getInstance().getMenuFragment("test_menu"));
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "test_menu"));
        assertEquals("test_menu", started[0]);
        // a key no action handles reaches the module's menu delegate
        assertTrue(HiMenuManager.getInstance().getMenuFragment("personmanagephone_home") instanceof ResourceFragment);
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "personmanagephone_home"));
        // The started intent is read back from the application's shadow and must name
        // ResourceActivity.
        assertEquals(ResourceActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // A key that neither the actions nor the module delegates know gives a null fragment and
        // false.
        assertNull(HiMenuManager.getInstance().getMenuFragment("no_such_menu"));
        assertFalse(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "no_such_menu"));
    }

    @Test
    public void menusAreFilteredAndOrderedByTheGivenKeys() {
        // "unknown" has no menu and is dropped; the remaining menus keep the order of the given
        // keys.
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(Arrays.asList("personmanagephone_home", "unknown", "facedetectportal_login"));
        List<MenuProxyInfo> menus = HiMenuManager.getInstance().loadMenus();
        // Reset right after loading so later tests see the unfiltered menus.
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(null);
        List<String> keys = new ArrayList<>();
        for (MenuProxyInfo menu : menus) {
            keys.add(menu.getMenuKey());
        }
        assertEquals(Arrays.asList("personmanagephone_home", "facedetectportal_login"), keys);
    }

    @Test
    public void killAllActivityFinishesTrackedActivities() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Of two activities created in turn, the later one is the current activity.
        assertSame(second.get(), HiFrameworkApplication.getInstance().getCurrentActivity());
        // Every tracked activity should be finishing afterwards, not only the current one.
        HiFrameworkApplication.getInstance().killAllActivity();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
    }
}
