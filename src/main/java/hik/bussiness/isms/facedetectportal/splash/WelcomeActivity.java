/*
 * Shows the screen for users without a configured platform, offering two actions: binding a
 * platform and gathering offline. Binding opens BindPlatformActivity with platform_type 2. Offline
 * gathering first gets camera permission through PermissionHelper and then launches the
 * facedetectphone_gather menu through HiMenuManager. Returning from the settings page with request
 * code 1 runs the camera check again.
 */
package hik.bussiness.isms.facedetectportal.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yanzhenjie.permission.AndPermission;

import hik.business.isms.fdbindplatform.platform.BindPlatformActivity;
import hik.bussiness.isms.facedetectportal.R;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.basic.base.BaseActivity;

public class WelcomeActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    private PermissionHelper permissionHelper;

    private void openBindPlatform() {
        Intent intent = new Intent(this, BindPlatformActivity.class);
        intent.putExtra("platform_type", 2);
        startActivity(intent);
    }

    private void openOfflineGather() {
        HiMenuManager.getInstance().startMenuActivity(this, "facedetectphone_gather");
    }

    private void checkCameraPermission() {
        if (!AndPermission.hasPermissions(WelcomeActivity.this, Manifest.permission.CAMERA)) {
            if (permissionHelper == null) {
                permissionHelper = new PermissionHelper(this, this);
            }
            permissionHelper.requestPermissions(Manifest.permission.CAMERA);
        } else {
            openOfflineGather();
        }
    }

    /* PermissionHelper.PermissionCallback */
    @Override
    public void onPermissionGranted() {
        openOfflineGather();
    }

    @Override
    public void onPermissionRetry() {
        // The library reported a grant that is not actually held, so the request is repeated.
        permissionHelper.requestPermissions(Manifest.permission.CAMERA);
    }

    /**
     * A refused camera permission, or choosing exit in the settings dialog, does nothing here and
     * leaves the user on this screen.
     */
    @Override
    public void onPermissionExit() {

    }

    /* Activity lifecycle */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            checkCameraPermission();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes every activity and kills the process rather than returning to the splash,
        // which finished itself before opening this screen.
        HiFrameworkApplication.getInstance().killAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which attach the two
        // actions.
        super.setContentView(R.layout.isms_facedetectportal_activity_welcome);
        findViewById(R.id.login_now_bind_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindPlatform();
            }
        });
        findViewById(R.id.offline_gather_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission();
            }
        });
    }

}
