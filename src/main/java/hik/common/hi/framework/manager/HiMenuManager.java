package hik.common.hi.framework.manager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.interfaces.IHiMenuAction;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes a menu key to whoever handles it: first the menu actions registered at run time, then the modules' menu
 * delegates. Also collects the menus the modules declare, filtered and ordered by the keys the server allows.
 */
public final class HiMenuManager {
    private static final HiMenuManager INSTANCE = new HiMenuManager();

    private final List<IHiMenuAction> menuActions = new CopyOnWriteArrayList<>();
    private volatile List<String> orderedMenuKeys;

    private HiMenuManager() {
    }

    public static HiMenuManager getInstance() {
        return INSTANCE;
    }

    public void addMenuAction(IHiMenuAction menuAction) {
        if (menuAction != null && !menuActions.contains(menuAction)) {
            menuActions.add(menuAction);
        }
    }

    public boolean startMenuActivity(Context context, String menuKey) {
        for (IHiMenuAction action : menuActions) {
            if (action.startMenuActivity(context, menuKey)) {
                return true;
            }
        }
        for (IHiMenuDelegate delegate : HiModuleManager.getInstance().getMenuDelegates()) {
            if (delegate.startMenuActivity(context, menuKey)) {
                return true;
            }
        }
        return false;
    }

    public Fragment getMenuFragment(String menuKey) {
        for (IHiMenuAction action : menuActions) {
            Fragment fragment = action.getMenuFragment(menuKey);
            if (fragment != null) {
                return fragment;
            }
        }
        for (IHiMenuDelegate delegate : HiModuleManager.getInstance().getMenuDelegates()) {
            Fragment fragment = delegate.getMenuFragment(menuKey);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    /** Keeps only these menu keys, in this order, the next time the menus load; null keeps every menu. */
    public void filterMenusWithOrderedMenuKeys(List<String> menuKeys) {
        orderedMenuKeys = menuKeys == null ? null : new ArrayList<>(menuKeys);
    }

    /** Collects the menus the modules declare, filtered and ordered by the last list given. */
    public List<MenuProxyInfo> loadMenus() {
        List<MenuProxyInfo> declared = new ArrayList<>();
        for (IHiModuleInfoProxy info : HiModuleManager.getInstance().getModuleInfos()) {
            List<MenuProxyInfo> list = info.getMenuProxyInfoList();
            if (list != null) {
                declared.addAll(list);
            }
        }
        List<String> keys = orderedMenuKeys;
        List<MenuProxyInfo> loaded = new ArrayList<>();
        if (keys == null) {
            loaded.addAll(declared);
        } else {
            for (String key : keys) {
                for (MenuProxyInfo menu : declared) {
                    if (menu.getMenuKey().equals(key)) {
                        loaded.add(menu);
                    }
                }
            }
        }
        return loaded;
    }
}
