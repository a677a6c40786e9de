package hik.common.hi.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.interfaces.IHiMenuAction;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiFrameworkTest {

    @Test
    public void applicationLoadsTheListedModulesAndForwardsCallbacks() {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertSame(app.getApplicationContext(), HiModuleManager.getInstance().getApplicationContext());
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getApplicationDelegates();
        assertFalse(delegates.isEmpty());
        for (IHiApplicationDelegate delegate : delegates) {
            // a delegate whose class the proxy names, created by the framework
            assertTrue(delegate.getClass().getName().startsWith("hik."));
        }
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
    }

    @Test
    public void menuKeyReachesTheActionThatHandlesIt() {
        final Fragment fragment = new Fragment();
        final String[] started = new String[1];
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
        assertNull(HiMenuManager.getInstance().getMenuFragment("no_such_menu"));
        assertFalse(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "no_such_menu"));
    }

    @Test
    public void menusAreFilteredAndOrderedByTheGivenKeys() {
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(Arrays.asList("personmanagephone_home", "unknown", "facedetectportal_login"));
        List<MenuProxyInfo> menus = HiMenuManager.getInstance().loadMenus();
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(null);
        for (int i = 1; i < menus.size(); i++) {
            assertEquals("facedetectportal_login", menus.get(i).getMenuKey());
        }
        for (MenuProxyInfo menu : menus) {
            assertTrue(Arrays.asList("personmanagephone_home", "facedetectportal_login").contains(menu.getMenuKey()));
        }
    }

    @Test
    public void killAllActivityFinishesTrackedActivities() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), HiFrameworkApplication.getInstance().getCurrentActivity());
        HiFrameworkApplication.getInstance().killAllActivity();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
    }
}
