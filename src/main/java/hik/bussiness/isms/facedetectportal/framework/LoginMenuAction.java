/*
 * Handles the login menu key: it clears cached user info, opens LoginActivity from the given
 * context and then calls the framework's killAllActivity.
 */
package hik.bussiness.isms.facedetectportal.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

/**
 * 登录模块菜单动作
 **/

public class LoginMenuAction implements IHiMenuAction {
    @Override
    public Fragment getMenuFragment(String menuKey) {
        // No fragment is given for any key; this action works only through startMenuActivity.
        return null;
    }

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        // Any other key returns false, so the caller can treat it as not handled.
        if (TextUtils.equals(menuKey, "facedetectportal_login")) {
            //1 Clear user info in cache.
            PortalInfoCache.getInstance().clearUserInfo();

            //2 Open portal login activity.
            Intent mainIntent = new Intent(context, LoginActivity.class);
            context.startActivity(mainIntent);

            //3 Close All activities.
            HiFrameworkApplication.getInstance().killAllActivity();
            return true;
        }
        return false;
    }
}
