package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A module's menu handler, named in the module list (assets/hi_modules.txt) and created by the framework.
 */
public interface IHiMenuDelegate {
    /** The fragment for the key, or null when the key is not this module's. */
    Fragment getMenuFragment(String menuKey);

    /** Starts the key's screen; false when the key is not this module's. */
    boolean startMenuActivity(Context context, String menuKey);
}
