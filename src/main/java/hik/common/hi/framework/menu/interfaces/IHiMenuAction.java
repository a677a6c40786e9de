package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A menu handler registered at run time through {@code HiMenuManager.addMenuAction}.
 */
public interface IHiMenuAction {
    /** The fragment for the key, or null when the key is not this handler's. */
    Fragment getMenuFragment(String menuKey);

    /** Starts the key's screen; false when the key is not this handler's. */
    boolean startMenuActivity(Context context, String menuKey);
}
