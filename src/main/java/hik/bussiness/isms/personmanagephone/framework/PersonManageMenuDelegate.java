/*
 * Maps the module's one menu key to its UI: it starts ResourceActivity or returns a new
 * ResourceFragment.
 */
package hik.bussiness.isms.personmanagephone.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.bussiness.isms.personmanagephone.resource.ResourceActivity;
import hik.bussiness.isms.personmanagephone.resource.ResourceFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

public class PersonManageMenuDelegate implements IHiMenuDelegate {
    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        // TextUtils.equals handles a null menuKey without throwing; any key other than
        // personmanagephone_home returns false and starts nothing.
        if (TextUtils.equals(menuKey,"personmanagephone_home")){
            Intent intent = new Intent(context, ResourceActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        if (TextUtils.equals(menuKey,"personmanagephone_home")){
            return ResourceFragment.newInstance();
        }
        // Unknown keys get null, so callers must check before adding the fragment.
        return null;
    }
}
