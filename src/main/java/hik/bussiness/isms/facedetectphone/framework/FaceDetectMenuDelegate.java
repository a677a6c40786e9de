/*
 * Maps framework menu keys to this module's screens: facedetectphone_detail to a new detail
 * fragment, and facedetectphone_gather to starting the face-gathering activity.
 */
package hik.bussiness.isms.facedetectphone.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import hik.bussiness.isms.facedetectphone.ui.detail.FaceDetectDetailFragment;
import hik.bussiness.isms.facedetectphone.facedetect.gatherface.GatherFaceActivity;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

@Keep
public class FaceDetectMenuDelegate implements IHiMenuDelegate {

    @Override
    public Fragment getMenuFragment(String menuKey) {

        // Any other key gets null, so this delegate supplies no fragment for it.
        if (TextUtils.equals(menuKey, "facedetectphone_detail")) {
            return FaceDetectDetailFragment.newInstance();
        }
        return null;
    }

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        // Returns true only when the activity was started. A null context or any other key returns
        // false and nothing happens.
        if (context != null && TextUtils.equals(menuKey, "facedetectphone_gather")) {
            Intent intent = new Intent(context, GatherFaceActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

}
